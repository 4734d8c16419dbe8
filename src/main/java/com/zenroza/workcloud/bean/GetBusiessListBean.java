/*
 * Extends Meta with a list of GetBusiessListData entries; the list is null until set.
 */
package com.zenroza.workcloud.bean;

import com.zenroza.workcloud.volley.bean.Meta;

import java.util.ArrayList;

public class GetBusiessListBean extends Meta {
    private ArrayList<GetBusiessListData> data;

    public ArrayList<GetBusiessListData> getData() {
        return data;
    }

    public void setData(ArrayList<GetBusiessListData> data) {
        this.data = data;
    }
}
