/*
 * Extends Meta with a list of FindAllOrderByBusinessIdData order entries; the list is null until
 * set.
 */
package com.zenroza.workcloud.bean;

import com.zenroza.workcloud.volley.bean.Meta;

import java.util.ArrayList;

public class FindAllOrderByBusinessIdBean extends Meta {

    private ArrayList<FindAllOrderByBusinessIdData> data;

    public ArrayList<FindAllOrderByBusinessIdData> getData() {
        return data;
    }

    public void setData(ArrayList<FindAllOrderByBusinessIdData> data) {
        this.data = data;
    }
}
