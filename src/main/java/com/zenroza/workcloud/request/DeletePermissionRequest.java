/*
 * Builds the user/deletePermission request, sending the caller's userId, the businessId and
 * deleteUserIds as query parameters after the ApiRequest base's own. deleteUserIds is a single
 * string handed to the UrlBuilder as it is, so any list of ids must already be joined into one
 * string when the request is constructed.
 */
package com.zenroza.workcloud.request;

import com.zenroza.workcloud.volley.request.ApiRequest;

import io.teldalio.common.utils.UrlBuilder;

import java.util.HashMap;

public class DeletePermissionRequest extends ApiRequest {

    private String userId;
    private String businessId;
    private String deleteUserIds;

    public DeletePermissionRequest(String userId, String businessId, String deleteUserIds) {
        this.userId = userId;
        this.businessId = businessId;
        this.deleteUserIds = deleteUserIds;
    }

    @Override
    protected String getPath() {
        return "user/deletePermission";
    }

    @Override
    protected void addQueryParams(UrlBuilder urlBuilder) {
        super.addQueryParams(urlBuilder);
        urlBuilder.addQueryParameter("userId", userId);
        urlBuilder.addQueryParameter("businessId", businessId);
        urlBuilder.addQueryParameter("deleteUserIds", deleteUserIds);
    }

    @Override
    protected void addHeaders(HashMap<String, String> headers) {
        super.addHeaders(headers);
    }
}
