/*
 * Builds the user/getMonthTask request and declares GetMonthTaskBean as the response type. Besides
 * userId it sends a separate personId value, plus start and count; all four are appended
 * unconditionally after the base parameters.
 */
package com.zenroza.workcloud.request;

import com.zenroza.workcloud.bean.GetMonthTaskBean;

import com.zenroza.workcloud.volley.request.BaseTypedRequest;

import io.teldalio.common.utils.UrlBuilder;

import java.lang.reflect.Type;
import java.util.HashMap;

public class GetMonthTaskRequest extends BaseTypedRequest<GetMonthTaskBean> {

    private String userId;
    private String personId;
    private String start;
    private String count;

    /**
     * userId and personId are distinct arguments of the same type, so swapping them still compiles
     * but sends each value under the other's key.
     */
    public GetMonthTaskRequest(String userId, String personId, String start, String count) {
        this.userId = userId;
        this.personId = personId;
        this.start = start;
        this.count = count;
    }

    @Override
    protected String getPath() {
        return "user/getMonthTask";
    }

    private static final Type type = new com.google.gson.reflect.TypeToken<GetMonthTaskBean>(){}.getType();
    @Override
    protected Type getResponseType() {
        return type;
    }

    @Override
    protected void addQueryParams(UrlBuilder urlBuilder) {
        super.addQueryParams(urlBuilder);
        urlBuilder.addQueryParameter("userId", userId);
        urlBuilder.addQueryParameter("personId", personId);
        urlBuilder.addQueryParameter("start", start);
        urlBuilder.addQueryParameter("count", count);
    }

    @Override
    protected void addHeaders(HashMap<String, String> headers) {
        super.addHeaders(headers);
    }
}
