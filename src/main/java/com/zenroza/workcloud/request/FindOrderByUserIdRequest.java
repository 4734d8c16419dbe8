/*
 * Builds the user/findOrderByUserId request with a FindOrderByUserIdBean response type. Four
 * strings set in the constructor (userId, orderStatus, start and count) are appended as query
 * parameters in that order after the base parameters.
 */
package com.zenroza.workcloud.request;

import com.zenroza.workcloud.bean.FindOrderByUserIdBean;

import com.zenroza.workcloud.volley.request.BaseTypedRequest;

import io.teldalio.common.utils.UrlBuilder;

import java.lang.reflect.Type;
import java.util.HashMap;

public class FindOrderByUserIdRequest extends BaseTypedRequest<FindOrderByUserIdBean> {

    private String userId;
    private String orderStatus;
    private String start;
    private String count;


    /**
     * No argument is optional here: addQueryParams adds each key without an emptiness check, so a
     * null or empty value goes straight to the UrlBuilder.
     */
    public FindOrderByUserIdRequest(String userId, String orderStatus, String start, String count) {
        this.userId = userId;
        this.orderStatus = orderStatus;
        this.start = start;
        this.count = count;
    }

    @Override
    protected String getPath() {
        return "user/findOrderByUserId";
    }

    private static final Type type = new com.google.gson.reflect.TypeToken<FindOrderByUserIdBean>(){}.getType();
    @Override
    protected Type getResponseType() {
        return type;
    }

    @Override
    protected void addQueryParams(UrlBuilder urlBuilder) {
        super.addQueryParams(urlBuilder);
        urlBuilder.addQueryParameter("userId", userId);
        urlBuilder.addQueryParameter("orderStatus", orderStatus);
        urlBuilder.addQueryParameter("start", start);
        urlBuilder.addQueryParameter("count", count);
    }

    @Override
    protected void addHeaders(HashMap<String, String> headers) {
        super.addHeaders(headers);
    }
}
