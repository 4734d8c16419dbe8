/*
 * Describes one release record of a business. It holds the day task id, the car number, a record
 * type, the year, month and day as separate strings, a creation time and a list of product
 * entries.
 */
package com.zenroza.workcloud.bean;

import java.util.ArrayList;

public class GetReleaseRecordByBusinessIdData {

    private String daytask_id;
    private String car_number;
    private String record_type;
    private String year;
    private String month;
    private String day;
    private String created;
    /**
     * product holds the record's product entries and is null until setProduct runs, so callers
     * must check it before iterating.
     */
    private ArrayList<GetReleaseRecordByBusinessIdProduct> product;

    public String getDaytask_id() {
        return daytask_id;
    }

    public void setDaytask_id(String daytask_id) {
        this.daytask_id = daytask_id;
    }

    public String getCar_number() {
        return car_number;
    }

    public void setCar_number(String car_number) {
        this.car_number = car_number;
    }

    public String getRecord_type() {
        return record_type;
    }

    public void setRecord_type(String record_type) {
        this.record_type = record_type;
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

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    /**
     * Returns the stored list itself rather than a copy, so adding or removing items through it
     * changes this record.
     */
    public ArrayList<GetReleaseRecordByBusinessIdProduct> getProduct() {
        return product;
    }

    public void setProduct(ArrayList<GetReleaseRecordByBusinessIdProduct> product) {
        this.product = product;
    }
}
