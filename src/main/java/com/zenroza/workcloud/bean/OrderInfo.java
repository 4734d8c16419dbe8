/*
 * Carries the header of one order as eight String fields with plain getters and setters. No value
 * is parsed, derived or validated, so a price or time is whatever text was set.
 */
package com.zenroza.workcloud.bean;

public class OrderInfo {
    private String order_name;
    private String business_id;
    private String business_contact_id;
    private String receive_address;
    /**
     * delivery_time is stored as text, so its format depends only on what the setter received.
     */
    private String delivery_time;
    private String img;
    /**
     * total_price is text too and is not computed from any product list; keeping it in step with
     * the order's line items is up to the caller.
     */
    private String total_price;
    private String text;

    public String getOrder_name() {
        return order_name;
    }

    public void setOrder_name(String order_name) {
        this.order_name = order_name;
    }

    public String getBusiness_id() {
        return business_id;
    }

    public void setBusiness_id(String business_id) {
        this.business_id = business_id;
    }

    public String getBusiness_contact_id() {
        return business_contact_id;
    }

    public void setBusiness_contact_id(String business_contact_id) {
        this.business_contact_id = business_contact_id;
    }

    public String getReceive_address() {
        return receive_address;
    }

    public void setReceive_address(String receive_address) {
        this.receive_address = receive_address;
    }

    public String getDelivery_time() {
        return delivery_time;
    }

    public void setDelivery_time(String delivery_time) {
        this.delivery_time = delivery_time;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getTotal_price() {
        return total_price;
    }

    public void setTotal_price(String total_price) {
        this.total_price = total_price;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
