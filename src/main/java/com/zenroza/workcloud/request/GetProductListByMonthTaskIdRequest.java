/*
 * Asks "user/getProductListByMonthTaskId" for the products of one month task and has the reply
 * parsed into GetProductListByMonthTaskIdBean. Both constructor arguments are sent unchanged as
 * the userId and monthTaskId query parameters, and neither is optional.
 */
package com.zenroza.workcloud.request;

import com.zenroza.workcloud.bean.GetProductListByMonthTaskIdBean;
import com.zenroza.workcloud.volley.request.BaseTypedRequest;

import io.teldalio.common.utils.UrlBuilder;

import java.lang.reflect.Type;
import java.util.HashMap;

public class GetProductListByMonthTaskIdRequest extends BaseTypedRequest<GetProductListByMonthTaskIdBean> {

    private String userId;
    private String monthTaskId;
    public GetProductListByMonthTaskIdRequest(String userId, String monthTaskId) {
        this.userId = userId;
        this.monthTaskId = monthTaskId;
    }

    /**
     * Captures the bean type once so getResponseType can return the same instance for every
     * request.
     */
    private static final Type responseType = new com.google.gson.reflect.TypeToken<GetProductListByMonthTaskIdBean>() {
    }.getType();

    @Override
    protected String getPath() {
        return "user/getProductListByMonthTaskId";
    }

    @Override
    protected Type getResponseType() {
        return responseType;
    }

    @Override
    protected void addQueryParams(UrlBuilder builder) {
        // Base parameters first, then both ids, each always added.
        super.addQueryParams(builder);
        builder.addQueryParameter("userId", userId);
        builder.addQueryParameter("monthTaskId", monthTaskId);
    }

    @Override
    protected void addHeaders(HashMap<String, String> headers) {
        super.addHeaders(headers);
    }
}
