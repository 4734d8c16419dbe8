/*
 * Summary row of one order: its id, name, status, contact, company and created time, with plain
 * getters and setters and no logic. Every field is a String kept exactly as set, so no format is
 * checked and no date is converted here.
 */
package com.zenroza.workcloud.bean;

public class FindOrderByUserIdData {

    private String order_id;
    private String order_name;
    private String order_status;
    private String contact_name;
    private String business_name;
    /**
     * Kept as raw text; comparing two values of created compares their characters, not their
     * dates.
     */
    private String created;

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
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

    public String getContact_name() {
        return contact_name;
    }

    public void setContact_name(String contact_name) {
        this.contact_name = contact_name;
    }

    public String getBusiness_name() {
        return business_name;
    }

    public void setBusiness_name(String business_name) {
        this.business_name = business_name;
    }

    public String getCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
    }
}
