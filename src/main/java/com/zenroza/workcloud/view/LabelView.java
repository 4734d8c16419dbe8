/*
 * Builds a removable tag as a FrameLayout holding the chip text and a round delete badge, both
 * created in code. The visibility override doubles as the edit mode switch: it sets the editing
 * flag and the badge's visibility together. One click handler and one long-click handler are set
 * on the frame at construction; the public setters only store the callbacks those handlers forward
 * to.
 */
package com.zenroza.workcloud.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 标签: the text in a rounded chip, with a delete badge on its top-right corner in edit mode.
 * <p>
 * setVisibility(VISIBLE) enters edit mode and setVisibility(INVISIBLE) leaves it; the chip itself
 * stays shown either way, only GONE hides it. A long press reports to OnLabelLongClickListener; a
 * tap reports to OnLabelClickListener only in edit mode, so a label is deleted only while its
 * badge shows.
 */
public class LabelView extends FrameLayout {

    private TextView textView;
    private TextView deleteBadge;
    /**
     * Read by the click handler; changed only through setVisibility.
     */
    private boolean editing = false;
    private OnLabelClickListener clickListener;
    private OnLabelLongClickListener longClickListener;

    public interface OnLabelClickListener {
        void onLabelClick();
    }

    public interface OnLabelLongClickListener {
        void onLabelLongClick(View v);
    }

    public LabelView(Context context) {
        this(context, null);
    }

    public LabelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LabelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        // The badge is 16 dp square; half of that is also the chip's top and right margin.
        int badgeSize = dpToPx(16);

        GradientDrawable chip = new GradientDrawable();
        chip.setColor(Color.rgb(242, 245, 248));
        chip.setStroke(dpToPx(1), Color.rgb(46, 125, 215));
        chip.setCornerRadius(dpToPx(14));

        textView = new TextView(context);
        textView.setBackground(chip);
        textView.setTextColor(Color.rgb(46, 125, 215));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setSingleLine(true);
        textView.setPadding(dpToPx(12), dpToPx(5), dpToPx(12), dpToPx(5));
        // The chip sits half a badge in from the top and right so the badge overlaps its corner.
        LayoutParams textParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // With these margins the badge's centre lands on the chip's top-right corner.
        textParams.topMargin = badgeSize / 2;
        textParams.rightMargin = badgeSize / 2;
        addView(textView, textParams);

        GradientDrawable badge = new GradientDrawable();
        badge.setShape(GradientDrawable.OVAL);
        badge.setColor(Color.rgb(241, 69, 61));

        deleteBadge = new TextView(context);
        deleteBadge.setBackground(badge);
        deleteBadge.setText("×");
        deleteBadge.setTextColor(Color.WHITE);
        deleteBadge.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        deleteBadge.setGravity(Gravity.CENTER);
        deleteBadge.setIncludeFontPadding(false);
        // Hidden until setVisibility(VISIBLE) shows it.
        deleteBadge.setVisibility(GONE);
        addView(deleteBadge, new LayoutParams(badgeSize, badgeSize, Gravity.TOP | Gravity.RIGHT));

        // The class's setOnClickListener takes its own listener type, so super is called to
        // install this handler; passing a View.OnClickListener to setOnClickListener reaches
        // View's method and replaces it.
        super.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (editing && clickListener != null) {
                    clickListener.onLabelClick();
                }
            }
        });
        super.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (longClickListener != null) {
                    longClickListener.onLabelLongClick(view);
                    // Returning true consumes the long press so no click follows; with no listener
                    // false lets View handle it as usual.
                    return true;
                }
                return false;
            }
        });
    }

    public void setText(String text) {
        textView.setText(text);
    }

    /**
     * Overloads View's method with a different parameter type; only stores the callback used in
     * edit mode.
     */
    public void setOnClickListener(OnLabelClickListener listener) {
        this.clickListener = listener;
    }

    public void setOnLongClickListener(OnLabelLongClickListener listener) {
        this.longClickListener = listener;
    }

    @Override
    public void setVisibility(int visibility) {
        // deleteBadge is null until initViews has run, so any earlier call is passed on unchanged,
        // as is GONE.
        if (visibility == GONE || deleteBadge == null) {
            super.setVisibility(visibility);
            return;
        }
        // VISIBLE sets editing on; INVISIBLE and any other value set it off and hide the badge.
        editing = visibility == VISIBLE;
        deleteBadge.setVisibility(editing ? VISIBLE : GONE);
        // The frame is always made visible here, whatever value was passed.
        super.setVisibility(VISIBLE);
    }

    private int dpToPx(float dps) {
        // The cast drops fractions: 14 dp at density 1.5 is 21 px, 5 dp at 1.5 is 7.5 and gives 7.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dps, getResources().getDisplayMetrics());
    }
}
