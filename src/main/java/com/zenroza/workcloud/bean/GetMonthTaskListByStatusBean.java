/*
 * Extends Meta with a list of GetMonthTaskListByStatusData entries; the list is null until set, so
 * check it before iterating.
 */
package com.zenroza.workcloud.bean;

import com.zenroza.workcloud.volley.bean.Meta;

import java.util.ArrayList;

public class GetMonthTaskListByStatusBean extends Meta {

    private ArrayList<GetMonthTaskListByStatusData> data;

    public ArrayList<GetMonthTaskListByStatusData> getData() {
        return data;
    }

    public void setData(ArrayList<GetMonthTaskListByStatusData> data) {
        this.data = data;
    }
}
