/*
 * Extends Meta with a list of GetTemplateListByUserIdData; data is null until setData runs, so
 * getData can return null.
 */
package com.zenroza.workcloud.bean;

import com.zenroza.workcloud.volley.bean.Meta;

import java.util.ArrayList;

public class GetTemplateListByUserIdBean extends Meta {

	private ArrayList<GetTemplateListByUserIdData> data;

	public ArrayList<GetTemplateListByUserIdData> getData() {
		return data;
	}

	public void setData(ArrayList<GetTemplateListByUserIdData> data) {
		this.data = data;
	}
	
}
