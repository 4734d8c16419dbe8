/*
 * Extends Meta with a list of GetTraceInfoByOrderIdData, stored by reference through setData and
 * handed back unchanged by getData.
 */
package com.zenroza.workcloud.bean;

import com.zenroza.workcloud.volley.bean.Meta;

import java.util.ArrayList;

public class GetTraceInfoByOrderIdBean extends Meta {

	private ArrayList<GetTraceInfoByOrderIdData> data;

	public ArrayList<GetTraceInfoByOrderIdData> getData() {
		return data;
	}

	public void setData(ArrayList<GetTraceInfoByOrderIdData> data) {
		this.data = data;
	}
	
}
