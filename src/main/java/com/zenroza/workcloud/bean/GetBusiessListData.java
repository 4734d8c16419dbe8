/*
 * Holds one company row: its id, name, number, address and industry as Strings, with plain getters
 * and setters and no logic.
 */
package com.zenroza.workcloud.bean;

public class GetBusiessListData {

    /**
     * Together with business_name, this is what this class carries beyond GetBusinessInfoBusiness,
     * which otherwise holds the same number, address and industry fields.
     */
    private String id;
    private String business_name;
    private String business_number;
    private String address;
    private String industry;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getBusiness_name() {
        return business_name;
    }

    public void setBusiness_name(String business_name) {
        this.business_name = business_name;
    }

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
