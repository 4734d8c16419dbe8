/*
 * Describes a salesman with an id, a separate userId, a name and a head image.
 */
package com.zenroza.workcloud.bean;

public class GetSalesamanInfoData {

    private String id;
    private String userId;
    private String user_name;
    private String head_img;

    /**
     * Leaves every field null.
     */
    public GetSalesamanInfoData() {
    }

    /**
     * Fills only id and user_name. userId and head_img stay null, so code reading them from an
     * instance built here gets null.
     */
    public GetSalesamanInfoData(String id, String user_name) {
        this.id = id;
        this.user_name = user_name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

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
}
