/*
 * Builds the user/getContactListByUserId request with GetContactListBean as the response type, the
 * same bean used by the by-business-id variant. The constructor takes only userId and does not set
 * start or count. addQueryParams adds those two keys only when they hold non-empty text.
 */
package com.zenroza.workcloud.request;

import android.text.TextUtils;

import com.zenroza.workcloud.bean.GetContactListBean;

import com.zenroza.workcloud.volley.request.BaseTypedRequest;

import io.teldalio.common.utils.UrlBuilder;

import java.lang.reflect.Type;
import java.util.HashMap;

public class GetContactListByUserIdRequest extends BaseTypedRequest<GetContactListBean> {

    private String userId;
    private String start;
    private String count;

    public GetContactListByUserIdRequest(String userId) {
        this.userId = userId;
    }

    @Override
    protected String getPath() {
        return "user/getContactListByUserId";
    }

    private static final Type type = new com.google.gson.reflect.TypeToken<GetContactListBean>(){}.getType();
    @Override
    protected Type getResponseType() {
        return type;
    }

    @Override
    protected void addQueryParams(UrlBuilder urlBuilder) {
        super.addQueryParams(urlBuilder);
        urlBuilder.addQueryParameter("userId", userId);
        // TextUtils.isEmpty is true for null as well as for a zero-length string, so either case
        // leaves the key out.
        if(!TextUtils.isEmpty(start)) {
            urlBuilder.addQueryParameter("start", start);
        }
        if(!TextUtils.isEmpty(count)) {
            urlBuilder.addQueryParameter("count", count);
        }
    }

    @Override
    protected void addHeaders(HashMap<String, String> headers) {
        super.addHeaders(headers);
    }
}
