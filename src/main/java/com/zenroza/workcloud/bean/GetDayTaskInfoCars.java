/*
 * Describes one car in a day-task detail: the products loaded on it and its shipping info. It
 * mirrors DeliveryPlanCars but uses its own element types.
 */
package com.zenroza.workcloud.bean;

import java.util.ArrayList;

public class GetDayTaskInfoCars {

    private ArrayList<GetDayTaskInfoCarsProduct> products;
    private GetDayTaskInfoCarsInfo carshipping;


    public ArrayList<GetDayTaskInfoCarsProduct> getProducts() {
        return products;
    }

    public void setProducts(ArrayList<GetDayTaskInfoCarsProduct> products) {
        this.products = products;
    }

    public GetDayTaskInfoCarsInfo getCarshipping() {
        return carshipping;
    }

    public void setCarshipping(GetDayTaskInfoCarsInfo carshipping) {
        this.carshipping = carshipping;
    }
}
