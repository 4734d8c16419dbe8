/*
 * Builds the user/getDayTaskListByUserId request for a year and month, declaring
 * GetDayTaskListByUserIdBean as the response type. addQueryParams always sends userId, year and
 * month, and adds status only when it is non-empty.
 */
package com.zenroza.workcloud.request;

import android.text.TextUtils;

import com.zenroza.workcloud.bean.GetDayTaskListByUserIdBean;

import com.zenroza.workcloud.volley.request.BaseTypedRequest;

import io.teldalio.common.utils.UrlBuilder;

import java.lang.reflect.Type;
import java.util.HashMap;

public class GetDayTaskListByUserIdRequest extends BaseTypedRequest<GetDayTaskListByUserIdBean> {

    private String userId;
    private String year;
    private String month;
    private String status;

    /**
     * year and month are plain strings that the class does not check or pad, so month "3" and
     * month "03" reach the UrlBuilder as different values.
     */
    public GetDayTaskListByUserIdRequest(String userId, String year, String month, String status) {
        this.userId = userId;
        this.year = year;
        this.month = month;
        this.status = status;
    }

    @Override
    protected String getPath() {
        return "user/getDayTaskListByUserId";
    }

    private static final Type type = new com.google.gson.reflect.TypeToken<GetDayTaskListByUserIdBean>(){}.getType();
    @Override
    protected Type getResponseType() {
        return type;
    }

    @Override
    protected void addQueryParams(UrlBuilder urlBuilder) {
        super.addQueryParams(urlBuilder);
        urlBuilder.addQueryParameter("userId", userId);
        urlBuilder.addQueryParameter("year", year);
        urlBuilder.addQueryParameter("month", month);
        // A null or empty status means the request carries no status key at all.
        if(!TextUtils.isEmpty(status)){
            urlBuilder.addQueryParameter("status", status);
        }
    }

    @Override
    protected void addHeaders(HashMap<String, String> headers) {
        super.addHeaders(headers);
    }
}
