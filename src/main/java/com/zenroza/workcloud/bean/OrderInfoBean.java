/*
 * Groups one OrderInfo header with its ProductInfoBean lines. Both are held by reference, so
 * editing a list obtained through getOrder_product changes this object.
 */
package com.zenroza.workcloud.bean;

import java.util.ArrayList;

public class OrderInfoBean {
    private OrderInfo order;
    private ArrayList<ProductInfoBean> order_product;

    public OrderInfo getOrder() {
        return order;
    }

    public void setOrder(OrderInfo order) {
        this.order = order;
    }

    public ArrayList<ProductInfoBean> getOrder_product() {
        return order_product;
    }

    public void setOrder_product(ArrayList<ProductInfoBean> order_product) {
        this.order_product = order_product;
    }
}
