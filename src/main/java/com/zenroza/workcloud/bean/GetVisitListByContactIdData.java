/*
 * Holds one visit record: user name, text, image, address and created value. Each is a string
 * reached through its own getter and setter.
 */
package com.zenroza.workcloud.bean;

public class GetVisitListByContactIdData {

    private String user_name;
    private String text;
    /**
     * img and address are stored as given, with no check that they are well formed or non-empty.
     */
    private String img;
    private String address;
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

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
    }
}
