/*
 * Extends Meta with a list of contact entries, each element a GetContactListInfo; the list is null
 * until set.
 */
package com.zenroza.workcloud.bean;

import com.zenroza.workcloud.volley.bean.Meta;

import java.util.ArrayList;

public class GetContactListBean extends Meta {
    private ArrayList<GetContactListInfo> data;

    public ArrayList<GetContactListInfo> getData() {
        return data;
    }

    public void setData(ArrayList<GetContactListInfo> data) {
        this.data = data;
    }
}
