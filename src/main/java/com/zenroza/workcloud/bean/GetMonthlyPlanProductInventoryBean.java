/*
 * Extends Meta with a list of month-task product groups, each holding a task id, a title and a
 * product list; the list is null until set.
 */
package com.zenroza.workcloud.bean;

import com.zenroza.workcloud.volley.bean.Meta;

import java.util.ArrayList;

public class GetMonthlyPlanProductInventoryBean extends Meta {
    private ArrayList<GetMonthlyPlanProductInventoryData> data;

    public ArrayList<GetMonthlyPlanProductInventoryData> getData() {
        return data;
    }

    public void setData(ArrayList<GetMonthlyPlanProductInventoryData> data) {
        this.data = data;
    }

}
