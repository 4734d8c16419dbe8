/*
 * Extends Meta with a data list of GetRecentVisitListByUserIdData items; data stays null until
 * setData stores a list reference.
 */
package com.zenroza.workcloud.bean;

import com.zenroza.workcloud.volley.bean.Meta;

import java.util.ArrayList;

public class GetRecentVisitListByUserIdBean extends Meta {

	private ArrayList<GetRecentVisitListByUserIdData> data;

	public ArrayList<GetRecentVisitListByUserIdData> getData() {
		return data;
	}

	public void setData(ArrayList<GetRecentVisitListByUserIdData> data) {
		this.data = data;
	}
		
}
