/*
 * Holds one product line of a month plan as text fields with matching getters and setters. Every
 * value, including count and weight, is a String, so the caller must parse any value it does
 * arithmetic on.
 */
package com.zenroza.workcloud.bean;

/**
 * Setters store whatever they receive, null or empty included, and getters hand it back unchanged;
 * no field is derived from another.
 */
public class MonthPlanProducts {
    /**
     * Identifies the product; nothing here checks its form.
     */
    private String product_id;
    private String grade;
    private String specification;
    private String quantitative;
    private String diameter;
    private String core_diameter;
    /**
     * The vertical and horizontal strengths are separate fields, and no relation between them is
     * enforced.
     */
    private String strength_vertical;
    private String strength_horizontal;
    private String water_absorption_anti;
    private String water_absorption_positive;
    private String heat_penetration;
    /**
     * Count, weight and volume_way are kept as raw strings, so "10" and "10.0" stay distinct and a
     * malformed number is only caught where it is parsed.
     */
    private String count;
    private String weight;
    private String volume_way;
    private String text;
    /**
     * business_id and contact_id are plain strings; this class never resolves or validates them.
     */
    private String business_id;
    private String contact_id;
    private int position;
    private boolean itemIsOpen;

    /**
     * Accessor names keep the underscores of the fields, so product_id pairs with getProduct_id;
     * renaming a field means renaming its accessors with it.
     */
    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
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

    public String getDiameter() {
        return diameter;
    }

    public void setDiameter(String diameter) {
        this.diameter = diameter;
    }

    public String getCore_diameter() {
        return core_diameter;
    }

    public void setCore_diameter(String core_diameter) {
        this.core_diameter = core_diameter;
    }

    public String getStrength_vertical() {
        return strength_vertical;
    }

    public void setStrength_vertical(String strength_vertical) {
        this.strength_vertical = strength_vertical;
    }

    public String getStrength_horizontal() {
        return strength_horizontal;
    }

    public void setStrength_horizontal(String strength_horizontal) {
        this.strength_horizontal = strength_horizontal;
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

    public String getHeat_penetration() {
        return heat_penetration;
    }

    public void setHeat_penetration(String heat_penetration) {
        this.heat_penetration = heat_penetration;
    }

    public String getCount() {
        return count;
    }

    /**
     * Stores the count as given without parsing, so setting "abc" succeeds here.
     */
    public void setCount(String count) {
        this.count = count;
    }

    public String getWeight() {
        return weight;
    }

    /**
     * Weight, like count, is text with no unit recorded by this class.
     */
    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getVolume_way() {
        return volume_way;
    }

    public void setVolume_way(String volume_way) {
        this.volume_way = volume_way;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getBusiness_id() {
        return business_id;
    }

    public void setBusiness_id(String business_id) {
        this.business_id = business_id;
    }

    public String getContact_id() {
        return contact_id;
    }

    public void setContact_id(String contact_id) {
        this.contact_id = contact_id;
    }
}
