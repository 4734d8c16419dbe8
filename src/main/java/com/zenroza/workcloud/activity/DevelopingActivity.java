/*
 * Placeholder screen that shows the title passed in the "title_text" extra and animates dots after
 * a text view while it is in the foreground.
 */
package com.zenroza.workcloud.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.zenroza.workcloud.R;
import com.zenroza.workcloud.base.BaseActivity;
import com.zenroza.workcloud.bean.JumpingBeans;

public class DevelopingActivity extends BaseActivity {

    private TextView developingText;

    private JumpingBeans jumpingBeans;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_developing);
    }

    @Override
    protected void initTitleBar() {
        showTitleWithText(getIntent().getStringExtra("title_text"), false, null);
        super.initTitleBar();
    }

    @Override
    public void initViews() {
        developingText = (TextView)findViewById(R.id.developing_text);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The animation is rebuilt on each resume and stopped in onPause, so it runs only while
        // the screen is visible; onPause relies on onResume having set jumpingBeans.
        jumpingBeans = JumpingBeans.with(developingText)
                .appendJumpingDots()
                .build();
    }

    @Override
    protected void onPause() {
        super.onPause();
        jumpingBeans.stopJumping();
    }

    @Override
    protected void initData() {

    }
}
