package com.zenroza.workcloud.bean;

import com.zenroza.workcloud.volley.bean.Meta;

import java.util.ArrayList;

/**
 * The list holds GetUserListInfo elements. data is null until setData is called.
 */
public class GetUserListBean extends Meta {

	private ArrayList<GetUserListInfo> data;

	/**
	 * Returns the stored list directly, so changes by the caller affect this bean.
	 */
	public ArrayList<GetUserListInfo> getData() {
		return data;
	}

	public void setData(ArrayList<GetUserListInfo> data) {
		this.data = data;
	}
		
}
