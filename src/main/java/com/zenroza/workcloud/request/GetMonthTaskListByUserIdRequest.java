/*
 * Supplies BaseTypedRequest with the path user/getMonthTaskListByUserId, the Gson type
 * GetMonthTaskListByUserIdBean for the reply, and a single userId query parameter added after the
 * superclass's parameters.
 */
package com.zenroza.workcloud.request;

import com.zenroza.workcloud.bean.GetMonthTaskListByUserIdBean;
import com.zenroza.workcloud.volley.request.BaseTypedRequest;

import io.teldalio.common.utils.UrlBuilder;

import java.lang.reflect.Type;
import java.util.HashMap;

public class GetMonthTaskListByUserIdRequest extends BaseTypedRequest<GetMonthTaskListByUserIdBean> {

	/**
	 * Computed once per class from an anonymous TypeToken and returned by getResponseType.
	 */
	private static final Type responseType = new com.google.gson.reflect.TypeToken<GetMonthTaskListByUserIdBean>() {
	}.getType();

	private String userId;

	public GetMonthTaskListByUserIdRequest(String userId) {
		this.userId = userId;
	}

	@Override
	protected String getPath() {
		return "user/getMonthTaskListByUserId";
	}

	@Override
	protected Type getResponseType() {
		return responseType;
	}

	@Override
	protected void addQueryParams(UrlBuilder builder) {
		super.addQueryParams(builder);
		builder.addQueryParameter("userId", userId);
	}

	@Override
	protected void addHeaders(HashMap<String, String> headers) {
		// Only delegates; adds no extra headers.
		super.addHeaders(headers);
	}
}
