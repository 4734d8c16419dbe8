/*
 * Describes one saved template for a user in twenty string fields. It holds an id and title, and
 * the product, business and contact it refers to, each by id and name. It also holds a count and
 * weight, plus measurements such as specification, diameter, core diameter, volume_way, strength
 * in two directions, water absorption on two sides and heat penetration. The class is
 * Serializable, so a template can be passed whole through Java serialization.
 */
package com.zenroza.workcloud.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the runtime computes one from the class. Adding or removing
 * any of the twenty fields changes that value, and templates serialized before the change then
 * fail to deserialize.
 */
public class GetTemplateListByUserIdData implements Serializable {

    private String id;
    private String title;
    /**
     * The product, business and contact each appear as an id and a name in separate fields.
     * Setting one never updates its partner, so code that changes the product must set both
     * product_id and product_name.
     */
    private String product_id;
    private String product_name;
    private String business_id;
    private String business_name;
    private String contact_id;
    private String contact_name;
    /**
     * count and weight are text, so a template count of "4" must be parsed before it can be
     * multiplied by a weight.
     */
    private String count;
    private String weight;
    private String specification;
    private String quantitative;
    /**
     * diameter and core_diameter are independent strings, and nothing here checks that the core is
     * smaller than the whole.
     */
    private String diameter;
    private String core_diameter;
    private String volume_way;
    /**
     * The two strength values and the two water absorption values come in pairs whose setters all
     * take a plain string, so swapped arguments compile without error.
     */
    private String strength_horizontal;
    private String strength_vertical;
    private String water_absorption_positive;
    private String water_absorption_anti;
    private String heat_penetration;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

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

    public String getBusiness_id() {
        return business_id;
    }

    public void setBusiness_id(String business_id) {
        this.business_id = business_id;
    }

    public String getBusiness_name() {
        return business_name;
    }

    public void setBusiness_name(String business_name) {
        this.business_name = business_name;
    }

    public String getContact_id() {
        return contact_id;
    }

    public void setContact_id(String contact_id) {
        this.contact_id = contact_id;
    }

    public String getContact_name() {
        return contact_name;
    }

    public void setContact_name(String contact_name) {
        this.contact_name = contact_name;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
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

    public String getVolume_way() {
        return volume_way;
    }

    public void setVolume_way(String volume_way) {
        this.volume_way = volume_way;
    }

    public String getStrength_horizontal() {
        return strength_horizontal;
    }

    public void setStrength_horizontal(String strength_horizontal) {
        this.strength_horizontal = strength_horizontal;
    }

    public String getStrength_vertical() {
        return strength_vertical;
    }

    public void setStrength_vertical(String strength_vertical) {
        this.strength_vertical = strength_vertical;
    }

    public String getWater_absorption_positive() {
        return water_absorption_positive;
    }

    public void setWater_absorption_positive(String water_absorption_positive) {
        this.water_absorption_positive = water_absorption_positive;
    }

    public String getWater_absorption_anti() {
        return water_absorption_anti;
    }

    public void setWater_absorption_anti(String water_absorption_anti) {
        this.water_absorption_anti = water_absorption_anti;
    }

    public String getHeat_penetration() {
        return heat_penetration;
    }

    public void setHeat_penetration(String heat_penetration) {
        this.heat_penetration = heat_penetration;
    }
}
