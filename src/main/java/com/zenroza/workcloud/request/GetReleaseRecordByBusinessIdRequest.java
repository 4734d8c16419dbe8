/*
 * Pages through release records for one business at "user/getReleaseRecordByBusinessId" and has
 * the reply parsed into GetReleaseRecordByBusinessIdBean. All four constructor values go out as
 * query parameters unchanged.
 */
package com.zenroza.workcloud.request;

import com.zenroza.workcloud.bean.GetReleaseRecordByBusinessIdBean;
import com.zenroza.workcloud.volley.request.BaseTypedRequest;

import com.google.gson.reflect.TypeToken;
import io.teldalio.common.utils.UrlBuilder;

import java.lang.reflect.Type;
import java.util.HashMap;

public class GetReleaseRecordByBusinessIdRequest extends BaseTypedRequest<GetReleaseRecordByBusinessIdBean> {

    private String userId;
    private String businessId;
    private String start;
    private String count;

    public GetReleaseRecordByBusinessIdRequest(String userId, String businessId, String start, String count) {

        this.userId = userId;
        this.businessId = businessId;
        this.start = start;
        this.count = count;
    }

    /**
     * Uses the imported TypeToken; it captures the bean type once for every instance.
     */
    private static final Type responseType = new TypeToken<GetReleaseRecordByBusinessIdBean>() {
    }.getType();

    @Override
    protected String getPath() {
        return "user/getReleaseRecordByBusinessId";
    }

    @Override
    protected Type getResponseType() {
        return responseType;

    }

    @Override
    protected void addQueryParams(UrlBuilder builder) {
        // Base parameters first.
        super.addQueryParams(builder);
        // All four keys are always added, including businessId in camelCase, so none of them is
        // optional here.
        builder.addQueryParameter("userId", userId);
        builder.addQueryParameter("businessId", businessId);
        builder.addQueryParameter("start", start);
        builder.addQueryParameter("count", count);
    }

    @Override
    protected void addHeaders(HashMap<String, String> headers) {
        super.addHeaders(headers);
    }
}
