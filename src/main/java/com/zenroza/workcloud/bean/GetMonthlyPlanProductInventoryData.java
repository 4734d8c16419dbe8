/*
 * Groups products under one month task: the task id, its title and the product inventory entries
 * that belong to it, with every field starting null.
 */
package com.zenroza.workcloud.bean;

import java.util.ArrayList;

public class GetMonthlyPlanProductInventoryData {

    /**
     * monthtaskid : 任务id
     * title : 项目名称
     */
    private String monthtaskid;
    private String title;


    /**
     * Null until set, so callers check it before iterating the group's products.
     */
    private ArrayList<GetMonthlyPlanProductInventoryInfo> productList;

    public String getMonthtaskid() {
        return monthtaskid;
    }

    public void setMonthtaskid(String monthtaskid) {
        this.monthtaskid = monthtaskid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public ArrayList<GetMonthlyPlanProductInventoryInfo> getProductList() {
        return productList;
    }

    public void setProductList(ArrayList<GetMonthlyPlanProductInventoryInfo> productList) {
        this.productList = productList;
    }
}
