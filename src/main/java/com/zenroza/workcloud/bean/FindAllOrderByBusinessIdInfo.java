/*
 * Holds one produced item's product type and weight as unparsed Strings, with plain getters and
 * setters.
 */
package com.zenroza.workcloud.bean;

public class FindAllOrderByBusinessIdInfo {

    private String product_type;
    private String weight;

    public String getProduct_type() {
        return product_type;
    }

    public void setProduct_type(String product_type) {
        this.product_type = product_type;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }
}
