/*
 * Pages through the public warehouse list at "user/getPublicWarehouseList" for one user. The reply
 * is parsed into GetPublicWarehouseListBean.
 */
package com.zenroza.workcloud.request;

import com.zenroza.workcloud.bean.GetPublicWarehouseListBean;
import com.zenroza.workcloud.volley.request.BaseTypedRequest;

import io.teldalio.common.utils.UrlBuilder;

import java.lang.reflect.Type;
import java.util.HashMap;

public class GetPublicWarehouseListRequest extends BaseTypedRequest<GetPublicWarehouseListBean> {

    private String userId;
    private String start;
    private String count;

    public GetPublicWarehouseListRequest(String userId, String start, String count) {
        this.userId = userId;
        this.start = start;
        this.count = count;
    }

    /**
     * Shared parsed-type instance returned by getResponseType.
     */
    private static final Type responseType = new com.google.gson.reflect.TypeToken<GetPublicWarehouseListBean>() {
    }.getType();

    @Override
    protected String getPath() {
        return "user/getPublicWarehouseList";
    }

    @Override
    protected Type getResponseType() {
        return responseType;
    }

    @Override
    protected void addQueryParams(UrlBuilder builder) {
        // Unlike the optional keys in some sibling requests, start and count are always added
        // here, so callers must supply both, for example "0" and "10".
        super.addQueryParams(builder);
        builder.addQueryParameter("userId", userId);
        builder.addQueryParameter("start", start);
        builder.addQueryParameter("count", count);
    }

    @Override
    protected void addHeaders(HashMap<String, String> headers) {
        super.addHeaders(headers);
    }
}
