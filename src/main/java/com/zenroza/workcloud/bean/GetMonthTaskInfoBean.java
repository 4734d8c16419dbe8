/*
 * Extends Meta with one month-task detail payload, made of the task record plus its products.
 */
package com.zenroza.workcloud.bean;

import com.zenroza.workcloud.volley.bean.Meta;

public class GetMonthTaskInfoBean extends Meta {

    private GetMonthTaskInfoData data;

    public GetMonthTaskInfoData getData() {
        return data;
    }

    public void setData(GetMonthTaskInfoData data) {
        this.data = data;
    }
}
