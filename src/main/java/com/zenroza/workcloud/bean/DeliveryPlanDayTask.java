/*
 * Header of a delivery plan: the task id, the customer and contact ids and the factory name, all
 * plain strings with no defaults.
 */
package com.zenroza.workcloud.bean;

public class DeliveryPlanDayTask {

    // 日任务id
    private String monthtask_id;
    // 客户id  不传
    private String business_id;
    // 联系人id 不传
    private String contact_id;
    // 厂家名称
    private String factory_name;

    public String getMonthtask_id() {
        return monthtask_id;
    }

    public void setMonthtask_id(String monthtask_id) {
        this.monthtask_id = monthtask_id;
    }

    /**
     * Null unless set; the field comment says it is not sent, so readers should tolerate null.
     */
    public String getBusiness_id() {
        return business_id;
    }

    public void setBusiness_id(String business_id) {
        this.business_id = business_id;
    }

    public String getContact_id() {
        return contact_id;
    }

    public void setContact_id(String contact_id) {
        this.contact_id = contact_id;
    }

    public String getFactory_name() {
        return factory_name;
    }

    public void setFactory_name(String factory_name) {
        this.factory_name = factory_name;
    }
}
