/*
 * Extends Meta with one GetTraceInfoByTaceCodeData object as its data, not a list; that object is
 * null until set.
 */
package com.zenroza.workcloud.bean;

import com.zenroza.workcloud.volley.bean.Meta;

public class GetTraceInfoByTaceCodeBean extends Meta {

	private GetTraceInfoByTaceCodeData data;

	public GetTraceInfoByTaceCodeData getData() {
		return data;
	}

	public void setData(GetTraceInfoByTaceCodeData data) {
		this.data = data;
	}
		
}
