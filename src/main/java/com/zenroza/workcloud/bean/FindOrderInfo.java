/*
 * Holds the full details of one order as Strings with plain getters and setters. These cover its
 * name and status, the user and contact with a phone number, the company, the receiving address
 * and delivery time, an image reference, free text and a total price. No field is parsed,
 * validated or defaulted, so each getter returns null until its setter has been called.
 */
package com.zenroza.workcloud.bean;

public class FindOrderInfo {

    /**
     * This class names its id field id, while FindOrderByUserIdData uses order_id.
     */
    private String id;
    private String order_name;
    private String order_status;
    private String user_name;
    private String contact_name;
    private String phone_number;
    private String business_name;
    private String receive_address;
    /**
     * Kept as given text; nothing here turns it into a date or checks its format.
     */
    private String delivery_time;
    /**
     * Only the string is stored; no image is loaded or cached by this class.
     */
    private String img;
    private String text;
    /**
     * Held as text, so any arithmetic on the price needs a parse first. Such a parse fails on
     * null, empty or non-numeric values.
     */
    private String total_price;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOrder_name() {
        return order_name;
    }

    public void setOrder_name(String order_name) {
        this.order_name = order_name;
    }

    public String getOrder_status() {
        return order_status;
    }

    public void setOrder_status(String order_status) {
        this.order_status = order_status;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getContact_name() {
        return contact_name;
    }

    public void setContact_name(String contact_name) {
        this.contact_name = contact_name;
    }

    public String getPhone_number() {
        return phone_number;
    }

    public void setPhone_number(String phone_number) {
        this.phone_number = phone_number;
    }

    public String getBusiness_name() {
        return business_name;
    }

    public void setBusiness_name(String business_name) {
        this.business_name = business_name;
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

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getTotal_price() {
        return total_price;
    }

    public void setTotal_price(String total_price) {
        this.total_price = total_price;
    }
}
