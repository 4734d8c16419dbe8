/*
 * Describes a month task header: an id, a title, a year and month pair, and a status, all held as
 * strings.
 */
package com.zenroza.workcloud.bean;

public class GetMonthTaskInfoTask {

    private String id;
    private String title;
    /**
     * year and month are separate text fields, so a month given as "3" or as "03" is kept exactly
     * as written. Any date built from them must parse both.
     */
    private String year;
    private String month;
    private String monthtask_status;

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

    public String getMonthtask_status() {
        return monthtask_status;
    }

    public void setMonthtask_status(String monthtask_status) {
        this.monthtask_status = monthtask_status;
    }
}
