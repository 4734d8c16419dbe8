/*
 * Extends Meta with one payload that holds the plan and finish weights plus the month tasks.
 */
package com.zenroza.workcloud.bean;

import com.zenroza.workcloud.volley.bean.Meta;

/**
 * 获取月任务列表
 */
public class GetMonthTaskByMonthBean extends Meta {

    private GetMonthTaskByMonthData data;

    public GetMonthTaskByMonthData getData() {
        return data;
    }

    public void setData(GetMonthTaskByMonthData data) {
        this.data = data;
    }
}
