/*
 * Builds the user/getDayTaskInfo request for a single day task. userId and dayTaskId are fixed at
 * construction and appended after the base parameters, and getResponseType returns the Gson Type
 * for GetDayTaskInfoBean. Both values are sent without an emptiness check, unlike the optional
 * keys in the list requests.
 */
package com.zenroza.workcloud.request;

import com.zenroza.workcloud.bean.GetDayTaskInfoBean;

import com.zenroza.workcloud.volley.request.BaseTypedRequest;

import io.teldalio.common.utils.UrlBuilder;

import java.lang.reflect.Type;
import java.util.HashMap;

public class GetDayTaskInfoRequest extends BaseTypedRequest<GetDayTaskInfoBean> {

    private String userId;
    private String dayTaskId;

    public GetDayTaskInfoRequest(String userId, String dayTaskId) {
        this.userId = userId;
        this.dayTaskId = dayTaskId;
    }

    @Override
    protected String getPath() {
        return "user/getDayTaskInfo";
    }

    private static final Type type = new com.google.gson.reflect.TypeToken<GetDayTaskInfoBean>(){}.getType();
    @Override
    protected Type getResponseType() {
        return type;
    }

    @Override
    protected void addQueryParams(UrlBuilder urlBuilder) {
        super.addQueryParams(urlBuilder);
        urlBuilder.addQueryParameter("userId", userId);
        urlBuilder.addQueryParameter("dayTaskId", dayTaskId);
    }

    @Override
    protected void addHeaders(HashMap<String, String> headers) {
        super.addHeaders(headers);
    }
}
