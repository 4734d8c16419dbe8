/*
 * Describes the call that adds a contact: the constructor keeps ten values, getPath names the
 * endpoint relative to the base request, and addQueryParams writes the values as query parameters
 * after the base class's own. No headers are added beyond those ApiRequest supplies.
 */
package com.zenroza.workcloud.request;

import com.zenroza.workcloud.volley.request.ApiRequest;

import io.teldalio.common.utils.UrlBuilder;

import java.util.HashMap;

/**
 * Each field keeps one constructor argument unchanged and is read only by addQueryParams.
 */
public class AddContactRequest extends ApiRequest {
    private String userId;
    private String contactName;
    private String phoneNumber;
    private String businessId;
    private String sex;
    private String hobby;
    private String duties;
    private String address;
    private String remark;
    private String tag;

    /**
     * 添加联系人. A null value is not sent.
     */
    public AddContactRequest(String userId, String contactName, String phoneNumber, String businessId, String sex,
                             String hobby, String duties, String address, String remark, String tag) {
        this.userId = userId;
        this.contactName = contactName;
        this.phoneNumber = phoneNumber;
        this.businessId = businessId;
        this.sex = sex;
        this.hobby = hobby;
        this.duties = duties;
        this.address = address;
        this.remark = remark;
        this.tag = tag;
    }

    @Override
    protected String getPath() {
        // Relative path; it holds no leading slash and no query string, which addQueryParams
        // supplies.
        return "user/addContact";
    }

    @Override
    protected void addQueryParams(UrlBuilder builder) {
        // The base class's parameters go in first, so these ten follow them in the query.
        super.addQueryParams(builder);
        // Only this name is camel case; the other nine use the underscore form the server expects,
        // so a renamed key here changes what the server receives.
        builder.addQueryParameter("userId", userId);
        builder.addQueryParameter("contact_name", contactName);
        builder.addQueryParameter("phone_number", phoneNumber);
        builder.addQueryParameter("business_id", businessId);
        builder.addQueryParameter("sex", sex);
        builder.addQueryParameter("hobby", hobby);
        builder.addQueryParameter("duties", duties);
        builder.addQueryParameter("address", address);
        builder.addQueryParameter("remark", remark);
        builder.addQueryParameter("tag", tag);
    }

    @Override
    protected void addHeaders(HashMap<String, String> headers) {
        // Only defers to ApiRequest; headers specific to this call would be added after this line.
        super.addHeaders(headers);
    }
}
