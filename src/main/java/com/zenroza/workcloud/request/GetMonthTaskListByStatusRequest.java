/*
 * Supplies BaseTypedRequest with the path user/getMonthTaskListByStatus, the Gson type
 * GetMonthTaskListByStatusBean for the reply, and the userId, status, start and count query
 * parameters.
 */
package com.zenroza.workcloud.request;

import com.zenroza.workcloud.bean.GetMonthTaskListByStatusBean;
import com.zenroza.workcloud.volley.request.BaseTypedRequest;

import io.teldalio.common.utils.UrlBuilder;

import java.lang.reflect.Type;
import java.util.HashMap;

public class GetMonthTaskListByStatusRequest extends BaseTypedRequest<GetMonthTaskListByStatusBean>{
	/**
	 * Built once from an anonymous TypeToken so that Gson sees the full generic type.
	 */
	private static final Type responseType = new com.google.gson.reflect.TypeToken<GetMonthTaskListByStatusBean>() {
	}.getType();

	private String userId;
	private String status;
	private String start;
	private String count;

	public GetMonthTaskListByStatusRequest(String userId, String status, String start, String count) {
		this.userId = userId;
		this.status = status;
		this.start = start;
		this.count = count;
	}

	@Override
	protected String getPath() {
		return "user/getMonthTaskListByStatus";
	}

	@Override
	protected Type getResponseType() {
		return responseType;
	}

	@Override
	protected void addQueryParams(UrlBuilder builder) {
		super.addQueryParams(builder);
		builder.addQueryParameter("userId", userId);
		builder.addQueryParameter("status", status);
		// start and count arrive as strings and are sent unchanged, with no numeric check.
		builder.addQueryParameter("start",start);
		builder.addQueryParameter("count",count);
	}

	@Override
	protected void addHeaders(HashMap<String, String> headers) {
		// Adds no headers of its own.
		super.addHeaders(headers);
	}
}
