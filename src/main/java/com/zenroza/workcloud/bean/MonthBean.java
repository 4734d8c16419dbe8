/*
 * Holds a year and month as strings plus a check flag that starts false. Each has a plain getter
 * and setter.
 */
package com.zenroza.workcloud.bean;

public class MonthBean {

    private String year;
    /**
     * A string, so no range is enforced; any text is accepted.
     */
    private String month;
    private boolean check;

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

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
