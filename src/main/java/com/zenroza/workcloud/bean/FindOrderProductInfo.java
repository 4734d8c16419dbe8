/*
 * Holds one product line of an order detail: its identity, count, status and several measured
 * properties. Every value is kept as a String, numbers included, so callers parse values before
 * calculating, and any of them may be null.
 */
package com.zenroza.workcloud.bean;

public class FindOrderProductInfo {
    private String air;// ": "82",
    private String count;// "": "140",
    /**
     * The sample shows null here, so a line may have no delivery time yet.
     */
    private String delivery_time;// ": null,
    private String product_id;// "": "113",
    /**
     * Names can hold non-ASCII text and punctuation, as the sample shows.
     */
    private String product_name;// "": "P·042.5细水泥",
    private String product_status;
    /**
     * The sample "1.0" is stored as text, so "1.0" and "1" compare unequal as strings.
     */
    private String standard;// "": "1.0",
    private String strength;// "": "42.5",
    private String water;// "": "99",
    /**
     * The sample "3.856" has three decimals, so parsing it as an integer would fail; use a decimal
     * type.
     */
    private String water_absorbing;// "": "3.856"

    public String getWater() {
        return water;
    }

    public void setWater(String water) {
        this.water = water;
    }

    public String getProduct_status() {
        return product_status;
    }

    public void setProduct_status(String product_status) {
        this.product_status = product_status;
    }

    public String getStandard() {
        return standard;
    }

    public void setStandard(String standard) {
        this.standard = standard;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public String getStrength() {
        return strength;
    }

    public void setStrength(String strength) {
        this.strength = strength;
    }

    public String getProduct_name() {
        return product_name;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

    public String getWater_absorbing() {
        return water_absorbing;
    }

    public void setWater_absorbing(String water_absorbing) {
        this.water_absorbing = water_absorbing;
    }

    public String getAir() {
        return air;
    }

    public void setAir(String air) {
        this.air = air;
    }

    public String getDelivery_time() {
        return delivery_time;
    }

    public void setDelivery_time(String delivery_time) {
        this.delivery_time = delivery_time;
    }
}
