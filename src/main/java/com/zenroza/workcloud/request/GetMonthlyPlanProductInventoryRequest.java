/*
 * Supplies BaseTypedRequest with the path user/getMonthlyPlanProductInventory, the Gson type
 * GetMonthlyPlanProductInventoryBean for the reply, and the query parameters. userId, start and
 * count are always sent, while objectId and monthTaskId are optional.
 */
package com.zenroza.workcloud.request;

import android.text.TextUtils;

import com.zenroza.workcloud.bean.GetMonthlyPlanProductInventoryBean;
import com.zenroza.workcloud.volley.request.BaseTypedRequest;

import io.teldalio.common.utils.UrlBuilder;

import java.lang.reflect.Type;
import java.util.HashMap;

public class GetMonthlyPlanProductInventoryRequest extends BaseTypedRequest<GetMonthlyPlanProductInventoryBean> {
	private static final Type responseType = new com.google.gson.reflect.TypeToken<GetMonthlyPlanProductInventoryBean>() {
	}.getType();


	private String userId;
	private String objectId;
	private String monthTaskId;
	private String start;
	private String count;

	public GetMonthlyPlanProductInventoryRequest(String userId, String objectId, String monthTaskId, String start, String count) {
		this.userId = userId;
		this.objectId = objectId;
		this.monthTaskId = monthTaskId;
		this.start = start;
		this.count = count;
	}

	@Override
	protected String getPath() {
		return "user/getMonthlyPlanProductInventory";
	}

	@Override
	protected Type getResponseType() {
		return responseType;
	}

	@Override
	protected void addQueryParams(UrlBuilder builder) {
		super.addQueryParams(builder);
		builder.addQueryParameter("userId", userId);
		// Null and empty ids are both skipped. For example, with objectId null and monthTaskId
		// "7", the query carries userId, monthtaskId, start and count.
		if (!TextUtils.isEmpty(objectId)) {
			builder.addQueryParameter("objectId", objectId);
		}
		if (!TextUtils.isEmpty(monthTaskId)) {
			builder.addQueryParameter("monthtaskId", monthTaskId);
		}
		// start and count are added unconditionally, even when they are null or empty.
		builder.addQueryParameter("start",start);
		builder.addQueryParameter("count",count);

	}

	@Override
	protected void addHeaders(HashMap<String, String> headers) {
		super.addHeaders(headers);
	}
}
