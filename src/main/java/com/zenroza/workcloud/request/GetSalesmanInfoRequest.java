/*
 * Requests salesman info from "user/getSalesmanInfo" and has the reply parsed into
 * GetSalesmanInfoBean. The four-argument constructor adds a department id and paging values. Each
 * of these is checked on its own in addQueryParams.
 */
package com.zenroza.workcloud.request;

import android.text.TextUtils;

import com.zenroza.workcloud.bean.GetSalesmanInfoBean;
import com.zenroza.workcloud.volley.request.BaseTypedRequest;

import io.teldalio.common.utils.UrlBuilder;

import java.lang.reflect.Type;
import java.util.HashMap;

/**
 * The one-argument constructor leaves deptId, start and count null. addQueryParams then skips them, so
 * only userId is sent.
 */
public class GetSalesmanInfoRequest extends BaseTypedRequest<GetSalesmanInfoBean> {

    private String userId;
    private String deptId;
    private String start;
    private String count;

    public GetSalesmanInfoRequest(String userId) {
        this.userId = userId;
    }

    /**
     * Any of deptId, start or count may be null or empty; each is then simply not sent.
     */
    public GetSalesmanInfoRequest(String userId, String deptId, String start, String count) {
        this.userId = userId;
        this.deptId = deptId;
        this.start = start;
        this.count = count;
    }

    /**
     * Shared parsed-type instance returned by getResponseType.
     */
    private static final Type responseType = new com.google.gson.reflect.TypeToken<GetSalesmanInfoBean>() {
    }.getType();

    @Override
    protected String getPath() {
        return "user/getSalesmanInfo";
    }

    @Override
    protected Type getResponseType() {
        return responseType;
    }

    @Override
    protected void addQueryParams(UrlBuilder builder) {
        super.addQueryParams(builder);
        builder.addQueryParameter("userId", userId);
        // The three checks are independent, so a caller can send paging without a department or
        // the reverse. For example, ("u1", "", "0", "10") sends userId, start and count but no
        // deptId.
        if (!TextUtils.isEmpty(start)) {
            builder.addQueryParameter("start", start);
        }
        if (!TextUtils.isEmpty(count)) {
            builder.addQueryParameter("count", count);
        }
        if (!TextUtils.isEmpty(deptId)) {
            builder.addQueryParameter("deptId", deptId);
        }
    }

    @Override
    protected void addHeaders(HashMap<String, String> headers) {
        super.addHeaders(headers);
    }
}
