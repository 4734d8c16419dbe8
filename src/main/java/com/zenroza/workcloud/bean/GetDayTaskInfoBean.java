/*
 * Extends Meta with one day-task detail payload, made of the task plus its cars.
 */
package com.zenroza.workcloud.bean;

import com.zenroza.workcloud.volley.bean.Meta;

public class GetDayTaskInfoBean extends Meta {

    private GetDayTaskInfoData data;

    public GetDayTaskInfoData getData() {
        return data;
    }

    public void setData(GetDayTaskInfoData data) {
        this.data = data;
    }
}
