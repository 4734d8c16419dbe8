/*
 * Fetches the trace list for one car shipping at "user/getTraceListByCarShippingId" and has the
 * reply parsed into GetTraceListByCarShippingIdBean. Both constructor values are always sent.
 */
package com.zenroza.workcloud.request;

import com.zenroza.workcloud.bean.GetTraceListByCarShippingIdBean;
import com.zenroza.workcloud.volley.request.BaseTypedRequest;

import io.teldalio.common.utils.UrlBuilder;

import java.lang.reflect.Type;
import java.util.HashMap;

public class GetTraceListByCarShippingIdRequest extends BaseTypedRequest<GetTraceListByCarShippingIdBean> {

    private String userId;
    private String carShippingId;
    public GetTraceListByCarShippingIdRequest(String userId, String carShippingId) {
        this.userId = userId;
        this.carShippingId = carShippingId;
    }

    /**
     * Shared parsed-type instance returned by getResponseType.
     */
    private static final Type responseType = new com.google.gson.reflect.TypeToken<GetTraceListByCarShippingIdBean>() {
    }.getType();

    @Override
    protected String getPath() {
        return "user/getTraceListByCarShippingId";
    }

    @Override
    protected Type getResponseType() {
        return responseType;
    }

    @Override
    protected void addQueryParams(UrlBuilder builder) {
        super.addQueryParams(builder);
        builder.addQueryParameter("userId", userId);
        // The field is camelCase but the query key is snake_case car_shipping_id; the key string
        // is what the server receives.
        builder.addQueryParameter("car_shipping_id", carShippingId);
    }

    @Override
    protected void addHeaders(HashMap<String, String> headers) {
        // Adds nothing beyond the base headers.
        super.addHeaders(headers);
    }
}
