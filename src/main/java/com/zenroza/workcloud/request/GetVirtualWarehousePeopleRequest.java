/*
 * Pages through the people in a department via "user/getVirtualWarehousePeople" and parses the
 * reply as a WarehousePeopleBean. The four constructor arguments are kept as strings. All of them,
 * including start and count, go into the query each time, after the base class's own parameters.
 */
package com.zenroza.workcloud.request;

import com.google.gson.reflect.TypeToken;
import com.zenroza.workcloud.bean.WarehousePeopleBean;
import com.zenroza.workcloud.volley.request.BaseTypedRequest;

import io.teldalio.common.utils.UrlBuilder;

import java.lang.reflect.Type;
import java.util.HashMap;

public class GetVirtualWarehousePeopleRequest extends BaseTypedRequest<WarehousePeopleBean> {
    private String userId;
    private String deptId;
    private String startIndex;
    private String pageCount;
    /**
     * One shared Type, captured through an anonymous TypeToken, so Gson knows the target is
     * WarehousePeopleBean.
     */
    private static final Type responseType = new TypeToken<WarehousePeopleBean>() {
    }.getType();

    public GetVirtualWarehousePeopleRequest(String userId, String deptId, String startIndex, String pageCount) {
        this.userId = userId;
        this.deptId = deptId;
        this.startIndex = startIndex;
        this.pageCount = pageCount;
    }

    @Override
    protected String getPath() {
        return "user/getVirtualWarehousePeople";
    }

    @Override
    protected Type getResponseType() {
        return responseType;
    }

    @Override
    protected void addQueryParams(UrlBuilder builder) {
        super.addQueryParams(builder);
        builder.addQueryParameter("userId", userId);
        builder.addQueryParameter("deptId", deptId);
        // The paging keys are always written, with no emptiness check, so whatever the caller
        // passed for start and count reaches the builder as given.
        builder.addQueryParameter("start", startIndex);
        builder.addQueryParameter("count", pageCount);
    }

    @Override
    protected void addHeaders(HashMap<String, String> headers) {
        super.addHeaders(headers);
    }
}
