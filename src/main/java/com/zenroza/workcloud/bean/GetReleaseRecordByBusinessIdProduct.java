/*
 * Holds two text values, pieces and product_name; because pieces is a String, anyone who needs a
 * count from it has to parse it first.
 */
package com.zenroza.workcloud.bean;

public class GetReleaseRecordByBusinessIdProduct {

	private String pieces;
	private String product_name;

	public String getPieces() {
		return pieces;
	}

	public void setPieces(String pieces) {
		this.pieces = pieces;
	}

	public String getProduct_name() {
		return product_name;
	}

	public void setProduct_name(String product_name) {
		this.product_name = product_name;
	}
	
	
}
