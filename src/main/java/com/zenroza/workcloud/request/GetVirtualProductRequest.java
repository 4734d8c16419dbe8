/*
 * Looks up one month-task product through "user/getVirtualProduct" and expects a
 * GetVirtualProductBean back. Only two values are stored, and addQueryParams sends both after the
 * base class's parameters.
 */
package com.zenroza.workcloud.request;

import com.google.gson.reflect.TypeToken;
import com.zenroza.workcloud.bean.GetVirtualProductBean;
import com.zenroza.workcloud.volley.request.BaseTypedRequest;

import io.teldalio.common.utils.UrlBuilder;

import java.lang.reflect.Type;
import java.util.HashMap;

public class GetVirtualProductRequest extends BaseTypedRequest<GetVirtualProductBean> {
    private String userId;
    private String monthTaskProductId;
    /**
     * Static, so the generic type is resolved once; getResponseType returns it for every instance.
     */
    private static final Type responseType = new TypeToken<GetVirtualProductBean>() {
    }.getType();

    public GetVirtualProductRequest(String userId, String monthTaskProductId) {
        this.userId = userId;
        this.monthTaskProductId = monthTaskProductId;
    }

    @Override
    protected String getPath() {
        return "user/getVirtualProduct";
    }

    @Override
    protected Type getResponseType() {
        return responseType;
    }

    @Override
    protected void addQueryParams(UrlBuilder builder) {
        super.addQueryParams(builder);
        builder.addQueryParameter("userId", userId);
        // The query key is the lower-case "monthtaskProductId", not the field's camelCase;
        // renaming the field leaves the key unchanged, while editing this string changes what is
        // sent.
        builder.addQueryParameter("monthtaskProductId", monthTaskProductId);
    }

    @Override
    protected void addHeaders(HashMap<String, String> headers) {
        super.addHeaders(headers);
    }
}
