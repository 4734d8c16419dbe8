/*
 * Extends Meta with a list of WarehousePeopleData entries; the list is stored and returned as the
 * same reference, never copied.
 */
package com.zenroza.workcloud.bean;

import com.zenroza.workcloud.volley.bean.Meta;

import java.util.ArrayList;

public class WarehousePeopleBean extends Meta {
    private ArrayList<WarehousePeopleData> data;

    public ArrayList<WarehousePeopleData> getData() {
        return data;
    }

    public void setData(ArrayList<WarehousePeopleData> data) {
        this.data = data;
    }
}
