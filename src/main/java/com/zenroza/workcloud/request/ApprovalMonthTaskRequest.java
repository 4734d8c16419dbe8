/*
 * Sends a month-task approval to "user/approvalMonthTask", carrying the user, the new status and
 * the task id as query parameters. The constructor captures all four values. addQueryParams writes
 * them after whatever the base class adds, and it sends the dismiss reason only when that value is
 * non-empty.
 */
package com.zenroza.workcloud.request;

import android.text.TextUtils;

import com.zenroza.workcloud.volley.request.ApiRequest;

import io.teldalio.common.utils.UrlBuilder;

import java.util.HashMap;

public class ApprovalMonthTaskRequest extends ApiRequest {
    private String userId;
    private String monthTaskStatus;
    private String monthTaskId;
    private String dismissReason;

    /**
     * 月计划审批
     */
    public ApprovalMonthTaskRequest(String userId, String monthTaskStatus, String monthTaskId, String dismissReason) {
        this.userId = userId;
        this.monthTaskStatus = monthTaskStatus;
        this.monthTaskId = monthTaskId;
        this.dismissReason = dismissReason;
    }

    @Override
    protected String getPath() {
        return "user/approvalMonthTask";
    }

    @Override
    protected void addQueryParams(UrlBuilder builder) {
        super.addQueryParams(builder);
        builder.addQueryParameter("userId", userId);
        builder.addQueryParameter("monthtask_status", monthTaskStatus);
        builder.addQueryParameter("monthTaskId", monthTaskId);
        // TextUtils.isEmpty is true for both null and "", so an approval that passes either one
        // sends no dismiss_reason key at all.
        if (!TextUtils.isEmpty(dismissReason)) {
            builder.addQueryParameter("dismiss_reason", dismissReason);
        }
    }

    @Override
    protected void addHeaders(HashMap<String, String> headers) {
        super.addHeaders(headers);
    }
}
