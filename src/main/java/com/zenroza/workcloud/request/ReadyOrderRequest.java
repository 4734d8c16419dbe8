/*
 * Sends a user id and a data string to "user/readyOrder" and parses the result as a
 * ReadyOrderBean. This class neither formats nor checks the data string; whatever the caller
 * builds is sent under the data key.
 */
package com.zenroza.workcloud.request;

import com.google.gson.reflect.TypeToken;
import com.zenroza.workcloud.bean.ReadyOrderBean;
import com.zenroza.workcloud.volley.request.BaseTypedRequest;

import io.teldalio.common.utils.UrlBuilder;

import java.lang.reflect.Type;
import java.util.HashMap;

public class ReadyOrderRequest extends BaseTypedRequest<ReadyOrderBean> {
    private String userId;
    private String data;
    /**
     * Static and shared; resolved once through the anonymous TypeToken.
     */
    private static final Type responseType = new TypeToken<ReadyOrderBean>() {
    }.getType();

    public ReadyOrderRequest(String userId, String data) {
        this.userId = userId;
        this.data = data;
    }

    @Override
    protected String getPath() {
        return "user/readyOrder";
    }

    @Override
    protected Type getResponseType() {
        return responseType;
    }

    @Override
    protected void addQueryParams(UrlBuilder builder) {
        super.addQueryParams(builder);
        builder.addQueryParameter("userId", userId);
        builder.addQueryParameter("data", data);
    }

    @Override
    protected void addHeaders(HashMap<String, String> headers) {
        super.addHeaders(headers);
    }
}
