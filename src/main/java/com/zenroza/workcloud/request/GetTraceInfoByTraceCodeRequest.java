/*
 * Looks up trace information at "user/getTraceInfoByTraceCode" for one user and one trace value.
 * The reply is parsed into GetTraceInfoByTaceCodeBean.
 */
package com.zenroza.workcloud.request;

import com.zenroza.workcloud.bean.GetTraceInfoByTaceCodeBean;
import com.zenroza.workcloud.volley.request.BaseTypedRequest;

import io.teldalio.common.utils.UrlBuilder;

import java.lang.reflect.Type;
import java.util.HashMap;

public class GetTraceInfoByTraceCodeRequest extends BaseTypedRequest<GetTraceInfoByTaceCodeBean> {


    private String userId;
    private String traceId;

    /**
     * The second argument is stored as traceId and sent under the key "traceId".
     */
    public GetTraceInfoByTraceCodeRequest(String userId, String traceId) {
        this.userId = userId;
        this.traceId = traceId;
    }

    /**
     * Shared parsed-type instance returned by getResponseType.
     */
    private static final Type responseType = new com.google.gson.reflect.TypeToken<GetTraceInfoByTaceCodeBean>() {
    }.getType();

    @Override
    protected String getPath() {
        return "user/getTraceInfoByTraceCode";
    }

    @Override
    protected Type getResponseType() {
        return responseType;
    }

    @Override
    protected void addQueryParams(UrlBuilder builder) {
        super.addQueryParams(builder);
        // Both keys are always added after the base parameters.
        builder.addQueryParameter("userId", userId);
        builder.addQueryParameter("traceId", traceId);
    }

    @Override
    protected void addHeaders(HashMap<String, String> headers) {
        super.addHeaders(headers);
    }
}
