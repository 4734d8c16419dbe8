/*
 * Fetches recent visit records for one user from "user/getRecentVisitListByUserId" and has the
 * reply parsed into GetRecentVisitListByUserIdBean. VisitRecordListActivity builds one of these
 * with the id from UserPrefs on every reload.
 */
package com.zenroza.workcloud.request;

import com.zenroza.workcloud.bean.GetRecentVisitListByUserIdBean;
import com.zenroza.workcloud.volley.request.BaseTypedRequest;

import io.teldalio.common.utils.UrlBuilder;

import java.lang.reflect.Type;
import java.util.HashMap;

public class GetRecentVisitListByUserIdRequest extends BaseTypedRequest<GetRecentVisitListByUserIdBean> {
    private String userId;

    public GetRecentVisitListByUserIdRequest(String userId) {
        this.userId = userId;
    }

    /**
     * Shared parsed-type instance returned by getResponseType.
     */
    private static final Type responseType = new com.google.gson.reflect.TypeToken<GetRecentVisitListByUserIdBean>() {
    }.getType();

    @Override
    protected String getPath() {
        return "user/getRecentVisitListByUserId";
    }

    @Override
    protected Type getResponseType() {
        return responseType;
    }

    @Override
    protected void addQueryParams(UrlBuilder builder) {
        super.addQueryParams(builder);
        // No start or count is sent, so the activity shows whatever list comes back in a single
        // reply.
        builder.addQueryParameter("userId", userId);
    }

    @Override
    protected void addHeaders(HashMap<String, String> headers) {
        super.addHeaders(headers);
    }
}
