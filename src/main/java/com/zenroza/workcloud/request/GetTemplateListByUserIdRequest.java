/*
 * Fetches the template list for one user from "user/getTemplateListByUserId" and has the reply
 * parsed into GetTemplateListByUserIdBean. userId is the only parameter this class adds.
 */
package com.zenroza.workcloud.request;

import com.zenroza.workcloud.bean.GetTemplateListByUserIdBean;
import com.zenroza.workcloud.volley.request.BaseTypedRequest;

import io.teldalio.common.utils.UrlBuilder;

import java.lang.reflect.Type;
import java.util.HashMap;

public class GetTemplateListByUserIdRequest extends BaseTypedRequest<GetTemplateListByUserIdBean> {

    private String userId;
    public GetTemplateListByUserIdRequest(String userId) {
        this.userId = userId;
    }

    /**
     * Shared parsed-type instance returned by getResponseType.
     */
    private static final Type responseType = new com.google.gson.reflect.TypeToken<GetTemplateListByUserIdBean>() {
    }.getType();

    @Override
    protected String getPath() {
        return "user/getTemplateListByUserId";
    }

    @Override
    protected Type getResponseType() {
        return responseType;
    }

    @Override
    protected void addQueryParams(UrlBuilder builder) {
        super.addQueryParams(builder);
        // Always added, with no paging or filter keys after it.
        builder.addQueryParameter("userId", userId);
    }

    @Override
    protected void addHeaders(HashMap<String, String> headers) {
        super.addHeaders(headers);
    }
}
