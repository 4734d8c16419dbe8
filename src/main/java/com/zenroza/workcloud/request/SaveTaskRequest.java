/*
 * Creates a task through "user/saveTask" with a title, a time range and optional body text. Two
 * user ids are kept: userId is always sent, while targetUserId goes out under the separate key
 * user_id only when it is non-empty. title, startTime and endTime are always written.
 */
package com.zenroza.workcloud.request;

import android.text.TextUtils;

import com.zenroza.workcloud.volley.request.ApiRequest;

import io.teldalio.common.utils.UrlBuilder;

import java.util.HashMap;

public class SaveTaskRequest extends ApiRequest {
    private String userId;
    private String targetUserId;
    private String title;
    private String startTime;
    private String endTime;
    private String text;

    /**
     * 添加任务
     */
    public SaveTaskRequest(String userId, String targetUserId, String title, String startTime, String endTime, String text) {
        this.userId = userId;
        this.targetUserId = targetUserId;
        this.title = title;
        this.startTime = startTime;
        this.endTime = endTime;
        this.text = text;
    }

    @Override
    protected String getPath() {
        return "user/saveTask";
    }

    @Override
    protected void addQueryParams(UrlBuilder builder) {
        super.addQueryParams(builder);
        builder.addQueryParameter("userId", userId);
        // Both "userId" and "user_id" can appear in the same query; a null or empty target leaves
        // only userId.
        if (!TextUtils.isEmpty(targetUserId)) {
            builder.addQueryParameter("user_id", targetUserId);
        }
        builder.addQueryParameter("title", title);
        builder.addQueryParameter("startTime", startTime);
        builder.addQueryParameter("endTime", endTime);
        // Empty body text omits the text key rather than sending an empty string.
        if (!TextUtils.isEmpty(text)) {
            builder.addQueryParameter("text", text);
        }
    }

    @Override
    protected void addHeaders(HashMap<String, String> headers) {
        super.addHeaders(headers);
    }
}
