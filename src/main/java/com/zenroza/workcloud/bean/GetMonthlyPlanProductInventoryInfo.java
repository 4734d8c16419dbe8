/*
 * Pairs a product's id, name and weight, all strings, with a select flag that callers toggle.
 */
package com.zenroza.workcloud.bean;

public class GetMonthlyPlanProductInventoryInfo {

    private String product_id;
    private String product_name;
    private String weight;
    /**
     * select is a primitive boolean, so a new instance starts unselected (false). Unlike the
     * string fields, the flag can never be null.
     */
    private boolean select;

    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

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

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
