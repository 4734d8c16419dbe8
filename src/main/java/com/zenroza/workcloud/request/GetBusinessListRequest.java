/*
 * Builds the user/getBusinessList request for a page of results and declares the reply as
 * GetBusiessListBean. userId, start and count go out unconditionally after the base parameters.
 */
package com.zenroza.workcloud.request;

import com.zenroza.workcloud.bean.GetBusiessListBean;

import com.zenroza.workcloud.volley.request.BaseTypedRequest;

import io.teldalio.common.utils.UrlBuilder;

import java.lang.reflect.Type;
import java.util.HashMap;

public class GetBusinessListRequest extends BaseTypedRequest<GetBusiessListBean> {

    private String userId;
    private String start;
    private String count;

    /**
     * start and count are strings passed through untouched. This class neither parses nor bounds
     * them, and it does not filter out null or empty values the way the contact list requests do.
     */
    public GetBusinessListRequest(String userId, String start, String count) {
        this.userId = userId;
        this.start = start;
        this.count = count;
    }

    @Override
    protected String getPath() {
        return "user/getBusinessList";
    }

    private static final Type type = new com.google.gson.reflect.TypeToken<GetBusiessListBean>(){}.getType();
    @Override
    protected Type getResponseType() {
        return type;
    }

    @Override
    protected void addQueryParams(UrlBuilder urlBuilder) {
        super.addQueryParams(urlBuilder);
        urlBuilder.addQueryParameter("userId", userId);
        urlBuilder.addQueryParameter("start", start);
        urlBuilder.addQueryParameter("count", count);
    }

    @Override
    protected void addHeaders(HashMap<String, String> headers) {
        super.addHeaders(headers);
    }
}
