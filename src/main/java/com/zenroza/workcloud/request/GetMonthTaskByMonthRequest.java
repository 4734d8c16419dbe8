/*
 * Supplies BaseTypedRequest with the path user/getMonthTaskByMonth, the Gson type used to parse
 * the reply into GetMonthTaskByMonthBean, and the userId, year and month query parameters, which
 * are added after the superclass's own.
 */
package com.zenroza.workcloud.request;

import com.zenroza.workcloud.bean.GetMonthTaskByMonthBean;
import com.zenroza.workcloud.volley.request.BaseTypedRequest;

import io.teldalio.common.utils.UrlBuilder;

import java.lang.reflect.Type;
import java.util.HashMap;

public class GetMonthTaskByMonthRequest extends BaseTypedRequest<GetMonthTaskByMonthBean> {
	/**
	 * The anonymous TypeToken subclass keeps the generic type at runtime. It is built once and
	 * shared by every instance.
	 */
	private static final Type responseType = new com.google.gson.reflect.TypeToken<GetMonthTaskByMonthBean>() {
	}.getType();

	private String userId;
	private String year;
	private String month;

	public GetMonthTaskByMonthRequest(String userId, String year, String month) {
		this.userId = userId;
		this.year = year;
		this.month = month;
	}

	@Override
	protected String getPath() {
		return "user/getMonthTaskByMonth";
	}

	@Override
	protected Type getResponseType() {
		return responseType;
	}

	@Override
	protected void addQueryParams(UrlBuilder builder) {
		super.addQueryParams(builder);
		builder.addQueryParameter("userId", userId);
		builder.addQueryParameter("year",year);
		builder.addQueryParameter("month",month);

	}

	@Override
	protected void addHeaders(HashMap<String, String> headers) {
		// Adds no headers beyond the superclass's.
		super.addHeaders(headers);
	}
}
