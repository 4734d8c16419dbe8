/*
 * Holds a single order id string with a plain getter and setter.
 */
package com.zenroza.workcloud.bean;

public class ReadyOrderData {

    private String orderId;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
}
