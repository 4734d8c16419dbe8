/*
 * Builds the user/findNewVersion request and declares FindNewVersionApiBean as the response type;
 * userId is its only own query parameter. The Gson Type is captured once in a static field by an
 * anonymous TypeToken subclass, so getResponseType returns the same object for every instance.
 */
package com.zenroza.workcloud.request;

import com.zenroza.workcloud.bean.FindNewVersionApiBean;

import com.zenroza.workcloud.volley.request.BaseTypedRequest;

import io.teldalio.common.utils.UrlBuilder;

import java.lang.reflect.Type;
import java.util.HashMap;

public class FindNewVersionRequest extends BaseTypedRequest<FindNewVersionApiBean> {

    private String userId;

    public FindNewVersionRequest(String userId) {
        this.userId = userId;
    }

    @Override
    protected String getPath() {
        return "user/findNewVersion";
    }

    private static final Type type = new com.google.gson.reflect.TypeToken<FindNewVersionApiBean>(){}.getType();
    @Override
    protected Type getResponseType() {
        return type;
    }

    @Override
    protected void addQueryParams(UrlBuilder urlBuilder) {
        super.addQueryParams(urlBuilder);
        urlBuilder.addQueryParameter("userId", userId);
    }

    @Override
    protected void addHeaders(HashMap<String, String> headers) {
        super.addHeaders(headers);
    }
}
