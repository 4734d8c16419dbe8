/*
 * Extends Meta with a list of GetDayTaskListByUserIdData entries; the list is null until set, so
 * check it before iterating.
 */
package com.zenroza.workcloud.bean;

import com.zenroza.workcloud.volley.bean.Meta;

import java.util.ArrayList;

public class GetDayTaskListByUserIdBean extends Meta {
    private ArrayList<GetDayTaskListByUserIdData> data;

    public ArrayList<GetDayTaskListByUserIdData> getData() {
        return data;
    }

    public void setData(ArrayList<GetDayTaskListByUserIdData> data) {
        this.data = data;
    }
}
