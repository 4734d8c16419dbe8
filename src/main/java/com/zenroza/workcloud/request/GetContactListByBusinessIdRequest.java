/*
 * Builds the user/getContactListByBusinessId request and declares GetContactListBean as the
 * response type. There are two constructors: the four-argument one sets the paging values, and the
 * two-argument one leaves start and count null. addQueryParams always sends userId and businessId,
 * but adds start and count only when TextUtils.isEmpty reports them non-null and non-empty. As a
 * result, the two-argument form produces a query with no paging keys.
 */
package com.zenroza.workcloud.request;

import android.text.TextUtils;

import com.zenroza.workcloud.bean.GetContactListBean;

import com.zenroza.workcloud.volley.request.BaseTypedRequest;

import io.teldalio.common.utils.UrlBuilder;

import java.lang.reflect.Type;
import java.util.HashMap;

public class GetContactListByBusinessIdRequest extends BaseTypedRequest<GetContactListBean> {

    private String userId;
    private String businessId;
    private String start;
    private String count;

    public GetContactListByBusinessIdRequest(String userId, String businessId, String start, String count) {
        this.userId = userId;
        this.businessId = businessId;
        this.start = start;
        this.count = count;
    }

    /**
     * start and count stay null here, and the emptiness checks in addQueryParams treat null the
     * same as an empty string.
     */
    public GetContactListByBusinessIdRequest(String userId, String businessId) {
        this.userId = userId;
        this.businessId = businessId;
    }

    @Override
    protected String getPath() {
        return "user/getContactListByBusinessId";
    }

    private static final Type type = new com.google.gson.reflect.TypeToken<GetContactListBean>(){}.getType();
    @Override
    protected Type getResponseType() {
        return type;
    }

    @Override
    protected void addQueryParams(UrlBuilder urlBuilder) {
        super.addQueryParams(urlBuilder);
        urlBuilder.addQueryParameter("userId", userId);
        urlBuilder.addQueryParameter("businessId", businessId);
        if(!TextUtils.isEmpty(start)) {
            urlBuilder.addQueryParameter("start", start);
        }
        if(!TextUtils.isEmpty(count)) {
            urlBuilder.addQueryParameter("count", count);
        }
    }

    @Override
    protected void addHeaders(HashMap<String, String> headers) {
        super.addHeaders(headers);
    }
}
