/*
 * Holds one monthly plan task: a title, year, month, text and image, all strings. Each has a plain
 * getter and setter that store or return the value unchanged.
 */
package com.zenroza.workcloud.bean;

public class MonthPlanTask {

    private String title;
    /**
     * year and month are strings, not numbers, so ordering them or checking their range is left to
     * callers.
     */
    private String year;
    private String month;
    private String text;
    private String img;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }
}
