/*
 * Builds the user/findStaffById request, which sends only userId beyond the base parameters. Its
 * reply type is GetUserListBean rather than a bean named after this request, so the same bean
 * class serves this call and any other request that declares it.
 */
package com.zenroza.workcloud.request;

import com.zenroza.workcloud.bean.GetUserListBean;

import com.zenroza.workcloud.volley.request.BaseTypedRequest;

import io.teldalio.common.utils.UrlBuilder;

import java.lang.reflect.Type;
import java.util.HashMap;

public class FindStaffByIdRequest extends BaseTypedRequest<GetUserListBean> {

    private String userId;

    public FindStaffByIdRequest(String userId) {
        this.userId = userId;
    }

    @Override
    protected String getPath() {
        return "user/findStaffById";
    }

    private static final Type type = new com.google.gson.reflect.TypeToken<GetUserListBean>(){}.getType();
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
