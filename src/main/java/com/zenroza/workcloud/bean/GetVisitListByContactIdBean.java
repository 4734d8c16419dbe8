package com.zenroza.workcloud.bean;

import com.zenroza.workcloud.volley.bean.Meta;

import java.util.ArrayList;

/**
 * List payload on top of Meta. data starts null and is only filled through setData.
 */
public class GetVisitListByContactIdBean extends Meta {

	private ArrayList<GetVisitListByContactIdData> data;

	/**
	 * Returns the same list instance that was set, so caller edits are shared.
	 */
	public ArrayList<GetVisitListByContactIdData> getData() {
		return data;
	}

	public void setData(ArrayList<GetVisitListByContactIdData> data) {
		this.data = data;
	}
		
}
