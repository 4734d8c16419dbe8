/*
 * Builds the user/changePassword request from three strings held in fields: userId, oldPassword
 * and newPassword. All three are sent as query parameters after the base parameters. Nothing here
 * checks the values, so whatever the constructor receives goes to the UrlBuilder unchanged.
 */
package com.zenroza.workcloud.request;

import com.zenroza.workcloud.volley.request.ApiRequest;

import io.teldalio.common.utils.UrlBuilder;

import java.util.HashMap;

public class ChangePasswordRequest extends ApiRequest {

    private String userId;
    private String oldPassword;
    private String newPassword;

    public ChangePasswordRequest(String userId, String oldPassword, String newPassword) {
        this.userId = userId;
        this.oldPassword = oldPassword;
        this.newPassword = newPassword;
    }

    @Override
    protected String getPath() {
        return "user/changePassword";
    }

    @Override
    protected void addQueryParams(UrlBuilder urlBuilder) {
        // The base class's parameters are added first, and the three keys below follow in this
        // order.
        super.addQueryParams(urlBuilder);
        urlBuilder.addQueryParameter("userId", userId);
        urlBuilder.addQueryParameter("oldPassword", oldPassword);
        urlBuilder.addQueryParameter("newPassword", newPassword);
    }

    @Override
    protected void addHeaders(HashMap<String, String> headers) {
        super.addHeaders(headers);
    }
}
