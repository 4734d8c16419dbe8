/*
 * Records an inventory count for a month-task product at "user/saveVirtualInventory". Each of the
 * four values is added every time, with no emptiness checks, after the base class's parameters.
 * weight and count travel as strings just as the caller formatted them.
 */
package com.zenroza.workcloud.request;

import com.zenroza.workcloud.volley.request.ApiRequest;

import io.teldalio.common.utils.UrlBuilder;

import java.util.HashMap;

public class SaveVirtualInventoryRequest extends ApiRequest {
    private String userId;
    private String monthTaskProductId;
    private String weight;
    private String count;

    /**
     * 添加虚拟盘点
     */
    public SaveVirtualInventoryRequest(String userId, String monthTaskProductId, String weight, String count) {
        this.userId = userId;
        this.monthTaskProductId = monthTaskProductId;
        this.weight = weight;
        this.count = count;
    }

    @Override
    protected String getPath() {
        return "user/saveVirtualInventory";
    }

    @Override
    protected void addQueryParams(UrlBuilder builder) {
        super.addQueryParams(builder);
        builder.addQueryParameter("userId", userId);
        // Uses the same lower-case monthtaskProductId key as the virtual-product lookup.
        builder.addQueryParameter("monthtaskProductId", monthTaskProductId);
        builder.addQueryParameter("weight", weight);
        builder.addQueryParameter("count", count);
    }

    @Override
    protected void addHeaders(HashMap<String, String> headers) {
        super.addHeaders(headers);
    }
}
