/*
 * Describes one product entry of a month task in fifteen strings. These cover ids, a name and an
 * image, two weight and count pairs, and physical properties such as specification, water
 * absorption on two sides, grade and color, plus free text. The class is Serializable, so a whole
 * instance can be written and read back through Java object streams.
 */
package com.zenroza.workcloud.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the runtime derives one from the class shape. Adding,
 * removing or retyping a field changes that value, and data serialized before the change will not
 * read back into the new class.
 */
public class GetMonthTaskInfo implements Serializable {

    /**
     * id and product_id are distinct strings, and nothing here keeps them in step.
     */
    private String id;
    private String product_id;
    private String product_name;
    private String img;
    /**
     * weight and amount, and the separate iweight and icount, are four independent text fields. No
     * code here relates one pair to the other or parses any of them.
     */
    private String weight;
    private String amount;
    private String iweight;
    private String icount;
    private String specification;
    private String quantitative;
    /**
     * The two water absorption values are set separately through setters that both take a plain
     * string, so swapped arguments still compile.
     */
    private String water_absorption_anti;
    private String water_absorption_positive;
    private String grade;
    private String color;
    private String text;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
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

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
