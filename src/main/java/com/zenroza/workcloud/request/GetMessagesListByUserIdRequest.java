/*
 * Builds the user/getMessagesListByUserId request and declares GetMessagesListByUserIdBean as the
 * response type. The constructor stores userId and the paging strings start and count.
 * addQueryParams appends all three after the base parameters without checking them, and addHeaders
 * adds nothing beyond the base class's headers.
 */
package com.zenroza.workcloud.request;

import com.zenroza.workcloud.bean.GetMessagesListByUserIdBean;

import com.zenroza.workcloud.volley.request.BaseTypedRequest;

import io.teldalio.common.utils.UrlBuilder;

import java.lang.reflect.Type;
import java.util.HashMap;

public class GetMessagesListByUserIdRequest extends BaseTypedRequest<GetMessagesListByUserIdBean> {

    private String userId;
    private String start;
    private String count;

    /**
     * start and count are taken as text rather than numbers, so any conversion from an int is left
     * to the caller, for example String.valueOf(20) for count.
     */
    public GetMessagesListByUserIdRequest(String userId, String start, String count) {
        this.userId = userId;
        this.start = start;
        this.count = count;
    }

    @Override
    protected String getPath() {
        return "user/getMessagesListByUserId";
    }

    private static final Type type = new com.google.gson.reflect.TypeToken<GetMessagesListByUserIdBean>(){}.getType();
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
