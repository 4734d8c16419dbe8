/*
 * Builds the user/getDayTaskListByStatus request and declares GetDayTaskListByStatusBean as the
 * response type. userId, status, start and count are set once in the constructor, and all four are
 * appended unconditionally, in that order, after the base parameters.
 */
package com.zenroza.workcloud.request;

import com.zenroza.workcloud.bean.GetDayTaskListByStatusBean;

import com.zenroza.workcloud.volley.request.BaseTypedRequest;

import io.teldalio.common.utils.UrlBuilder;

import java.lang.reflect.Type;
import java.util.HashMap;

public class GetDayTaskListByStatusRequest extends BaseTypedRequest<GetDayTaskListByStatusBean> {

    private String userId;
    private String status;
    private String start;
    private String count;

    public GetDayTaskListByStatusRequest(String userId, String status, String start, String count) {
        this.userId = userId;
        this.status = status;
        this.start = start;
        this.count = count;
    }

    @Override
    protected String getPath() {
        return "user/getDayTaskListByStatus";
    }

    private static final Type type = new com.google.gson.reflect.TypeToken<GetDayTaskListByStatusBean>(){}.getType();
    @Override
    protected Type getResponseType() {
        return type;
    }

    @Override
    protected void addQueryParams(UrlBuilder urlBuilder) {
        super.addQueryParams(urlBuilder);
        // No key is optional here: unlike the status filter in the by-user-id day task request,
        // status is added even when it is null or empty.
        urlBuilder.addQueryParameter("userId", userId);
        urlBuilder.addQueryParameter("status", status);
        urlBuilder.addQueryParameter("start", start);
        urlBuilder.addQueryParameter("count", count);
    }

    @Override
    protected void addHeaders(HashMap<String, String> headers) {
        super.addHeaders(headers);
    }
}
