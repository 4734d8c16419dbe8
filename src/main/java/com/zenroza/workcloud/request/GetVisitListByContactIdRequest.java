/*
 * Retrieves visit records for a contact from "user/getVisitListByContactId" and parses the reply
 * as a GetVisitListByContactIdBean. userId and contactId are always sent. visitUserId is added
 * only when it is non-empty, so the same class serves calls with and without it.
 */
package com.zenroza.workcloud.request;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.zenroza.workcloud.bean.GetVisitListByContactIdBean;
import com.zenroza.workcloud.volley.request.BaseTypedRequest;

import io.teldalio.common.utils.UrlBuilder;

import java.lang.reflect.Type;
import java.util.HashMap;

public class GetVisitListByContactIdRequest extends BaseTypedRequest<GetVisitListByContactIdBean> {
    private String userId;
    private String contactId;
    private String visitUserId;
    /**
     * A static TypeToken capture; the same Type is returned for each request.
     */
    private static final Type responseType = new TypeToken<GetVisitListByContactIdBean>() {
    }.getType();

    public GetVisitListByContactIdRequest(String userId, String contactId, String visitUserId) {
        this.userId = userId;
        this.contactId = contactId;
        this.visitUserId = visitUserId;
    }

    @Override
    protected String getPath() {
        return "user/getVisitListByContactId";
    }

    @Override
    protected Type getResponseType() {
        return responseType;
    }

    @Override
    protected void addQueryParams(UrlBuilder builder) {
        super.addQueryParams(builder);
        builder.addQueryParameter("userId", userId);
        builder.addQueryParameter("contactId", contactId);
        // Passing null or "" as visitUserId drops the key entirely rather than sending an empty
        // value, so ("u","c",null) produces only userId and contactId.
        if (!TextUtils.isEmpty(visitUserId)) {
            builder.addQueryParameter("visitUserId", visitUserId);
        }
    }

    @Override
    protected void addHeaders(HashMap<String, String> headers) {
        super.addHeaders(headers);
    }
}
