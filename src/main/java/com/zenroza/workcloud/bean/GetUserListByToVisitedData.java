/*
 * Holds an id and a user name as strings, each with a plain getter and setter. Nothing is
 * validated.
 */
package com.zenroza.workcloud.bean;

public class GetUserListByToVisitedData {

    private String id;
    private String user_name;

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
}
