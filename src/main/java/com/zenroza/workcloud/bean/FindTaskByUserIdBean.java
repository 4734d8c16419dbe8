/*
 * Extends Meta with a list of FindTaskByUserIdData task entries; the list stays null until set.
 */
package com.zenroza.workcloud.bean;

import com.zenroza.workcloud.volley.bean.Meta;

import java.util.ArrayList;

public class FindTaskByUserIdBean extends Meta {

    private ArrayList<FindTaskByUserIdData> data;

    public ArrayList<FindTaskByUserIdData> getData() {
        return data;
    }

    public void setData(ArrayList<FindTaskByUserIdData> data) {
        this.data = data;
    }
}
