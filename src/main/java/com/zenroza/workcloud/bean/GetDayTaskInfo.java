/*
 * Describes one day task as ten strings. They hold its id and title, a status, the assigned user
 * with a head image, the business, contact and factory involved, an amount of money and a creation
 * time.
 */
package com.zenroza.workcloud.bean;

public class GetDayTaskInfo {

    private String id;
    private String title;
    /**
     * status is an unparsed string, and nothing here restricts it to a fixed set of values.
     */
    private String status;
    private String user_name;
    private String head_img;
    private String business_name;
    private String contact_name;
    private String factory_name;
    /**
     * money is kept as text, so callers must parse it before any sum or comparison. Compared as
     * text, "9" sorts after "12", so ordering without parsing gives the wrong result.
     */
    private String money;
    private String created;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getHead_img() {
        return head_img;
    }

    public void setHead_img(String head_img) {
        this.head_img = head_img;
    }

    public String getBusiness_name() {
        return business_name;
    }

    public void setBusiness_name(String business_name) {
        this.business_name = business_name;
    }

    public String getContact_name() {
        return contact_name;
    }

    public void setContact_name(String contact_name) {
        this.contact_name = contact_name;
    }

    public String getFactory_name() {
        return factory_name;
    }

    public void setFactory_name(String factory_name) {
        this.factory_name = factory_name;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
    }
}
