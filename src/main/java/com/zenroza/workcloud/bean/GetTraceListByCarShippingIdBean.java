/*
 * Extends Meta with a list of GetTraceListByCarShippingIdData, so one response can carry several
 * trace-and-inspection groups.
 */
package com.zenroza.workcloud.bean;

import com.zenroza.workcloud.volley.bean.Meta;

import java.util.ArrayList;

public class GetTraceListByCarShippingIdBean extends Meta {

	private ArrayList<GetTraceListByCarShippingIdData> data;

	public ArrayList<GetTraceListByCarShippingIdData> getData() {
		return data;
	}

	public void setData(ArrayList<GetTraceListByCarShippingIdData> data) {
		this.data = data;
	}
	
}
