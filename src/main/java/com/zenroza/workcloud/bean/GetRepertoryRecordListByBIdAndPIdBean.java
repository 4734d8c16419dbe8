/*
 * Extends Meta with a data list whose element type is GetProductRepertoryList, which is named
 * differently from this class; getData returns the stored reference.
 */
package com.zenroza.workcloud.bean;

import com.zenroza.workcloud.volley.bean.Meta;

import java.util.ArrayList;

public class GetRepertoryRecordListByBIdAndPIdBean extends Meta {

	private ArrayList<GetProductRepertoryList> data;

	public ArrayList<GetProductRepertoryList> getData() {
		return data;
	}

	public void setData(ArrayList<GetProductRepertoryList> data) {
		this.data = data;
	}

}
