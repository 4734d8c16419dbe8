/*
 * Shows the company information screen. onCreate sets the layout and registers the activity with
 * ActivityRegistry, and onDestroy removes it. The title bar shows "企业信息" (company information)
 * with null as its third argument, and initViews and initData do nothing.
 */
package com.zenroza.workcloud.activity;

import android.os.Bundle;

import com.zenroza.workcloud.R;
import com.zenroza.workcloud.base.BaseActivity;
import com.zenroza.workcloud.global.ActivityRegistry;

public class CompanyInfoActivity extends BaseActivity {

    private final String title = "企业信息";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_company_info);
        ActivityRegistry.getInstance().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityRegistry.getInstance().removeActivity(this);
    }

    @Override
    protected void initTitleBar() {
        showTitleWithText(title, true, null);
        super.initTitleBar();
    }

    @Override
    public void initViews() {

    }

    @Override
    protected void initData() {

    }
}
