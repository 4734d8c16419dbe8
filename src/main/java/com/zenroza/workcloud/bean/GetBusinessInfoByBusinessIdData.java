/*
 * Combines one business record with the stock entries returned for it, so a single response fills
 * both.
 */
package com.zenroza.workcloud.bean;

import java.util.ArrayList;

/**
 * 产品库存
 * repertory": [  公司库存
 */
public class GetBusinessInfoByBusinessIdData {
    private ArrayList<GetBusinessInfoRepertory> repertory;
    private GetBusinessInfoBusiness business;// 客户信息

    /**
     * Null when not set; callers must handle a missing list as a separate case from an empty one.
     */
    public ArrayList<GetBusinessInfoRepertory> getRepertory() {
        return repertory;
    }

    public void setRepertory(ArrayList<GetBusinessInfoRepertory> repertory) {
        this.repertory = repertory;
    }

    public GetBusinessInfoBusiness getBusiness() {
        return business;
    }

    public void setBusiness(GetBusinessInfoBusiness business) {
        this.business = business;
    }
}
