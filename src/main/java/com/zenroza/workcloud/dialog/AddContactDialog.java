/*
 * Shows a centered yes/no confirmation built from the dialog_add_contact layout and reports only a
 * yes tap. onCreate inflates and scales the layout, binds the two buttons and routes both clicks
 * to onClick. Either button cancels the dialog, and yes then calls the registered
 * OnConfirmListener. Callers construct it with an Activity, optionally set the listener, then call
 * showCenter.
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
 * 是否添加联系人弹窗
 */

public class AddContactDialog extends Dialog implements View.OnClickListener {

    private View contentView;
    private TextView yesButton, noButton;

    private Activity activity;
    private OnConfirmListener listener;

    /**
     * The context is cast to Activity, so passing any other Context throws ClassCastException; the
     * theme defaults to NoAnimDialog.
     */
    public AddContactDialog(Context context) {
        this(context, R.style.NoAnimDialog);
        this.activity = (Activity) context;
    }

    public AddContactDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.activity = (Activity) context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView = getLayoutInflater().inflate(R.layout.dialog_add_contact, null);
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
     * Tapping outside the window also cancels it, which closes the dialog without calling the
     * listener.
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
                // Cancels before notifying, so the listener runs while the dialog is already
                // closing.
                dismissDialog();
                // The listener is optional; with none set, yes behaves exactly like no.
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
