/*
 * Extends Meta with a list of GetMonthTaskListByUserIdData entries; the list is null until set, so
 * check it before iterating.
 */
package com.zenroza.workcloud.bean;

import com.zenroza.workcloud.volley.bean.Meta;

import java.util.ArrayList;

public class GetMonthTaskListByUserIdBean extends Meta {

    private ArrayList<GetMonthTaskListByUserIdData> data;

    public ArrayList<GetMonthTaskListByUserIdData> getData() {
        return data;
    }

    public void setData(ArrayList<GetMonthTaskListByUserIdData> data) {
        this.data = data;
    }
}
