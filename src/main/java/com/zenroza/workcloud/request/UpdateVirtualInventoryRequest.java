/*
 * Builds the user/updateVirtualInventory request from userId, monthTaskProductId, weight and
 * count, all appended unconditionally after the base parameters. It declares no response type.
 */
package com.zenroza.workcloud.request;

import com.zenroza.workcloud.volley.request.ApiRequest;

import io.teldalio.common.utils.UrlBuilder;

import java.util.HashMap;

public class UpdateVirtualInventoryRequest extends ApiRequest {

    private String userId;
    private String monthTaskProductId;
    /**
     * weight and count are strings sent as given. Nothing here parses them, so a value such as
     * "12.5" reaches the UrlBuilder unchanged.
     */
    private String weight;
    private String count;

    public UpdateVirtualInventoryRequest(String userId, String monthTaskProductId, String weight, String count) {
        this.userId = userId;
        this.monthTaskProductId = monthTaskProductId;
        this.weight = weight;
        this.count = count;
    }

    @Override
    protected String getPath() {
        return "user/updateVirtualInventory";
    }

    @Override
    protected void addQueryParams(UrlBuilder urlBuilder) {
        super.addQueryParams(urlBuilder);
        urlBuilder.addQueryParameter("userId", userId);
        // The key is spelled monthtaskProductId, with a lowercase t, although the field is
        // monthTaskProductId; the server receives this exact spelling.
        urlBuilder.addQueryParameter("monthtaskProductId", monthTaskProductId);
        urlBuilder.addQueryParameter("weight", weight);
        urlBuilder.addQueryParameter("count", count);
    }

    @Override
    protected void addHeaders(HashMap<String, String> headers) {
        super.addHeaders(headers);
    }
}
