/*
 * Shares a business with other users through "user/shareBusiness". The target users arrive as one
 * string, shareUserIds, which this class passes through without splitting or checking it. All
 * three values are always sent after the base class's parameters.
 */
package com.zenroza.workcloud.request;

import com.zenroza.workcloud.volley.request.ApiRequest;

import io.teldalio.common.utils.UrlBuilder;

import java.util.HashMap;

public class ShareBusinessRequest extends ApiRequest {
    private String userId;
    private String businessId;
    private String shareUserIds;

    /**
     * 将客户共享给指定用户
     */
    public ShareBusinessRequest(String userId, String businessId, String shareUserIds) {
        this.userId = userId;
        this.businessId = businessId;
        this.shareUserIds = shareUserIds;
    }

    @Override
    protected String getPath() {
        return "user/shareBusiness";
    }

    @Override
    protected void addQueryParams(UrlBuilder builder) {
        super.addQueryParams(builder);
        builder.addQueryParameter("userId", userId);
        builder.addQueryParameter("businessId", businessId);
        builder.addQueryParameter("shareUserIds", shareUserIds);
    }

    @Override
    protected void addHeaders(HashMap<String, String> headers) {
        super.addHeaders(headers);
    }
}
