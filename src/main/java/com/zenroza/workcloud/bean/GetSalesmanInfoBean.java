/*
 * Extends Meta with a list of GetSalesamanInfoData; the list is stored and returned as the same
 * reference.
 */
package com.zenroza.workcloud.bean;

import com.zenroza.workcloud.volley.bean.Meta;

import java.util.ArrayList;

public class GetSalesmanInfoBean extends Meta {

	private ArrayList<GetSalesamanInfoData> data;

	public ArrayList<GetSalesamanInfoData> getData() {
		return data;
	}

	public void setData(ArrayList<GetSalesamanInfoData> data) {
		this.data = data;
	}
		
}
