/*
 * Shows a centered confirm dialog with a message given at construction and a no and a yes button.
 * onCreate inflates the layout, scales it with AutoUtils, then binds views before listeners,
 * because bindListeners uses the button fields that bindViews fills. Either button cancels the
 * dialog, and yes then calls the confirm listener if one was set.
 */
package com.zenroza.workcloud.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.zenroza.workcloud.R;
import com.zhy.autolayout.utils.AutoUtils;

/**
 * 自定义dialog
 */
public class PromptDialog extends Dialog implements View.OnClickListener {
    private String content;
    private View contentView;
    private TextView noButton,yesButton,promptView;
    private Activity activity;
    private PromptConfirmListener  confirmListener;

    public  PromptDialog(Context context,String  content) {
        // content is stored after the theme constructor returns but is only read in bindViews
        // during onCreate, which runs when the dialog is first shown.
        this(context, R.style.NoAnimDialog);
        activity=(Activity)context;
        this.content=content;
    }

    public PromptDialog(Context context, int themeResId) {
        super(context, themeResId);
        // The cast throws ClassCastException if the context is not an Activity.
        activity=(Activity)context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView = getLayoutInflater().inflate(R.layout.dialog_prompt, null);
        AutoUtils.auto(contentView);
        setContentView(contentView);
        this.bindViews();
        this.bindListeners();
    }

    private void bindViews() {
        noButton = (TextView) contentView.findViewById(R.id.no);
        yesButton = (TextView) contentView.findViewById(R.id.yes);
        promptView=(TextView)contentView.findViewById(R.id.prompt_content);
        promptView.setText(content);
    }
    private void bindListeners() {
        noButton.setOnClickListener(this);
        yesButton.setOnClickListener(this);
    }
    public void showCentered() {
        // Touching outside also cancels the dialog, and in that case the confirm listener is not
        // called.
        setCanceledOnTouchOutside(true);
        getWindow().setGravity(Gravity.CENTER);
        show();
    }

    private void dismissDialog() {
        cancel();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.no:
                dismissDialog();
                break;
            case R.id.yes:
                // The dialog is cancelled before the listener runs, so the listener sees it
                // already closed.
                dismissDialog();
                if(confirmListener!=null){
                    confirmListener.onConfirm();
                }
                break;
        }
    }
    public interface PromptConfirmListener {
        void onConfirm();
    }

    public  void setConfirmListener(PromptConfirmListener  confirmListener){
        this.confirmListener=confirmListener;
    }


}
