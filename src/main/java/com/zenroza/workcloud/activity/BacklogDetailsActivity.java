/*
 * Shows one to-do item read from the launching Intent. initViews binds five TextViews, takes the
 * FindTaskByUserIdData stored under "backlog_info" and copies its title, start and end time,
 * publisher name and text into them. Null or empty fields are skipped, so those views keep
 * whatever text the layout gives them.
 */
package com.zenroza.workcloud.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.zenroza.workcloud.R;
import com.zenroza.workcloud.base.BaseActivity;
import com.zenroza.workcloud.bean.FindTaskByUserIdData;

public class BacklogDetailsActivity extends BaseActivity {

    private final String pageTitle = "待办事项详情";

    private TextView titleView;
    private TextView contactNameView;
    private TextView startTimeView;
    private TextView endTimeView;
    private TextView descView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_backlog_details);
    }

    @Override
    protected void initTitleBar() {
        showTitleWithText(pageTitle, false, null);
        super.initTitleBar();
    }

    @Override
    public void initViews() {
        titleView = (TextView) findViewById(R.id.backlog_title);
        startTimeView = (TextView) findViewById(R.id.start_time);
        endTimeView = (TextView) findViewById(R.id.end_time);
        contactNameView = (TextView) findViewById(R.id.contact_name);
        descView = (TextView) findViewById(R.id.desc_text);

        // Callers must put a FindTaskByUserIdData under "backlog_info"; without it taskData is
        // null and the first getter call throws.
        Intent intent = getIntent();
        FindTaskByUserIdData taskData =
                (FindTaskByUserIdData) intent.getSerializableExtra("backlog_info");
        //标题
        String title = taskData.getTitle();
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
        String startTime = taskData.getStart_time();
        if (!TextUtils.isEmpty(startTime)) {
            startTimeView.setText(startTime);
        }
        String endTime = taskData.getEnd_time();
        if (!TextUtils.isEmpty(endTime)) {
            endTimeView.setText(endTime);
        }
        // The contact line shows the task's publisher name, not a separate contact field.
        String contactName = taskData.getPublisher_name();
        if (!TextUtils.isEmpty(contactName)) {
            contactNameView.setText(contactName);
        }

        String desc = taskData.getText();
        if (!TextUtils.isEmpty(desc)) {
            descView.setText(desc);
        }
    }

    /**
     * Nothing is loaded here; all displayed data comes from the Intent in initViews.
     */
    @Override
    protected void initData() {
    }
}
