/*
 * Plain holder of an order's title, status, user name, created text and list of produced items,
 * with getters and setters only. Each value stays exactly as it was set, with no parsing or
 * checks.
 */
package com.zenroza.workcloud.bean;

import java.util.ArrayList;

public class FindAllOrderByBusinessIdData {

    private String title;
    private String monthtask_status;
    private String user_name;
    private String created;
    /**
     * Has no initial value, so getProduceList returns null until setProduceList is called, and
     * iterating it before then throws a NullPointerException.
     */
    private ArrayList<FindAllOrderByBusinessIdInfo> produceList;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMonthtask_status() {
        return monthtask_status;
    }

    public void setMonthtask_status(String monthtask_status) {
        this.monthtask_status = monthtask_status;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public ArrayList<FindAllOrderByBusinessIdInfo> getProduceList() {
        return produceList;
    }

    public void setProduceList(ArrayList<FindAllOrderByBusinessIdInfo> produceList) {
        this.produceList = produceList;
    }
}
