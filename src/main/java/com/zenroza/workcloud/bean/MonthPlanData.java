/*
 * Pairs one MonthPlanTask with a list of GetTemplateListByUserIdData entries. Both are held by
 * reference through plain accessors with no copying or checks, so either field may stay null.
 */
package com.zenroza.workcloud.bean;

import java.util.ArrayList;

public class MonthPlanData {
    private MonthPlanTask monthTask;
    private ArrayList<GetTemplateListByUserIdData> products;

    public MonthPlanTask getMonthTask() {
        return monthTask;
    }

    public void setMonthTask(MonthPlanTask monthTask) {
        this.monthTask = monthTask;
    }

    public ArrayList<GetTemplateListByUserIdData> getProducts() {
        return products;
    }

    public void setProducts(ArrayList<GetTemplateListByUserIdData> products) {
        this.products = products;
    }
}
