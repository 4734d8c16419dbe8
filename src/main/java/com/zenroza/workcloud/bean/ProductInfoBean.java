/*
 * Holds one product's name, id, count and test values as strings, plus two transient fields for
 * list state: a position and whether the item is expanded. Each field has a plain getter and
 * setter, and none depends on another.
 */
package com.zenroza.workcloud.bean;

public class ProductInfoBean {

    /**
     * transient makes Java serialization, and any serializer that honours the modifier, skip
     * position and itemIsOpen. After a round trip they come back as 0 and false.
     */
    private transient int position;
    private transient boolean itemIsOpen;
    private String productName;
    private String product_id;
    /**
     * count is a string, so callers must parse it before using it as a number. Bad text is not
     * rejected here.
     */
    private String count;
    private String standard;
    private String water_absorbing;
    private String strength;
    private String air;
    private String water;

    /**
     * Returns 0 until setPosition is called.
     */
    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * False until setItemIsOpen(true) is called.
     */
    public boolean isItemIsOpen() {
        return itemIsOpen;
    }

    public void setItemIsOpen(boolean itemIsOpen) {
        this.itemIsOpen = itemIsOpen;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getStandard() {
        return standard;
    }

    public void setStandard(String standard) {
        this.standard = standard;
    }

    public String getWater_absorbing() {
        return water_absorbing;
    }

    public void setWater_absorbing(String water_absorbing) {
        this.water_absorbing = water_absorbing;
    }

    public String getStrength() {
        return strength;
    }

    public void setStrength(String strength) {
        this.strength = strength;
    }

    public String getAir() {
        return air;
    }

    public void setAir(String air) {
        this.air = air;
    }

    public String getWater() {
        return water;
    }

    public void setWater(String water) {
        this.water = water;
    }
}
