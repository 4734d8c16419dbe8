/*
 * Pairs a trace list of GetTraceListByCarShippingIdTrace entries with one
 * GetTraceListByCarShippingIdInspection record; each element of GetTraceListByCarShippingIdBean's
 * list is one such pair. Both fields start null and are stored by reference.
 */
package com.zenroza.workcloud.bean;

import java.util.ArrayList;

public class GetTraceListByCarShippingIdData {

	private ArrayList<GetTraceListByCarShippingIdTrace> trace;
	private GetTraceListByCarShippingIdInspection inspection;

	public ArrayList<GetTraceListByCarShippingIdTrace> getTrace() {
		return trace;
	}

	public void setTrace(ArrayList<GetTraceListByCarShippingIdTrace> trace) {
		this.trace = trace;
	}

	public GetTraceListByCarShippingIdInspection getInspection() {
		return inspection;
	}

	public void setInspection(GetTraceListByCarShippingIdInspection inspection) {
		this.inspection = inspection;
	}

		
}
