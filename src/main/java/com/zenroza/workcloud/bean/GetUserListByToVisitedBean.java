package com.zenroza.workcloud.bean;

import com.zenroza.workcloud.volley.bean.Meta;

import java.util.ArrayList;

/**
 * List payload on top of Meta. A bean that was never filled yields null here.
 */
public class GetUserListByToVisitedBean extends Meta {

	private ArrayList<GetUserListByToVisitedData> data;

	/**
	 * Hands out the live list with no copy.
	 */
	public ArrayList<GetUserListByToVisitedData> getData() {
		return data;
	}

	public void setData(ArrayList<GetUserListByToVisitedData> data) {
		this.data = data;
	}
		
}
