/*
 * Extends Meta with a list of GetPublicWarehouseInfoData; the setter stores the caller's list
 * reference and the getter returns that same list.
 */
package com.zenroza.workcloud.bean;

import com.zenroza.workcloud.volley.bean.Meta;

import java.util.ArrayList;

public class GetPublicWarehouseListBean extends Meta {

	private ArrayList<GetPublicWarehouseInfoData> data;

	public ArrayList<GetPublicWarehouseInfoData> getData() {
		return data;
	}

	public void setData(ArrayList<GetPublicWarehouseInfoData> data) {
		this.data = data;
	}
		
}
