/*
 * Describes one product in a product list: id, name, type, weight, specifications, color, free
 * text and an item type, all as strings.
 */
package com.zenroza.workcloud.bean;

public class GetProductListData {

    private String id;
    private String product_name;
    /**
     * product_type and itemType are separate fields, and setting one never changes the other.
     */
    private String product_type;
    private String weight;
    /**
     * This field is spelled specifications, plural, unlike the specification field in the other
     * product beans, so the accessor names differ between them.
     */
    private String specifications;
    private String color;
    private String text;
    /**
     * itemType is a String rather than a number, so anything that branches on it compares text. It
     * is null until set.
     */
    private String itemType;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getProduct_name() {
        return product_name;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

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

    public String getSpecifications() {
        return specifications;
    }

    public void setSpecifications(String specifications) {
        this.specifications = specifications;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getItemType() {
        return itemType;
    }

    public void setItemType(String itemType) {
        this.itemType = itemType;
    }
}
