/*
 * Builds a paged query for a user's orders of one product at
 * "user/getOrderListByProductIdAndStatus", optionally filtered by order status. The reply is
 * parsed into FindOrderByUserIdBean. The overrides give BaseTypedRequest the path, the type to
 * parse into and the query parameters; this class holds no other logic.
 */
package com.zenroza.workcloud.request;

import android.text.TextUtils;

import com.zenroza.workcloud.bean.FindOrderByUserIdBean;
import com.zenroza.workcloud.volley.request.BaseTypedRequest;

import io.teldalio.common.utils.UrlBuilder;

import java.lang.reflect.Type;
import java.util.HashMap;

public class GetOrderListByProductIdAndStatusRequest extends BaseTypedRequest<FindOrderByUserIdBean> {

    private String userId;
    private String productId;
    private String orderStatus;
    private String start;
    private String count;

    public GetOrderListByProductIdAndStatusRequest(String userId, String productId, String orderStatus, String start, String count) {
        this.userId = userId;
        this.productId = productId;
        this.orderStatus = orderStatus;
        this.start = start;
        this.count = count;
    }

    /**
     * A TypeToken subclass captures the bean type once for the class, and getResponseType hands
     * back this shared instance.
     */
    private static final Type responseType = new com.google.gson.reflect.TypeToken<FindOrderByUserIdBean>() {
    }.getType();

    @Override
    protected String getPath() {
        return "user/getOrderListByProductIdAndStatus";
    }

    @Override
    protected Type getResponseType() {
        return responseType;
    }

    @Override
    protected void addQueryParams(UrlBuilder builder) {
        // The keys mix styles: userId is camelCase, while product_id and order_status are
        // snake_case. The server keys must be matched exactly.
        super.addQueryParams(builder);
        builder.addQueryParameter("userId", userId);
        builder.addQueryParameter("product_id", productId);
        // Status is optional: with null or "" the query covers the product's orders without that
        // filter key.
        if (!TextUtils.isEmpty(orderStatus)) {
            builder.addQueryParameter("order_status", orderStatus);
        }
        // Paging values pass through as the strings given, for example start "0" and count "20".
        builder.addQueryParameter("start", start);
        builder.addQueryParameter("count", count);
    }

    @Override
    protected void addHeaders(HashMap<String, String> headers) {
        super.addHeaders(headers);
    }
}
