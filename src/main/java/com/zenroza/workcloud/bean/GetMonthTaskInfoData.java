/*
 * Holds one month task's detail: the task record and the list of products planned under it.
 */
package com.zenroza.workcloud.bean;

import java.util.ArrayList;

public class GetMonthTaskInfoData {

    private GetMonthTaskInfoTask monthtask;
    private ArrayList<GetMonthTaskInfoProduct> products;

    /**
     * Null until set, so check it before iterating.
     */
    public ArrayList<GetMonthTaskInfoProduct> getProducts() {
        return products;
    }

    public void setProducts(ArrayList<GetMonthTaskInfoProduct> products) {
        this.products = products;
    }

    public GetMonthTaskInfoTask getMonthtask() {
        return monthtask;
    }

    public void setMonthtask(GetMonthTaskInfoTask monthtask) {
        this.monthtask = monthtask;
    }
}
