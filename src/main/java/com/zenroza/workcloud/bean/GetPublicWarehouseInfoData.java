/*
 * Describes one warehouse product record. It holds the id, name, weight and count, physical
 * properties such as specification, the two water absorption values, grade and color, free text,
 * and creation and modification times. All thirteen fields are strings that stay null until set.
 * The class is Serializable, so a record can be carried whole through Java serialization.
 */
package com.zenroza.workcloud.bean;

import java.io.Serializable;

/**
 * No serialization ID is declared, so the runtime derives one from the class shape. Adding or
 * removing a field makes records serialized before the change unreadable.
 */
public class GetPublicWarehouseInfoData implements Serializable {

    private String id;
    private String product_name;
    private String weight;
    /**
     * count and weight are independent text fields. A count of "5" and a weight of "2.5" are not
     * linked, and both need parsing before use.
     */
    private String count;
    private String specification;
    private String quantitative;
    private String water_absorption_anti;
    private String water_absorption_positive;
    private String grade;
    private String color;
    private String text;
    /**
     * creation_time and modification_time are raw strings, so ordering records by them is textual
     * unless the caller parses them into dates.
     */
    private String creation_time;
    private String modification_time;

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

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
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

    public String getWater_absorption_anti() {
        return water_absorption_anti;
    }

    public void setWater_absorption_anti(String water_absorption_anti) {
        this.water_absorption_anti = water_absorption_anti;
    }

    public String getWater_absorption_positive() {
        return water_absorption_positive;
    }

    public void setWater_absorption_positive(String water_absorption_positive) {
        this.water_absorption_positive = water_absorption_positive;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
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

    public String getCreation_time() {
        return creation_time;
    }

    public void setCreation_time(String creation_time) {
        this.creation_time = creation_time;
    }

    public String getModification_time() {
        return modification_time;
    }

    public void setModification_time(String modification_time) {
        this.modification_time = modification_time;
    }
}
