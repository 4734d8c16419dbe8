/*
 * Updates a product's stock figure for one business via "user/updateProductRepertory". The four
 * constructor values are stored as strings and sent unconditionally as userId, businessId,
 * productId and repertoryNo, after whatever the base class adds. No response type is declared
 * here.
 */
package com.zenroza.workcloud.request;

import com.zenroza.workcloud.volley.request.ApiRequest;

import io.teldalio.common.utils.UrlBuilder;

import java.util.HashMap;

public class UpdateProductRepertoryRequest extends ApiRequest {
    private String userId;
    private String businessId;
    private String productId;
    private String repertoryNo;

    /**
     * 修改库存
     */
    public UpdateProductRepertoryRequest(String userId, String businessId, String productId, String repertoryNo) {
        this.userId = userId;
        this.businessId = businessId;
        this.productId = productId;
        this.repertoryNo = repertoryNo;
    }

    @Override
    protected String getPath() {
        return "user/updateProductRepertory";
    }

    @Override
    protected void addQueryParams(UrlBuilder builder) {
        super.addQueryParams(builder);
        builder.addQueryParameter("userId", userId);
        builder.addQueryParameter("businessId", businessId);
        builder.addQueryParameter("productId", productId);
        builder.addQueryParameter("repertoryNo", repertoryNo);
    }

    @Override
    protected void addHeaders(HashMap<String, String> headers) {
        super.addHeaders(headers);
    }
}
