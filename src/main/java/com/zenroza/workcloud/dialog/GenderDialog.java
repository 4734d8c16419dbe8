/*
 * Centered chooser with two rows that closes itself and passes the chosen gender to a listener as
 * a Chinese label. onCreate inflates dialog_choose_gender, scales it, binds the man and woman rows
 * and routes both to onClick. Each tap cancels the dialog first, then calls OnGenderSelectListener
 * with 男 or 女 if a listener is set.
 */
package com.zenroza.workcloud.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import com.zenroza.workcloud.R;
import com.zhy.autolayout.utils.AutoUtils;

/**
 * 性别选择弹窗
 */

public class GenderDialog extends Dialog implements View.OnClickListener {

    private View contentView;
    private LinearLayout manLayout, womanLayout;

    private Activity activity;
    private OnGenderSelectListener listener;

    /**
     * Takes the Activity and theme directly; there is no default theme, so the caller must supply
     * one.
     */
    public GenderDialog(Activity activity, int themeResId) {
        super(activity, themeResId);
        this.activity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView = getLayoutInflater().inflate(R.layout.dialog_choose_gender, null);
        AutoUtils.autoSize(contentView);
        setContentView(contentView);
        bindViews();
        setListeners();
    }

    private void bindViews() {
        manLayout = (LinearLayout) contentView.findViewById(R.id.man);
        womanLayout = (LinearLayout) contentView.findViewById(R.id.woman);
    }

    private void setListeners() {
        manLayout.setOnClickListener(this);
        womanLayout.setOnClickListener(this);
    }

    /**
     * Outside taps cancel without calling the listener, so dismissing without picking produces no
     * callback.
     */
    public void showCenter() {
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        super.show();
    }

    private void dismissDialog() {
        super.cancel();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.man:
                dismissDialog();
                if (listener != null) {
                    // The value passed is the literal label string, not a code.
                    listener.onGenderSelected("男");
                }
                break;
            case R.id.woman:
                dismissDialog();
                // With no listener set, a tap only closes the dialog.
                if (listener != null) {
                    listener.onGenderSelected("女");
                }
                break;
        }
    }

    public void setOnGenderSelectListener(OnGenderSelectListener listener) {
        this.listener = listener;
    }

    public interface OnGenderSelectListener {
        void onGenderSelected(String gender);
    }

}
