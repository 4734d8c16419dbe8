/*
 * Sends an approval decision for one day task to "user/approvalDayTask" as query parameters: the
 * user id, the status and the day-task id, plus a dismissal reason when one is given. It extends
 * ApiRequest rather than a typed request, so it declares no response bean of its own.
 */
package com.zenroza.workcloud.request;

import android.text.TextUtils;

import com.zenroza.workcloud.volley.request.ApiRequest;

import io.teldalio.common.utils.UrlBuilder;

import java.util.HashMap;

public class ApprovalDayTaskRequest extends ApiRequest {

    private String userId;
    private String status;
    private String dayTaskId;
    private String dismissReason;

    public ApprovalDayTaskRequest(String userId, String status, String dayTaskId, String dismissReason) {
        this.userId = userId;
        this.status = status;
        this.dayTaskId = dayTaskId;
        this.dismissReason = dismissReason;

    }

    @Override
    protected String getPath() {
        return "user/approvalDayTask";
    }

    @Override
    protected void addQueryParams(UrlBuilder builder) {
        // Base parameters are added first, then this request's own.
        super.addQueryParams(builder);
        builder.addQueryParameter("userId", userId);
        builder.addQueryParameter("status", status);
        builder.addQueryParameter("dayTaskId", dayTaskId);
        // TextUtils.isEmpty treats null and "" alike, so either value leaves dismiss_reason out
        // entirely while the other three keys are always added. For example, ("u1", "1", "t9", "")
        // sends only userId, status and dayTaskId.
        if (!TextUtils.isEmpty(dismissReason)) {
            builder.addQueryParameter("dismiss_reason", dismissReason);
        }
    }

    @Override
    protected void addHeaders(HashMap<String, String> headers) {
        // Adds nothing beyond the base headers.
        super.addHeaders(headers);
    }
}
