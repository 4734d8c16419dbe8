/*
 * Centered confirmation shown before saving an order, warning that the order will be marked as
 * placed and can no longer be cancelled. onCreate inflates dialog_down_order, binds the yes and no
 * buttons and sets the prompt with part of it recolored. Both buttons cancel the dialog, and yes
 * then calls OnConfirmListener if one is set.
 */
package com.zenroza.workcloud.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.zenroza.workcloud.R;
import com.zhy.autolayout.utils.AutoUtils;

/**
 * 订单下单弹窗
 */

public class OrderDownDialog extends Dialog implements View.OnClickListener {

    private View contentView;
    private TextView yesButton, noButton, promptText;

    private Activity activity;
    private OnConfirmListener listener;

    /**
     * context must be an Activity: the cast throws ClassCastException otherwise, and bindViews
     * later uses activity to read the highlight color.
     */
    public OrderDownDialog(Context context) {
        this(context, R.style.NoAnimDialog);
        this.activity = (Activity) context;
    }

    public OrderDownDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.activity = (Activity) context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView = getLayoutInflater().inflate(R.layout.dialog_down_order, null);
        AutoUtils.autoSize(contentView);
        setContentView(contentView);
        bindViews();
        setListeners();
    }

    private void bindViews() {
        noButton = (TextView) contentView.findViewById(R.id.no);
        yesButton = (TextView) contentView.findViewById(R.id.yes);
        promptText = (TextView) contentView.findViewById(R.id.prompt_content);
        String prompt = new String("点击保存后订单状态将变为已下单，生产线会为其进行派单，将不可取消。");
        SpannableString spannableString = new SpannableString(prompt);
        //改变该字符的文字颜色
        spannableString.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.number_date)), 12, 15, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        promptText.setText(spannableString);
    }

    private void setListeners() {
        noButton.setOnClickListener(this);
        yesButton.setOnClickListener(this);
    }

    /**
     * Outside taps cancel the dialog without calling the listener.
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
