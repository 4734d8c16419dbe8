/*
 * Extends Meta with a list of GetDayTaskListByStatusData entries; the list is null until set, so
 * check it before iterating.
 */
package com.zenroza.workcloud.bean;

import com.zenroza.workcloud.volley.bean.Meta;

import java.util.ArrayList;

public class GetDayTaskListByStatusBean extends Meta {

    private ArrayList<GetDayTaskListByStatusData> data;

    public ArrayList<GetDayTaskListByStatusData> getData() {
        return data;
    }

    public void setData(ArrayList<GetDayTaskListByStatusData> data) {
        this.data = data;
    }
}
