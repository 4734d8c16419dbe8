/*
 * Extends Meta with a list of GetMessagesListByUserIdData entries; the list is null until set, so
 * check it before iterating.
 */
package com.zenroza.workcloud.bean;

import com.zenroza.workcloud.volley.bean.Meta;

import java.util.ArrayList;

public class GetMessagesListByUserIdBean extends Meta {

    private ArrayList<GetMessagesListByUserIdData> data;

    public ArrayList<GetMessagesListByUserIdData> getData() {
        return data;
    }

    public void setData(ArrayList<GetMessagesListByUserIdData> data) {
        this.data = data;
    }
}
