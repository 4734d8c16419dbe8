/*
 * Fetches the product list for one user from "user/getProductList", sending only userId, and has
 * the reply parsed into GetProductListBean.
 */
package com.zenroza.workcloud.request;

import com.zenroza.workcloud.bean.GetProductListBean;
import com.zenroza.workcloud.volley.request.BaseTypedRequest;

import io.teldalio.common.utils.UrlBuilder;

import java.lang.reflect.Type;
import java.util.HashMap;

public class GetProductListRequest extends BaseTypedRequest<GetProductListBean> {

    private String userId;
    public GetProductListRequest(String userId) {
        this.userId = userId;
    }

    /**
     * Gson TypeToken that records the bean type for parsing.
     */
    private static final Type responseType = new com.google.gson.reflect.TypeToken<GetProductListBean>() {
    }.getType();

    @Override
    protected String getPath() {
        return "user/getProductList";
    }

    @Override
    protected Type getResponseType() {
        return responseType;
    }

    @Override
    protected void addQueryParams(UrlBuilder builder) {
        // No paging or filter parameters follow, so userId is the only key this class contributes.
        super.addQueryParams(builder);
        builder.addQueryParameter("userId", userId);
    }

    @Override
    protected void addHeaders(HashMap<String, String> headers) {
        super.addHeaders(headers);
    }
}
