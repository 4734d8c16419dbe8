/*
 * Holds a company's number, address and industry as Strings with plain accessors. It has no id or
 * name field, unlike GetBusiessListData, so it does not identify the company on its own.
 */
package com.zenroza.workcloud.bean;

public class GetBusinessInfoBusiness {

    private String business_number;
    private String address;
    private String industry;

    public String getBusiness_number() {
        return business_number;
    }

    public void setBusiness_number(String business_number) {
        this.business_number = business_number;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getIndustry() {
        return industry;
    }

    public void setIndustry(String industry) {
        this.industry = industry;
    }
}
