/*
 * Adds a single ReadyOrderData payload to what Meta holds, with a plain getter and setter.
 */
package com.zenroza.workcloud.bean;

import com.zenroza.workcloud.volley.bean.Meta;

public class ReadyOrderBean extends Meta {
    private ReadyOrderData data;

    public ReadyOrderData getData() {
        return data;
    }

    public void setData(ReadyOrderData data) {
        this.data = data;
    }
}
