/*
 * Holds a product name and its repertory value as two strings. Each stays null until its setter
 * runs, and the setters store values without checks.
 */
package com.zenroza.workcloud.bean;

public class GetBusinessInfoRepertory {

    private String product_name;
    private String repertory;

    public String getProduct_name() {
        return product_name;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

    public String getRepertory() {
        return repertory;
    }

    public void setRepertory(String repertory) {
        this.repertory = repertory;
    }
}
