/*
 * Loading dialog whose text gets animated trailing dots. onCreate inflates loadding_anim_dialog,
 * sets the message and starts the dots, and dismissLoading stops the dots before cancelling.
 */
package com.zenroza.workcloud.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zenroza.workcloud.R;
import com.zenroza.workcloud.bean.JumpingBeans;
import com.zhy.autolayout.utils.AutoUtils;

/**
 * Loading对话框
 */

public class LoadingDialog extends Dialog {

    private View contentView;
    private TextView loadingText;
    private JumpingBeans jumpingDots;

    private String message;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView = getLayoutInflater().inflate(R.layout.loadding_anim_dialog, null);
        AutoUtils.autoSize(contentView);
        setContentView(contentView);
        bindViews();
    }

    private void bindViews() {
        loadingText = (TextView) contentView.findViewById(R.id.loadding_text);
        loadingText.setText(message);
        jumpingDots = JumpingBeans.with(loadingText).appendJumpingDots().build();
    }

    /**
     * Call this only after the dialog has been created: jumpingDots is built in onCreate and is
     * null before then, which would throw NullPointerException.
     */
    public void dismissLoading() {
        jumpingDots.stopJumping();
        super.cancel();
    }

    public LoadingDialog(Context context) {
        super(context);
    }

}
