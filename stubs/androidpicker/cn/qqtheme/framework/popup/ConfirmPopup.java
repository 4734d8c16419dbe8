/*
 * Stand-in for AndroidPicker's ConfirmPopup (with its base BasicPopup folded in): a dialog, at the
 * bottom of the screen unless moved, with a top bar of 取消, the title and 确定 above the view that
 * makeCenterView builds. 确定 calls onSubmit, then closes the dialog; 取消 only closes it.
 */
package cn.qqtheme.framework.popup;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.qqtheme.framework.util.ConvertUtils;

public abstract class ConfirmPopup {
    protected Activity activity;
    private final Dialog dialog;
    private CharSequence titleText = "";
    private TextView titleView;
    private LinearLayout topBar;
    private int topPadding;
    private boolean halfScreen;
    private boolean prepared;

    public ConfirmPopup(Activity activity) {
        this.activity = activity;
        topPadding = ConvertUtils.toPx(activity, 10);
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setGravity(Gravity.BOTTOM);
    }

    protected abstract View makeCenterView();

    protected void onSubmit() {
    }

    public void setTitleText(CharSequence text) {
        titleText = text;
        if (titleView != null) {
            titleView.setText(text);
        }
    }

    public void setTopPadding(int topPadding) {
        this.topPadding = topPadding;
        if (topBar != null) {
            topBar.setPadding(0, topPadding, 0, topPadding);
        }
    }

    public void setGravity(int gravity) {
        dialog.getWindow().setGravity(gravity);
    }

    public void setHalfScreen(boolean halfScreen) {
        this.halfScreen = halfScreen;
    }

    public void setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
    }

    public void show() {
        // The content, and so makeCenterView, is built once, on the first show.
        if (!prepared) {
            dialog.setContentView(makeContentView());
            prepared = true;
        }
        int height = halfScreen ? activity.getResources().getDisplayMetrics().heightPixels / 2
                : ViewGroup.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, height);
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    private View makeContentView() {
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        topBar = new LinearLayout(activity);
        topBar.setGravity(Gravity.CENTER_VERTICAL);
        topBar.setPadding(0, topPadding, 0, topPadding);
        TextView cancelButton = makeButton("取消");
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        titleView = new TextView(activity);
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextColor(Color.BLACK);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        titleView.setText(titleText);
        TextView submitButton = makeButton("确定");
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSubmit();
                dismiss();
            }
        });
        topBar.addView(cancelButton);
        topBar.addView(titleView, new LinearLayout.LayoutParams(0,
                ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        topBar.addView(submitButton);
        root.addView(topBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        View line = new View(activity);
        line.setBackgroundColor(0xFFDDDDDD);
        root.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

        // Weight 1 lets the center view fill the rest of a half-screen dialog.
        root.addView(makeCenterView(), new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        return root;
    }

    private TextView makeButton(String text) {
        TextView button = new TextView(activity);
        button.setText(text);
        button.setTextColor(0xFF0288CE);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        int padding = ConvertUtils.toPx(activity, 15);
        button.setPadding(padding, 0, padding, 0);
        return button;
    }
}
