/*
 * Extends Meta with one order-detail payload that holds the order header plus its products.
 */
package com.zenroza.workcloud.bean;

import com.zenroza.workcloud.volley.bean.Meta;

public class FindOrderInfoBean extends Meta {
    private FindOrderInfoData data;

    public FindOrderInfoData getData() {
        return data;
    }

    public void setData(FindOrderInfoData data) {
        this.data = data;
    }
}
