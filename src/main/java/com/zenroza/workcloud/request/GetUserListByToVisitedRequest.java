/*
 * Fetches a user list tied to a contact from "user/getUserListByToVisited", to be parsed as a
 * GetUserListByToVisitedBean. The constructor stores four strings. addQueryParams adds userId and
 * contactId unconditionally after the base class's parameters, then adds start and count only when
 * they are set.
 */
package com.zenroza.workcloud.request;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.zenroza.workcloud.bean.GetUserListByToVisitedBean;
import com.zenroza.workcloud.volley.request.BaseTypedRequest;

import io.teldalio.common.utils.UrlBuilder;

import java.lang.reflect.Type;
import java.util.HashMap;

public class GetUserListByToVisitedRequest extends BaseTypedRequest<GetUserListByToVisitedBean> {
    private String userId;
    private String contactId;
    private String startIndex;
    private String pageCount;
    /**
     * Built once per class from an anonymous TypeToken so the generic bean type survives erasure;
     * getResponseType hands back this shared instance.
     */
    private static final Type responseType = new TypeToken<GetUserListByToVisitedBean>() {
    }.getType();

    public GetUserListByToVisitedRequest(String userId, String contactId, String startIndex, String pageCount) {
        this.userId = userId;
        this.contactId = contactId;
        this.startIndex = startIndex;
        this.pageCount = pageCount;
    }

    @Override
    protected String getPath() {
        return "user/getUserListByToVisited";
    }

    @Override
    protected Type getResponseType() {
        return responseType;
    }

    @Override
    protected void addQueryParams(UrlBuilder builder) {
        super.addQueryParams(builder);
        builder.addQueryParameter("userId", userId);
        builder.addQueryParameter("contactId", contactId);
        // Either paging value can be left out on its own: ("u","c","0",null) yields start=0 with
        // no count key, because TextUtils.isEmpty treats null and "" alike.
        if (!TextUtils.isEmpty(startIndex)) {
            builder.addQueryParameter("start", startIndex);
        }
        if (!TextUtils.isEmpty(pageCount)) {
            builder.addQueryParameter("count", pageCount);
        }
    }

    @Override
    protected void addHeaders(HashMap<String, String> headers) {
        super.addHeaders(headers);
    }
}
