/*
 * Describes one product line on a car: its name, specification, quantitative value and number of
 * pieces, all held as strings.
 */
package com.zenroza.workcloud.bean;

public class GetDayTaskInfoCarsProduct {

    private String product_name;
    private String specification;
    private String quantitative;
    /**
     * pieces is text, so a count such as "10" must be parsed before arithmetic. A non-numeric
     * value fails only at that parse.
     */
    private String pieces;

    public String getProduct_name() {
        return product_name;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

    public String getSpecification() {
        return specification;
    }

    public void setSpecification(String specification) {
        this.specification = specification;
    }

    public String getQuantitative() {
        return quantitative;
    }

    public void setQuantitative(String quantitative) {
        this.quantitative = quantitative;
    }

    public String getPieces() {
        return pieces;
    }

    public void setPieces(String pieces) {
        this.pieces = pieces;
    }
}
