/*
 * Builds the user/findTaskByUserId request, with userId as its single own query parameter and
 * FindTaskByUserIdBean as the response type. addQueryParams calls the base implementation first so
 * the base's parameters are kept; without that call they would be missing from every request of
 * this class.
 */
package com.zenroza.workcloud.request;

import com.zenroza.workcloud.bean.FindTaskByUserIdBean;

import com.zenroza.workcloud.volley.request.BaseTypedRequest;

import io.teldalio.common.utils.UrlBuilder;

import java.lang.reflect.Type;
import java.util.HashMap;

public class FindTaskByUserIdRequest extends BaseTypedRequest<FindTaskByUserIdBean> {

    private String userId;

    public FindTaskByUserIdRequest(String userId) {
        this.userId = userId;
    }

    @Override
    protected String getPath() {
        return "user/findTaskByUserId";
    }

    private static final Type type = new com.google.gson.reflect.TypeToken<FindTaskByUserIdBean>(){}.getType();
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
