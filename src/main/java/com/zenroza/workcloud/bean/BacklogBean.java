/*
 * Holds one day's group of tasks: the date as three separate strings plus the tasks in data.
 * CalendarAdapter marks a day only when year, month and day equal String.valueOf of its numbers
 * and data is non-null and non-empty. A padded "03" therefore never matches month 3.
 */
package com.zenroza.workcloud.bean;

import java.util.ArrayList;

public class BacklogBean {

    private String startTime;
    private String startYear;
    private String startMonth;
    private String startDay;
    /**
     * Starts as an empty list, but setData can replace it with null.
     */
    private ArrayList<FindTaskByUserIdData> data = new ArrayList<>();

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getStartYear() {
        return startYear;
    }

    public void setStartYear(String startYear) {
        this.startYear = startYear;
    }

    public String getStartMonth() {
        return startMonth;
    }

    public void setStartMonth(String startMonth) {
        this.startMonth = startMonth;
    }

    public String getStartDay() {
        return startDay;
    }

    public void setStartDay(String startDay) {
        this.startDay = startDay;
    }

    public ArrayList<FindTaskByUserIdData> getData() {
        return data;
    }

    public void setData(ArrayList<FindTaskByUserIdData> data) {
        this.data = data;
    }
}
