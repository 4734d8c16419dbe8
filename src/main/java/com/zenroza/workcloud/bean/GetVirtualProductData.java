/*
 * Flat holder joining a user, a business and a product with the product's measured and graded
 * properties. Every value is a string, kept exactly as set. Each field has one getter and one
 * setter that store or return it unchanged. No field depends on another and no call order is
 * needed.
 */
package com.zenroza.workcloud.bean;

public class GetVirtualProductData {

    /**
     * userId is camel case while every other field uses underscores. Code that reads or writes
     * these fields by name must match each spelling exactly.
     */
    private String userId;
    private String user_name;
    private String head_img;
    private String business_id;
    private String business_name;
    private String product_id;
    private String product_name;
    /**
     * weight, iweight and icount are strings. Callers must parse them before doing arithmetic, and
     * an empty or non-numeric value is not rejected here.
     */
    private String weight;
    private String iweight;
    private String icount;
    private String specification;
    private String quantitative;
    /**
     * The anti and positive water absorption values are two independent strings. Setting one never
     * changes the other.
     */
    private String water_absorption_anti;
    private String water_absorption_positive;
    /**
     * grade and color are stored as given, with no check against any fixed set of values.
     */
    private String grade;
    private String color;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getHead_img() {
        return head_img;
    }

    public void setHead_img(String head_img) {
        this.head_img = head_img;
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

    public String getIweight() {
        return iweight;
    }

    public void setIweight(String iweight) {
        this.iweight = iweight;
    }

    public String getIcount() {
        return icount;
    }

    public void setIcount(String icount) {
        this.icount = icount;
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
}
