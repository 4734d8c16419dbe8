/*
 * Supplies BaseTypedRequest with the path user/getMonthTaskInfo, the Gson type
 * GetMonthTaskInfoBean for the reply, and the userId and monthTaskId query parameters.
 */
package com.zenroza.workcloud.request;

import com.zenroza.workcloud.bean.GetMonthTaskInfoBean;
import com.zenroza.workcloud.volley.request.BaseTypedRequest;

import io.teldalio.common.utils.UrlBuilder;

import java.lang.reflect.Type;
import java.util.HashMap;

public class GetMonthTaskInfoRequest extends BaseTypedRequest<GetMonthTaskInfoBean> {

	private static final Type responseType = new com.google.gson.reflect.TypeToken<GetMonthTaskInfoBean>() {
	}.getType();

	private String userId;
	private String monthTaskId;

	public GetMonthTaskInfoRequest(String userId, String monthTaskId) {
		this.userId = userId;
		this.monthTaskId = monthTaskId;
	}

	@Override
	protected String getPath() {
		return "user/getMonthTaskInfo";
	}

	@Override
	protected Type getResponseType() {
		return responseType;
	}

	@Override
	protected void addQueryParams(UrlBuilder builder) {
		// The superclass parameters go first, then the two ids, passed through as given with no
		// empty check.
		super.addQueryParams(builder);
		builder.addQueryParameter("userId", userId);
		builder.addQueryParameter("monthTaskId", monthTaskId);
	}

	@Override
	protected void addHeaders(HashMap<String, String> headers) {
		// Only delegates; adds no request-specific headers.
		super.addHeaders(headers);
	}

}
