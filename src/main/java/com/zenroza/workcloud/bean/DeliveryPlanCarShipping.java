/*
 * Carries the delivery settings of one car in a delivery plan as three coded strings, with
 * defaults so an instance that is never set is still complete: delivery "0", invoice "0", pickup
 * "1".
 */
package com.zenroza.workcloud.bean;

import java.io.Serializable;

/**
 * 出货单，厂家
 * <p/>
 * "carshipping": {  配送方式
 * "shipping_type": "2",  1订单自提 2占地提货  3打款拿货
 * "delivery_type": "1",  1入库提货 2到现场分货  3送货到码头  4送货到卖方库房  5送货上门   6送货至甲方门口
 * "invoice": "3",  1配合增票 2配合手续 3配合回款 4配合服务
 * },
 */
public class DeliveryPlanCarShipping implements Serializable {
    /**
     * 配送方式   0不需要送货
     */
    private String delivery_type = "0";
    /**
     * 我方发票
     */
    private String invoice = "0";

    /**
     * 提货方式
     */
    private String shipping_type = "1";

    public String getDelivery_type() {
        return delivery_type;
    }

    public void setDelivery_type(String delivery_type) {
        this.delivery_type = delivery_type;
    }

    public String getInvoice() {
        return invoice;
    }

    public void setInvoice(String invoice) {
        this.invoice = invoice;
    }

    public String getShipping_type() {
        return shipping_type;
    }

    public void setShipping_type(String shipping_type) {
        this.shipping_type = shipping_type;
    }

    /**
     * Prints all three codes on one line, which is useful for logging what a car will carry; with
     * the defaults it yields delivery_type='0', invoice='0', shipping_type='1'.
     */
    @Override
    public String toString() {
        return "DeliveryPlanCarShipping{" +
                "delivery_type='" + delivery_type + '\'' +
                ", invoice='" + invoice + '\'' +
                ", shipping_type='" + shipping_type + '\'' +
                '}';
    }
}
