/*
 * Extends Meta with a list of GetMonthTaskFinishInfoData entries; the list is null until set, so
 * check it before iterating.
 */
package com.zenroza.workcloud.bean;

import com.zenroza.workcloud.volley.bean.Meta;

import java.util.ArrayList;

public class GetMonthTaskFinishInfoBean extends Meta {
    private ArrayList<GetMonthTaskFinishInfoData> data;

    public ArrayList<GetMonthTaskFinishInfoData> getData() {
        return data;
    }

    public void setData(ArrayList<GetMonthTaskFinishInfoData> data) {
        this.data = data;
    }

}
