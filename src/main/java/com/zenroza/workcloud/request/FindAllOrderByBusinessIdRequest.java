/*
 * Builds the user/findAllOrderByBusinessId request and declares FindAllOrderByBusinessIdBean as
 * its response type. The constructor fixes userId, businessId and the paging pair start and count.
 * addQueryParams sends all four unconditionally after the base parameters, and getResponseType
 * returns the shared Gson Type.
 */
package com.zenroza.workcloud.request;

import com.zenroza.workcloud.bean.FindAllOrderByBusinessIdBean;

import com.zenroza.workcloud.volley.request.BaseTypedRequest;

import io.teldalio.common.utils.UrlBuilder;

import java.lang.reflect.Type;
import java.util.HashMap;

public class FindAllOrderByBusinessIdRequest extends BaseTypedRequest<FindAllOrderByBusinessIdBean> {

    private String userId;
    private String businessId;
    /**
     * start and count are kept as strings and sent as given, with no range check; for example,
     * start "0" and count "20" go out as exactly those texts.
     */
    private String start;
    private String count;

    public FindAllOrderByBusinessIdRequest(String userId, String businessId, String start, String count) {
        this.userId = userId;
        this.businessId = businessId;
        this.start = start;
        this.count = count;
    }

    @Override
    protected String getPath() {
        return "user/findAllOrderByBusinessId";
    }

    /**
     * Static, so it is built once per class and shared by every instance. getResponseType allocates
     * nothing per request.
     */
    private static final Type type = new com.google.gson.reflect.TypeToken<FindAllOrderByBusinessIdBean>(){}.getType();
    @Override
    protected Type getResponseType() {
        return type;
    }

    @Override
    protected void addQueryParams(UrlBuilder urlBuilder) {
        super.addQueryParams(urlBuilder);
        urlBuilder.addQueryParameter("userId", userId);
        urlBuilder.addQueryParameter("businessId", businessId);
        urlBuilder.addQueryParameter("start", start);
        urlBuilder.addQueryParameter("count", count);
    }

    @Override
    protected void addHeaders(HashMap<String, String> headers) {
        super.addHeaders(headers);
    }
}
