/*
 * Carries one contact's personal details together with details of the business they belong to, as
 * eleven plain strings read and written through paired accessors. No setter checks or converts its
 * argument. Each value stays null until set, and whatever text is passed, including an empty
 * string, is kept exactly as given.
 */
package com.zenroza.workcloud.bean;

public class GetContactData {

    /**
     * The fields up to hobby describe the person. phone_number is text, so leading zeros and
     * separators survive as entered.
     */
    private String contact_name;
    private String sex;
    private String duties;
    private String phone_number;
    private String address;
    private String tag;
    private String hobby;
    /**
     * The business_ fields and industry describe the contact's business. business_id and
     * business_number are separate strings, and neither is derived from the other.
     */
    private String business_id;
    private String business_name;
    private String business_number;
    private String industry;

    public String getContact_name() {
        return contact_name;
    }

    public void setContact_name(String contact_name) {
        this.contact_name = contact_name;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getDuties() {
        return duties;
    }

    public void setDuties(String duties) {
        this.duties = duties;
    }

    public String getPhone_number() {
        return phone_number;
    }

    public void setPhone_number(String phone_number) {
        this.phone_number = phone_number;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getHobby() {
        return hobby;
    }

    public void setHobby(String hobby) {
        this.hobby = hobby;
    }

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

    public String getBusiness_number() {
        return business_number;
    }

    public void setBusiness_number(String business_number) {
        this.business_number = business_number;
    }

    public String getIndustry() {
        return industry;
    }

    public void setIndustry(String industry) {
        this.industry = industry;
    }
}
