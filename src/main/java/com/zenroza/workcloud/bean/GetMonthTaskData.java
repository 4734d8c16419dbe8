/*
 * Groups month tasks under one customer: the customer's name and id plus that customer's task
 * list. Each instance is one list element in GetMonthTaskBean.
 */
package com.zenroza.workcloud.bean;

import java.util.ArrayList;

public class GetMonthTaskData {

    private String business_name;// 客户名称
    private String businessId;// 客户id
    /**
     * Null if not set; callers that iterate the groups check each list before looping over it.
     */
    private ArrayList<GetMonthTaskInfo> monthtaskInfoList;

    public String getBusiness_name() {
        return business_name;
    }

    public void setBusiness_name(String business_name) {
        this.business_name = business_name;
    }

    public String getBusinessId() {
        return businessId;
    }

    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }

    public ArrayList<GetMonthTaskInfo> getMonthtaskInfoList() {
        return monthtaskInfoList;
    }

    public void setMonthtaskInfoList(ArrayList<GetMonthTaskInfo> monthtaskInfoList) {
        this.monthtaskInfoList = monthtaskInfoList;
    }
}
