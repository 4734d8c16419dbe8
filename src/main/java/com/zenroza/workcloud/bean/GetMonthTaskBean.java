/*
 * Extends Meta with a list of GetMonthTaskData entries, one per customer together with that
 * customer's month tasks.
 */
package com.zenroza.workcloud.bean;

import com.zenroza.workcloud.volley.bean.Meta;

import java.util.ArrayList;

public class GetMonthTaskBean extends Meta {

    private ArrayList<GetMonthTaskData> data;

    public ArrayList<GetMonthTaskData> getData() {
        return data;
    }

    public void setData(ArrayList<GetMonthTaskData> data) {
        this.data = data;
    }
}
