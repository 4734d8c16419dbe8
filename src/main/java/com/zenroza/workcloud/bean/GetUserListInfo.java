/*
 * Holds a user's id, user name and head image as strings, plus a check flag. Each has a plain
 * getter and setter.
 */
package com.zenroza.workcloud.bean;

public class GetUserListInfo {

    private String id;
    private String user_name;
    private String head_img;
    /**
     * A primitive, so it starts false on construction and can never be null, unlike the string
     * fields beside it.
     */
    private boolean check;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
