/*
 * Extends Meta with a list of FindOrderByUserIdData order entries; getData returns null until the
 * list is set.
 */
package com.zenroza.workcloud.bean;

import com.zenroza.workcloud.volley.bean.Meta;

import java.util.ArrayList;

public class FindOrderByUserIdBean extends Meta {

    private ArrayList<FindOrderByUserIdData> data;

    public ArrayList<FindOrderByUserIdData> getData() {
        return data;
    }

    public void setData(ArrayList<FindOrderByUserIdData> data) {
        this.data = data;
    }
}
