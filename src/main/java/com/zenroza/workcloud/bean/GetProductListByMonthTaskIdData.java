/*
 * Holds a product name and weight as strings. weight is unparsed text, so callers must convert it
 * before any arithmetic.
 */
package com.zenroza.workcloud.bean;

public class GetProductListByMonthTaskIdData {

    private String product_name;
    private String weight;

    public String getProduct_name() {
        return product_name;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }
}
