/*
 * Pairs a traceInfo list of GetTraceInfoByTaceCodeInfo entries with one
 * GetTraceInfoByTaceCodeInspection record, as the data held by GetTraceInfoByTaceCodeBean. Both
 * start null and are set and read independently, each by reference.
 */
package com.zenroza.workcloud.bean;

import java.util.ArrayList;

public class GetTraceInfoByTaceCodeData {

	private ArrayList<GetTraceInfoByTaceCodeInfo> traceInfo;
	private GetTraceInfoByTaceCodeInspection inspection;

	public ArrayList<GetTraceInfoByTaceCodeInfo> getTraceInfo() {
		return traceInfo;
	}

	public void setTraceInfo(ArrayList<GetTraceInfoByTaceCodeInfo> traceInfo) {
		this.traceInfo = traceInfo;
	}

	public GetTraceInfoByTaceCodeInspection getInspection() {
		return inspection;
	}

	public void setInspection(GetTraceInfoByTaceCodeInspection inspection) {
		this.inspection = inspection;
	}
	
		
}
