/*
 * Sends a phone number and password to "user/login" and expects a LoginBean in reply. Both values
 * are appended as query parameters after the base class's own.
 */
package com.zenroza.workcloud.request;

import com.google.gson.reflect.TypeToken;
import com.zenroza.workcloud.bean.LoginBean;
import com.zenroza.workcloud.volley.request.BaseTypedRequest;

import io.teldalio.common.utils.UrlBuilder;

import java.lang.reflect.Type;
import java.util.HashMap;

public class LoginRequest extends BaseTypedRequest<LoginBean> {
    private String phone;
    private String password;
    /**
     * Created once for the class; Gson uses it to turn the response into a LoginBean.
     */
    private static final Type responseType = new TypeToken<LoginBean>() {
    }.getType();

    public LoginRequest(String phone, String password) {
        this.phone = phone;
        this.password = password;
    }

    @Override
    protected String getPath() {
        return "user/login";
    }

    @Override
    protected Type getResponseType() {
        return responseType;
    }

    @Override
    protected void addQueryParams(UrlBuilder builder) {
        super.addQueryParams(builder);
        builder.addQueryParameter("phone", phone);
        builder.addQueryParameter("password", password);
    }

    /**
     * Adds nothing of its own; the override only forwards to the base class.
     */
    @Override
    protected void addHeaders(HashMap<String, String> headers) {
        super.addHeaders(headers);
    }
}
