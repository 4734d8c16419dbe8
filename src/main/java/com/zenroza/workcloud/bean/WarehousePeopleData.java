/*
 * Holds one warehouse person's user id, user name, head image and position, all strings. Each has
 * a plain getter and setter.
 */
package com.zenroza.workcloud.bean;

public class WarehousePeopleData {

    private String userId;
    private String user_name;
    private String head_img;
    /**
     * A string here, unlike the int position in ProductInfoBean; the two fields are unrelated.
     */
    private String position;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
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

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }
}
