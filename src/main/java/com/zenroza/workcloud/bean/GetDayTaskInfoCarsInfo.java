/*
 * Describes one car record as strings: an id, the car number, a status, and invoice, delivery type
 * and shipping type values.
 */
package com.zenroza.workcloud.bean;

public class GetDayTaskInfoCarsInfo {

    private String id;
    private String car_number;
    private String status;
    /**
     * invoice, delivery_type and shipping_type are plain text with no enum behind them. A caller
     * comparing them must match the exact strings the data carries.
     */
    private String invoice;
    private String delivery_type;
    private String shipping_type;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCar_number() {
        return car_number;
    }

    public void setCar_number(String car_number) {
        this.car_number = car_number;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getInvoice() {
        return invoice;
    }

    public void setInvoice(String invoice) {
        this.invoice = invoice;
    }

    public String getDelivery_type() {
        return delivery_type;
    }

    public void setDelivery_type(String delivery_type) {
        this.delivery_type = delivery_type;
    }

    public String getShipping_type() {
        return shipping_type;
    }

    public void setShipping_type(String shipping_type) {
        this.shipping_type = shipping_type;
    }
}
