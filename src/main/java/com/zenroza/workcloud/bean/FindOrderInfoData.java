/*
 * Pairs an order's header record with its product lines, so one detail response yields both the
 * order and everything ordered on it.
 */
package com.zenroza.workcloud.bean;

import java.util.ArrayList;

public class FindOrderInfoData {
    private FindOrderInfo orderInfo;
    private ArrayList<FindOrderProductInfo> productInfo;

    public FindOrderInfo getOrderInfo() {
        return orderInfo;
    }

    public void setOrderInfo(FindOrderInfo orderInfo) {
        this.orderInfo = orderInfo;
    }

    /**
     * Null if never set; check it before iterating.
     */
    public ArrayList<FindOrderProductInfo> getProductInfo() {
        return productInfo;
    }

    public void setProductInfo(ArrayList<FindOrderProductInfo> productInfo) {
        this.productInfo = productInfo;
    }
}
