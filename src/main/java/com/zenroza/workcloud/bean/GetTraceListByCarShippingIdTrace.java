/*
 * Plain holder for one trace entry with a user name, a text and a created value, all strings with
 * getters and setters.
 */
package com.zenroza.workcloud.bean;

/**
 * Has the same three fields as GetTraceInfoByTaceCodeInfo but is a separate type, so neither can
 * stand in for the other.
 */
public class GetTraceListByCarShippingIdTrace {

    private String user_name;
    private String text;
    private String created;

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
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
