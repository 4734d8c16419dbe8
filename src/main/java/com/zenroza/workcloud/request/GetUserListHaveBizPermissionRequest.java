/*
 * Asks "user/getUserListHaveBizPermission" for the users of a business, expecting the same
 * GetUserListBean shape that the share-list call uses. Every field is sent on each request with no
 * emptiness checks, so the caller decides what start and count hold. The base class contributes
 * its own parameters first, and it supplies all the headers.
 */
package com.zenroza.workcloud.request;

import com.google.gson.reflect.TypeToken;
import com.zenroza.workcloud.bean.GetUserListBean;
import com.zenroza.workcloud.volley.request.BaseTypedRequest;

import io.teldalio.common.utils.UrlBuilder;

import java.lang.reflect.Type;
import java.util.HashMap;

public class GetUserListHaveBizPermissionRequest extends BaseTypedRequest<GetUserListBean> {
    private String userId;
    private String businessId;
    private String startIndex;
    private String pageCount;
    /**
     * Shared across instances; the anonymous TypeToken subclass records GetUserListBean as the
     * type to parse into.
     */
    private static final Type responseType = new TypeToken<GetUserListBean>() {
    }.getType();

    public GetUserListHaveBizPermissionRequest(String userId, String businessId, String startIndex, String pageCount) {
        this.userId = userId;
        this.businessId = businessId;
        this.startIndex = startIndex;
        this.pageCount = pageCount;
    }

    @Override
    protected String getPath() {
        return "user/getUserListHaveBizPermission";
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
        // Unlike the optional paging in the share-list request, start and count are always passed
        // to the builder here, whatever the caller supplied.
        builder.addQueryParameter("start", startIndex);
        builder.addQueryParameter("count", pageCount);
    }

    @Override
    protected void addHeaders(HashMap<String, String> headers) {
        super.addHeaders(headers);
    }
}
