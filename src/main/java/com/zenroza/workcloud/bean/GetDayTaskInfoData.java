/*
 * Holds a day task's detail as one response payload: its header and the list of cars, each car
 * with its products and shipping.
 */
package com.zenroza.workcloud.bean;

import java.util.ArrayList;

public class GetDayTaskInfoData {

    private GetDayTaskInfo daytask;
    private ArrayList<GetDayTaskInfoCars> cars;

    public GetDayTaskInfo getDaytask() {
        return daytask;
    }

    public void setDaytask(GetDayTaskInfo daytask) {
        this.daytask = daytask;
    }

    public ArrayList<GetDayTaskInfoCars> getCars() {
        return cars;
    }

    public void setCars(ArrayList<GetDayTaskInfoCars> cars) {
        this.cars = cars;
    }
}
