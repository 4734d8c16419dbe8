/*
 * Carries one month's totals, the planned and finished weights as strings, together with the list
 * of month tasks for that month.
 */
package com.zenroza.workcloud.bean;

import java.util.ArrayList;

public class GetMonthTaskByMonthData {

    /**
     * planWeight : 0.00 month_count_sum 计划总量  平均 ，计算出来
     * finishWeight : 0.00   finish_weight 完成重量 平均
     */
    private String planWeight;

    /**
     * Kept as a string such as the sample 0.00, so compare it numerically only after parsing,
     * because "0.00" and "0" differ as text.
     */
    private String finishWeight;

    private ArrayList<GetMonthTaskByMonthInfo> monthTask;

    public String getPlanWeight() {
        return planWeight;
    }

    public void setPlanWeight(String planWeight) {
        this.planWeight = planWeight;
    }

    public String getFinishWeight() {
        return finishWeight;
    }

    public void setFinishWeight(String finishWeight) {
        this.finishWeight = finishWeight;
    }

    public ArrayList<GetMonthTaskByMonthInfo> getMonthTask() {
        return monthTask;
    }

    public void setMonthTask(ArrayList<GetMonthTaskByMonthInfo> monthTask) {
        this.monthTask = monthTask;
    }
}
