/*
 * Extends Meta with a data list of GetReleaseRecordByBusinessIdData; setData keeps the given list
 * itself, so later changes to that list show through getData.
 */
package com.zenroza.workcloud.bean;

import com.zenroza.workcloud.volley.bean.Meta;

import java.util.ArrayList;

public class GetReleaseRecordByBusinessIdBean extends Meta {

	private ArrayList<GetReleaseRecordByBusinessIdData> data;

	public ArrayList<GetReleaseRecordByBusinessIdData> getData() {
		return data;
	}

	public void setData(ArrayList<GetReleaseRecordByBusinessIdData> data) {
		this.data = data;
	}
	
}
