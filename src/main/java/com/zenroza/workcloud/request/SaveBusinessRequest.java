/*
 * Submits a new customer record to "user/saveBusiness" and declares no typed response. The
 * constructor stores six strings, and addQueryParams maps them onto snake_case keys such as
 * business_name. business_code is the only value skipped when empty; every other value is written
 * as given.
 */
package com.zenroza.workcloud.request;

import android.text.TextUtils;

import com.zenroza.workcloud.volley.request.ApiRequest;

import io.teldalio.common.utils.UrlBuilder;

import java.util.HashMap;

public class SaveBusinessRequest extends ApiRequest {
    private String userId;
    private String businessName;
    private String businessCode;
    private String address;
    private String industry;
    private String businessNumber;

    /**
     * 添加客户
     */
    public SaveBusinessRequest(String userId, String businessName, String businessCode, String address, String industry, String businessNumber) {
        this.userId = userId;
        this.businessName = businessName;
        this.businessCode = businessCode;
        this.address = address;
        this.industry = industry;
        this.businessNumber = businessNumber;
    }

    @Override
    protected String getPath() {
        return "user/saveBusiness";
    }

    @Override
    protected void addQueryParams(UrlBuilder builder) {
        super.addQueryParams(builder);
        builder.addQueryParameter("userId", userId);
        builder.addQueryParameter("business_name", businessName);
        // A null or "" code omits business_code, so ("u","N1",null,...) sends business_name=N1 and
        // no code key.
        if (!TextUtils.isEmpty(businessCode)) {
            builder.addQueryParameter("business_code", businessCode);
        }
        builder.addQueryParameter("address", address);
        builder.addQueryParameter("industry", industry);
        builder.addQueryParameter("business_number", businessNumber);
    }

    @Override
    protected void addHeaders(HashMap<String, String> headers) {
        super.addHeaders(headers);
    }
}
