/*
 * Shows a centered dialog with a cancel and a save button over a fixed layout. onCreate inflates
 * and scales the layout, then binds views before listeners, because bindListeners uses the fields
 * that bindViews fills. Both buttons cancel the dialog, and save then calls the confirm listener
 * if one is set.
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
public class SaveHintDialog extends Dialog implements View.OnClickListener {
    private View contentView;
    private TextView cancelButton,saveButton;
    private Activity activity;
    private SaveHintConfirmListener confirmListener;

    public  SaveHintDialog(Context context) {
        this(context, R.style.NoAnimDialog);
        activity=(Activity)context;
    }

    public SaveHintDialog(Context context, int themeResId) {
        super(context, themeResId);
        // The cast throws ClassCastException when the context is not an Activity.
        activity=(Activity)context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView = getLayoutInflater().inflate(R.layout.dialog_save_hint, null);
        // Uses AutoUtils.autoSize here, not AutoUtils.auto as in the prompt dialog.
        AutoUtils.autoSize(contentView);
        setContentView(contentView);
        this.bindViews();
        this.bindListeners();
    }

    private void bindViews() {
        cancelButton = (TextView) contentView.findViewById(R.id.cancel);
        saveButton = (TextView) contentView.findViewById(R.id.save);
    }
    private void bindListeners() {
        cancelButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
    }
    public void showCentered() {
        // Touching outside cancels without calling the confirm listener.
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
            case R.id.cancel:
                dismissDialog();
                break;
            case R.id.save:
                // Cancelled first, so the listener runs after the dialog has closed.
                dismissDialog();
                if(confirmListener!=null){
                    confirmListener.onConfirm();
                }
                break;
        }
    }
    public interface SaveHintConfirmListener {
        void onConfirm();
    }

    public  void setConfirmListener(SaveHintConfirmListener  confirmListener){
        this.confirmListener=confirmListener;
    }


}
