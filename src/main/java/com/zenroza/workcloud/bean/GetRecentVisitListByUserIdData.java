/*
 * Describes one recent visit as strings. It holds the business and the contact visited, each by id
 * and name, plus an address, free text and a creation time.
 */
package com.zenroza.workcloud.bean;

public class GetRecentVisitListByUserIdData {

    /**
     * Each id and its name are separate fields. Nothing here keeps business_id consistent with
     * business_name, or business_contact_id consistent with contact_name.
     */
    private String business_id;
    private String business_name;
    private String business_contact_id;
    private String contact_name;
    private String address;
    /**
     * text is free-form and stays null when it is never set.
     */
    private String text;
    private String created;

    public String getBusiness_id() {
        return business_id;
    }

    public void setBusiness_id(String business_id) {
        this.business_id = business_id;
    }

    public String getBusiness_name() {
        return business_name;
    }

    public void setBusiness_name(String business_name) {
        this.business_name = business_name;
    }

    public String getBusiness_contact_id() {
        return business_contact_id;
    }

    public void setBusiness_contact_id(String business_contact_id) {
        this.business_contact_id = business_contact_id;
    }

    public String getContact_name() {
        return contact_name;
    }

    public void setContact_name(String contact_name) {
        this.contact_name = contact_name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
    }
}
