/*
 * Adds a list of product entries to Meta's own fields. getData returns the stored list itself
 * rather than a copy, and it is null until setData runs.
 */
package com.zenroza.workcloud.bean;

import com.zenroza.workcloud.volley.bean.Meta;

import java.util.ArrayList;

public class GetProductListBean extends Meta {

    private ArrayList<GetProductListData> data;

    public ArrayList<GetProductListData> getData() {
        return data;
    }

    public void setData(ArrayList<GetProductListData> data) {
        this.data = data;
    }
}
