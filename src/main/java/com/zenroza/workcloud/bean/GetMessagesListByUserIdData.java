/*
 * Holds one message as its text and creation time. Both are strings that stay null until set and
 * are stored exactly as given.
 */
package com.zenroza.workcloud.bean;

public class GetMessagesListByUserIdData {

    private String text;
    private String created;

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
