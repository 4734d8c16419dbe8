/*
 * Groups the products loaded on one car with that car's shipping settings; both start null, so
 * callers set them before reading.
 */
package com.zenroza.workcloud.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 出货单，车辆
 */
public class DeliveryPlanCars implements Serializable {

    // 包含该车的产品动态添加  产品集合
    private List<DeliveryPlanCarProduct> carProduct;
    // 出货方式
    private DeliveryPlanCarShipping carShipping;

    public DeliveryPlanCarShipping getCarShipping() {
        return carShipping;
    }

    public void setCarShipping(DeliveryPlanCarShipping carShipping) {
        this.carShipping = carShipping;
    }

    /**
     * Returns the stored list itself, so changes made through it show up in this car.
     */
    public List<DeliveryPlanCarProduct> getCarProduct() {
        return carProduct;
    }

    public void setCarProduct(List<DeliveryPlanCarProduct> carProduct) {
        this.carProduct = carProduct;
    }
}
