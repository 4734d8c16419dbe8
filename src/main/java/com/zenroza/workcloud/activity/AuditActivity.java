/*
 * Audit menu screen with three rows that open the pending, successful and failed audit lists. The
 * activity adds itself to ActivityRegistry in onCreate and removes itself in onDestroy, so the
 * registry holds it only while it exists.
 */
package com.zenroza.workcloud.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.zenroza.workcloud.R;
import com.zenroza.workcloud.base.BaseActivity;
import com.zenroza.workcloud.global.ActivityRegistry;

public class AuditActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout waitAuditLayout;
    private RelativeLayout successAuditLayout;
    private RelativeLayout errorAuditLayout;

    private final String title = "审核";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audit);
        ActivityRegistry.getInstance().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityRegistry.getInstance().removeActivity(this);
    }

    @Override
    protected void initTitleBar() {
        showTitleWithText(title, false, null);
        super.initTitleBar();
    }

    @Override
    public void initViews() {
        waitAuditLayout = (RelativeLayout) findViewById(R.id.wait_audit_layout);
        successAuditLayout = (RelativeLayout) findViewById(R.id.success_audit_layout);
        errorAuditLayout = (RelativeLayout) findViewById(R.id.error_audit_layout);
    }

    @Override
    protected void initData() {
        // All three rows share this activity as their listener, and onClick tells them apart by
        // view id.
        waitAuditLayout.setOnClickListener(this);
        successAuditLayout.setOnClickListener(this);
        errorAuditLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent;

        // Each case starts a new screen without finishing this one, so Back returns to the menu.
        // An id with no matching case does nothing.
        switch (v.getId()) {
            // 待审核
            case R.id.wait_audit_layout:
                intent = new Intent(this, WaitAuditActivity.class);
                startActivity(intent);
                break;

            // 审核成功
            case R.id.success_audit_layout:
                intent = new Intent(this, SuccessAuditActivity.class);
                startActivity(intent);
                break;

            // 审核失败
            case R.id.error_audit_layout:
                intent = new Intent(this, ErrorAuditActivity.class);
                startActivity(intent);
                break;
        }
    }
}
