/*
 * Sends a user id and an order id to "user/order" and declares no typed response. Both parameters
 * are always added after the base class's parameters, and the headers come only from the base
 * class.
 */
package com.zenroza.workcloud.request;

import com.zenroza.workcloud.volley.request.ApiRequest;

import io.teldalio.common.utils.UrlBuilder;

import java.util.HashMap;

public class OrderRequest extends ApiRequest {
    private String userId;
    private String orderId;

    public OrderRequest(String userId, String orderId) {
        this.userId = userId;
        this.orderId = orderId;
    }

    @Override
    protected String getPath() {
        return "user/order";
    }

    @Override
    protected void addQueryParams(UrlBuilder builder) {
        super.addQueryParams(builder);
        builder.addQueryParameter("userId", userId);
        builder.addQueryParameter("orderId", orderId);
    }

    @Override
    protected void addHeaders(HashMap<String, String> headers) {
        super.addHeaders(headers);
    }
}
