/*
 * Extends Meta with the products of one month task, as a list of GetProductListByMonthTaskIdData;
 * the list is null until set.
 */
package com.zenroza.workcloud.bean;

import com.zenroza.workcloud.volley.bean.Meta;

import java.util.ArrayList;

/**
 * 通过月任务id获取月任务中的商品
 */
public class GetProductListByMonthTaskIdBean extends Meta {


    private ArrayList<GetProductListByMonthTaskIdData> data;

    public ArrayList<GetProductListByMonthTaskIdData> getData() {
        return data;
    }

    public void setData(ArrayList<GetProductListByMonthTaskIdData> data) {
        this.data = data;
    }
}
