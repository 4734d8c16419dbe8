package com.zenroza.workcloud.bean;

import com.zenroza.workcloud.volley.bean.Meta;

/**
 * The payload is a single object, not a list. It is null until setData assigns it.
 */
public class GetVirtualProductBean extends Meta {

	private GetVirtualProductData data;

	/**
	 * May return null, so check before dereferencing.
	 */
	public GetVirtualProductData getData() {
		return data;
	}

	public void setData(GetVirtualProductData data) {
		this.data = data;
	}
	
	
}
