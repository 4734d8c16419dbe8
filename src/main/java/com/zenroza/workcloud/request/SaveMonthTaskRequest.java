/*
 * Sends a user id and a caller-built data string to "user/saveMonthTask" and declares no typed
 * response. The class neither checks nor reshapes data, and both values are added after the base
 * class's parameters.
 */
package com.zenroza.workcloud.request;

import com.zenroza.workcloud.volley.request.ApiRequest;

import io.teldalio.common.utils.UrlBuilder;

import java.util.HashMap;

public class SaveMonthTaskRequest extends ApiRequest {
    private String userId;
    private String data;

    /**
     * 添加月计划
     */
    public SaveMonthTaskRequest(String userId, String data) {
        this.userId = userId;
        this.data = data;
    }

    @Override
    protected String getPath() {
        return "user/saveMonthTask";
    }

    @Override
    protected void addQueryParams(UrlBuilder builder) {
        super.addQueryParams(builder);
        builder.addQueryParameter("userId", userId);
        // There is no emptiness check here, unlike the optional fields in other requests; data is
        // always passed to the builder.
        builder.addQueryParameter("data", data);
    }

    @Override
    protected void addHeaders(HashMap<String, String> headers) {
        super.addHeaders(headers);
    }
}
