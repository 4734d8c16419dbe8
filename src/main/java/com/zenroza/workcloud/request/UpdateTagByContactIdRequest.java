/*
 * Builds the user/updateTagByContactId request, an ApiRequest with no declared response type, and
 * sends userId, contactId and tag as query parameters after the base parameters. Unlike the
 * optional fields in the product template update, tag is added even when it is null or empty.
 */
package com.zenroza.workcloud.request;

import com.zenroza.workcloud.volley.request.ApiRequest;

import io.teldalio.common.utils.UrlBuilder;

import java.util.HashMap;

public class UpdateTagByContactIdRequest extends ApiRequest {

    private String userId;
    private String contactId;
    private String tag;

    public UpdateTagByContactIdRequest(String userId, String contactId, String tag) {
        this.userId = userId;
        this.contactId = contactId;
        this.tag = tag;
    }

    @Override
    protected String getPath() {
        return "user/updateTagByContactId";
    }

    @Override
    protected void addQueryParams(UrlBuilder urlBuilder) {
        super.addQueryParams(urlBuilder);
        urlBuilder.addQueryParameter("userId", userId);
        urlBuilder.addQueryParameter("contactId", contactId);
        urlBuilder.addQueryParameter("tag", tag);
    }

    @Override
    protected void addHeaders(HashMap<String, String> headers) {
        super.addHeaders(headers);
    }
}
