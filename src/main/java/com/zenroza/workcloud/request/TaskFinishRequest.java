/*
 * Marks a task finished by sending userId and taskId to "user/taskFinish". Both are always written
 * after the base class's parameters, no typed response is declared, and the headers come only from
 * the base class.
 */
package com.zenroza.workcloud.request;

import com.zenroza.workcloud.volley.request.ApiRequest;

import io.teldalio.common.utils.UrlBuilder;

import java.util.HashMap;

public class TaskFinishRequest extends ApiRequest {
    private String userId;
    private String taskId;

    /**
     * 任务完成
     */
    public TaskFinishRequest(String userId, String taskId) {
        this.userId = userId;
        this.taskId = taskId;
    }

    @Override
    protected String getPath() {
        return "user/taskFinish";
    }

    @Override
    protected void addQueryParams(UrlBuilder builder) {
        super.addQueryParams(builder);
        builder.addQueryParameter("userId", userId);
        builder.addQueryParameter("taskId", taskId);
    }

    @Override
    protected void addHeaders(HashMap<String, String> headers) {
        super.addHeaders(headers);
    }
}
