/*
 * Builds the user/findOrderInfo request for one order. userId and orderId are fixed at
 * construction and go out as query parameters after the base parameters, and getResponseType
 * returns the Gson Type for FindOrderInfoBean. The Type is held in a static final field, so it is
 * built once, when the class is initialised.
 */
package com.zenroza.workcloud.request;

import com.zenroza.workcloud.bean.FindOrderInfoBean;

import com.zenroza.workcloud.volley.request.BaseTypedRequest;

import io.teldalio.common.utils.UrlBuilder;

import java.lang.reflect.Type;
import java.util.HashMap;

public class FindOrderInfoRequest extends BaseTypedRequest<FindOrderInfoBean> {

    private String userId;
    private String orderId;

    public FindOrderInfoRequest(String userId, String orderId) {
        this.userId = userId;
        this.orderId = orderId;
    }

    @Override
    protected String getPath() {
        return "user/findOrderInfo";
    }

    private static final Type type = new com.google.gson.reflect.TypeToken<FindOrderInfoBean>(){}.getType();
    @Override
    protected Type getResponseType() {
        return type;
    }

    @Override
    protected void addQueryParams(UrlBuilder urlBuilder) {
        super.addQueryParams(urlBuilder);
        urlBuilder.addQueryParameter("userId", userId);
        urlBuilder.addQueryParameter("orderId", orderId);
    }

    @Override
    protected void addHeaders(HashMap<String, String> headers) {
        super.addHeaders(headers);
    }
}
