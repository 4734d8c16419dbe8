/*
 * Builds the user/getContactInfoByContactId request, sending userId and contactId after the base
 * parameters, and returns GetContactBean's Gson Type as the response type. Both ids are stored at
 * construction and not reassigned, so this class adds the same parameters each time addQueryParams
 * runs.
 */
package com.zenroza.workcloud.request;

import com.zenroza.workcloud.bean.GetContactBean;

import com.zenroza.workcloud.volley.request.BaseTypedRequest;

import io.teldalio.common.utils.UrlBuilder;

import java.lang.reflect.Type;
import java.util.HashMap;

public class GetContactInfoByContactIdRequest extends BaseTypedRequest<GetContactBean> {

    private String userId;
    private String contactId;

    public GetContactInfoByContactIdRequest(String userId, String contactId) {
        this.userId = userId;
        this.contactId = contactId;
    }

    @Override
    protected String getPath() {
        return "user/getContactInfoByContactId";
    }

    private static final Type type = new com.google.gson.reflect.TypeToken<GetContactBean>(){}.getType();
    @Override
    protected Type getResponseType() {
        return type;
    }

    @Override
    protected void addQueryParams(UrlBuilder urlBuilder) {
        super.addQueryParams(urlBuilder);
        urlBuilder.addQueryParameter("userId", userId);
        urlBuilder.addQueryParameter("contactId", contactId);
    }

    @Override
    protected void addHeaders(HashMap<String, String> headers) {
        super.addHeaders(headers);
    }
}
