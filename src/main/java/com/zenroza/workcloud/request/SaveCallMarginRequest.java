/*
 * Sends a margin adjustment between a "cover" side and an "adjust" side to "user/saveCallMargin".
 * Two constructors fill different subsets of the same fields: one carries business ids and a
 * count, the other carries month-plan ids, and any field a constructor does not set stays null.
 * addQueryParams writes the object, product and weight values every time. It adds
 * adjustBusinessId, coverMonthPlanId and adjustMonthPlanId only when they are non-empty, so one
 * request class serves both adjustment forms.
 */
package com.zenroza.workcloud.request;

import android.text.TextUtils;

import com.zenroza.workcloud.volley.request.ApiRequest;

import io.teldalio.common.utils.UrlBuilder;

import java.util.HashMap;

public class SaveCallMarginRequest extends ApiRequest {
    private String userId;
    private String coverObjectsId;
    private String adjustObjectsId;
    private String coverProductId;
    private String adjustProductId;
    private String weight;
    private String coverBusinessId;
    private String adjustBusinessId;
    private String count;
    private String coverMonthPlanId;
    private String adjustMonthPlanId;

    /**
     * 按客户调整，附带数量
     */
    public SaveCallMarginRequest(String userId, String coverObjectsId, String adjustObjectsId, String coverProductId, String adjustProductId, String weight, String coverBusinessId, String adjustBusinessId, String count) {
        // This form leaves coverMonthPlanId and adjustMonthPlanId null, so addQueryParams skips
        // both month-plan keys for requests built here.
        this.userId = userId;
        this.coverObjectsId = coverObjectsId;
        this.adjustObjectsId = adjustObjectsId;
        this.coverProductId = coverProductId;
        this.adjustProductId = adjustProductId;
        this.weight = weight;
        this.coverBusinessId = coverBusinessId;
        this.adjustBusinessId = adjustBusinessId;
        this.count = count;
    }

    /**
     * 按月计划调整
     */
    public SaveCallMarginRequest(String userId, String coverObjectsId, String adjustObjectsId, String coverProductId, String adjustProductId, String weight, String coverMonthPlanId, String adjustMonthPlanId) {
        // The business ids and count are not set here and stay null; the adjustBusinessId key is
        // then dropped by its emptiness check.
        this.userId = userId;
        this.coverObjectsId = coverObjectsId;
        this.adjustObjectsId = adjustObjectsId;
        this.coverProductId = coverProductId;
        this.adjustProductId = adjustProductId;
        this.weight = weight;
        this.coverMonthPlanId = coverMonthPlanId;
        this.adjustMonthPlanId = adjustMonthPlanId;
    }

    @Override
    protected String getPath() {
        return "user/saveCallMargin";
    }

    @Override
    protected void addQueryParams(UrlBuilder builder) {
        super.addQueryParams(builder);
        builder.addQueryParameter("userId", userId);
        builder.addQueryParameter("coverObjectsId", coverObjectsId);
        // Sent under the singular key adjustObjectId, unlike the coverObjectsId key above; the
        // field name and the key differ.
        builder.addQueryParameter("adjustObjectId", adjustObjectsId);
        builder.addQueryParameter("coverProductId", coverProductId);
        builder.addQueryParameter("adjustProductId", adjustProductId);
        builder.addQueryParameter("weight", weight);
        builder.addQueryParameter("coverBusinessId", coverBusinessId);
        if (!TextUtils.isEmpty(adjustBusinessId)) {
            builder.addQueryParameter("adjustBusinessId", adjustBusinessId);
        }
        builder.addQueryParameter("count", count);
        // Month-plan ids reach the query only when the month-plan constructor supplied non-empty
        // values; ids "7" and "9", for example, add coverMonthPlanId=7 and adjustMonthPlanId=9.
        if (!TextUtils.isEmpty(coverMonthPlanId)) {
            builder.addQueryParameter("coverMonthPlanId", coverMonthPlanId);
        }
        if (!TextUtils.isEmpty(adjustMonthPlanId)) {
            builder.addQueryParameter("adjustMonthPlanId", adjustMonthPlanId);
        }
    }


    @Override
    protected void addHeaders(HashMap<String, String> headers) {
        super.addHeaders(headers);
    }
}
