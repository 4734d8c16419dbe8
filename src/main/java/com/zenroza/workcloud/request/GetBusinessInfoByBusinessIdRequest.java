/*
 * Builds the user/getBusinessInfoByBusinessId request, sending userId and a business id, and
 * declares GetBusinessInfoByBusinessIdBean as the response type.
 */
package com.zenroza.workcloud.request;

import com.zenroza.workcloud.bean.GetBusinessInfoByBusinessIdBean;

import com.zenroza.workcloud.volley.request.BaseTypedRequest;

import io.teldalio.common.utils.UrlBuilder;

import java.lang.reflect.Type;
import java.util.HashMap;

public class GetBusinessInfoByBusinessIdRequest extends BaseTypedRequest<GetBusinessInfoByBusinessIdBean> {

    private String userId;
    private String businessId;

    public GetBusinessInfoByBusinessIdRequest(String userId, String businessId) {
        this.userId = userId;
        this.businessId = businessId;
    }

    @Override
    protected String getPath() {
        return "user/getBusinessInfoByBusinessId";
    }

    private static final Type type = new com.google.gson.reflect.TypeToken<GetBusinessInfoByBusinessIdBean>(){}.getType();
    @Override
    protected Type getResponseType() {
        return type;
    }

    @Override
    protected void addQueryParams(UrlBuilder urlBuilder) {
        super.addQueryParams(urlBuilder);
        urlBuilder.addQueryParameter("userId", userId);
        // The key here is business_id, while the other requests in this package send the same kind
        // of value under businessId. The server receives exactly this spelling, so renaming the
        // key changes the request.
        urlBuilder.addQueryParameter("business_id", businessId);
    }

    @Override
    protected void addHeaders(HashMap<String, String> headers) {
        super.addHeaders(headers);
    }
}
