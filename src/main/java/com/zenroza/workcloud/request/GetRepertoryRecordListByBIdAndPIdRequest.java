/*
 * Fetches repertory records for one business at "user/getRepertoryRecordListByBIdAndPId",
 * optionally narrowed to one product. The reply is parsed into
 * GetRepertoryRecordListByBIdAndPIdBean.
 */
package com.zenroza.workcloud.request;

import android.text.TextUtils;

import com.zenroza.workcloud.bean.GetRepertoryRecordListByBIdAndPIdBean;
import com.zenroza.workcloud.volley.request.BaseTypedRequest;

import io.teldalio.common.utils.UrlBuilder;

import java.lang.reflect.Type;
import java.util.HashMap;

public class GetRepertoryRecordListByBIdAndPIdRequest extends BaseTypedRequest<GetRepertoryRecordListByBIdAndPIdBean> {

    private String userId;
    private String businessId;
    private String productId;

    public GetRepertoryRecordListByBIdAndPIdRequest(String userId, String businessId, String productId) {
        this.userId = userId;
        this.businessId = businessId;
        this.productId = productId;
    }

    /**
     * Shared parsed-type instance returned by getResponseType.
     */
    private static final Type responseType = new com.google.gson.reflect.TypeToken<GetRepertoryRecordListByBIdAndPIdBean>() {
    }.getType();

    @Override
    protected String getPath() {
        return "user/getRepertoryRecordListByBIdAndPId";
    }

    @Override
    protected Type getResponseType() {
        return responseType;

    }

    @Override
    protected void addQueryParams(UrlBuilder builder) {
        super.addQueryParams(builder);
        builder.addQueryParameter("userId", userId);
        builder.addQueryParameter("businessId", businessId);
        // When productId is null or empty it is left out, so the request then carries only userId
        // and businessId beyond the base parameters.
        if (!TextUtils.isEmpty(productId)) {
            builder.addQueryParameter("productId", productId);
        }


    }

    @Override
    protected void addHeaders(HashMap<String, String> headers) {
        // Adds nothing beyond the base headers.
        super.addHeaders(headers);
    }
}
