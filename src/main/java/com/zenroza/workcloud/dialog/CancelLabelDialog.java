/*
 * Shows a centered yes/no confirmation from the dialog_cancel_label layout and reports only a yes
 * tap. onCreate inflates and scales the layout, binds both buttons and sends their clicks to
 * onClick. Each button cancels the dialog; yes then calls OnConfirmListener if one has been set.
 * Construct it with an Activity, optionally set the listener, and show it with showCenter.
 */
package com.zenroza.workcloud.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.zenroza.workcloud.R;
import com.zhy.autolayout.utils.AutoUtils;

/**
 * 取消联系人标签弹窗
 *
 */

public class CancelLabelDialog extends Dialog implements View.OnClickListener {

    private View contentView;
    private TextView yesButton, noButton;
    private Activity activity;
    private OnConfirmListener listener;

    /**
     * The context must be an Activity, since the cast throws ClassCastException otherwise; the
     * theme defaults to NoAnimDialog.
     */
    public CancelLabelDialog(Context context) {
        this(context, R.style.NoAnimDialog);
        this.activity = (Activity) context;
    }

    public CancelLabelDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.activity = (Activity) context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView = getLayoutInflater().inflate(R.layout.dialog_cancel_label, null);
        AutoUtils.autoSize(contentView);
        setContentView(contentView);
        bindViews();
        setListeners();
    }

    private void bindViews() {
        noButton = (TextView) contentView.findViewById(R.id.no);
        yesButton = (TextView) contentView.findViewById(R.id.yes);
    }

    private void setListeners() {
        noButton.setOnClickListener(this);
        yesButton.setOnClickListener(this);
    }

    /**
     * Outside taps cancel the dialog without calling the listener, the same as tapping no.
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
            case R.id.no:
                dismissDialog();
                break;
            case R.id.yes:
                dismissDialog();
                // The listener is optional; without one, yes only closes the dialog.
                if (listener != null) {
                    listener.onConfirm();
                }
                break;
        }
    }

    public void setOnConfirmListener(OnConfirmListener listener) {
        this.listener = listener;
    }

    public interface OnConfirmListener {
        void onConfirm();
    }
}
