/*
 * Bundles a delivery plan as one day-task header and the list of cars, each car carrying its own
 * products and shipping settings; neither field is filled by default.
 */
package com.zenroza.workcloud.bean;

import java.util.ArrayList;

public class DeliveryPlanData {

    private DeliveryPlanDayTask daytask;// 上个接口返回的值

    private ArrayList<DeliveryPlanCars> cars;

    public DeliveryPlanDayTask getDaytask() {
        return daytask;
    }

    public void setDaytask(DeliveryPlanDayTask daytask) {
        this.daytask = daytask;
    }

    public ArrayList<DeliveryPlanCars> getCars() {
        return cars;
    }

    public void setCars(ArrayList<DeliveryPlanCars> cars) {
        this.cars = cars;
    }
}
