/*
 * Describes one month task in a status-filtered list. It holds the id, title, year and month, the
 * user's name and head image, a dismissal reason and the creation time. It implements
 * Serializable, so an instance can be passed whole through Java serialization.
 */
package com.zenroza.workcloud.bean;

import java.io.Serializable;

/**
 * Without a declared serialVersionUID the runtime computes one from the fields. Changing the
 * fields therefore stops instances serialized earlier from reading back.
 */
public class GetMonthTaskListByStatusData implements Serializable {

    private String id;
    private String title;
    private String year;
    private String month;
    private String user_name;
    private String head_img;
    private String dismiss_reason;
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

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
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

    public String getDismiss_reason() {
        return dismiss_reason;
    }

    public void setDismiss_reason(String dismiss_reason) {
        this.dismiss_reason = dismiss_reason;
    }

    public String getCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
    }
}
