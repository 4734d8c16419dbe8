/*
 * Saves a visit record at "user/saveVisit": the business, the contact, a note, an address and an
 * optional image reference. The constructor stores six values. addQueryParams always sends user,
 * business, contact, address and text, and it adds img only when img is non-empty.
 */
package com.zenroza.workcloud.request;

import android.text.TextUtils;

import com.zenroza.workcloud.volley.request.ApiRequest;

import io.teldalio.common.utils.UrlBuilder;

import java.util.HashMap;

public class SaveVisitRequest extends ApiRequest {
    private String userId;
    private String businessId;
    private String businessContactId;
    private String longitude;
    private String latitude;
    private String text;
    private String img;
    private String address;

    /**
     * 添加拜访记录
     */
    public SaveVisitRequest(String userId, String businessId, String businessContactId,
                            String text, String img, String address) {
        this.userId = userId;
        this.businessId = businessId;
        this.businessContactId = businessContactId;
        this.text = text;
        this.img = img;
        this.address = address;
    }

    @Override
    protected String getPath() {
        return "user/saveVisit";
    }

    @Override
    protected void addQueryParams(UrlBuilder builder) {
        super.addQueryParams(builder);
        builder.addQueryParameter("userId", userId);
        // These keys are snake_case (business_id, business_contact_id), while the user id keeps
        // the camelCase key userId.
        builder.addQueryParameter("business_id", businessId);
        builder.addQueryParameter("business_contact_id", businessContactId);
        builder.addQueryParameter("address", address);
        builder.addQueryParameter("text", text);
        if (!TextUtils.isEmpty(longitude)) {
            builder.addQueryParameter("longitude", longitude);
        }
        if (!TextUtils.isEmpty(latitude)) {
            builder.addQueryParameter("latitude", latitude);
        }
        // A null or "" img drops the img key, so a visit without a picture sends only the other
        // fields.
        if (!TextUtils.isEmpty(img)) {
            builder.addQueryParameter("img", img);
        }
    }

    @Override
    protected void addHeaders(HashMap<String, String> headers) {
        super.addHeaders(headers);
    }
}
