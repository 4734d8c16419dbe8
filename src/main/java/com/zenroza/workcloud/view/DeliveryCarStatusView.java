/*
 * Draws a car's delivery state as four steps across the width, each a dot over its name, with a
 * line joining each dot to the one before. setCarStatus turns a status string into a step from 1
 * to 4, sets the content description and asks for a redraw. onDraw colours every step up to that
 * one, and the lines into them, in the colour of the current step; later steps are grey, and the
 * current step has the full-size dot and bold text.
 */
package com.zenroza.workcloud.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * 车辆发货状态: four steps in a row, dot plus name, joined by lines. Steps up to the car's status
 * are drawn in that status's colour and the rest in grey.
 */
public class DeliveryCarStatusView extends View {

    /**
     * Status "1" is a car with no trace data yet; "2" to "4" are the later stages, from which on
     * the car's trace can be looked at.
     */
    private static final String[] STEP_NAMES = {"待装车", "已装车", "运输中", "已到达"};
    /**
     * Indexed by step - 1; only the current step's colour is used, and every reached step takes
     * it.
     */
    private static final int[] STEP_COLORS = {
            Color.rgb(160, 164, 168),
            Color.rgb(92, 116, 255),
            Color.rgb(255, 179, 0),
            Color.rgb(73, 212, 127)
    };
    /**
     * Dot and line colour of steps not yet reached; their names use IDLE_TEXT_COLOR.
     */
    private static final int IDLE_COLOR = Color.rgb(221, 221, 221);
    private static final int IDLE_TEXT_COLOR = Color.rgb(153, 153, 153);

    /**
     * 1..4; anything else set through setCarStatus shows as 1.
     */
    private int step = 1;
    /**
     * These paints are shared by all steps; onDraw sets their colour and typeface again for each
     * one.
     */
    private Paint dotPaint;
    private Paint linePaint;
    private Paint textPaint;
    private float dotRadius;
    private float textGap;

    public DeliveryCarStatusView(Context context) {
        this(context, null);
    }

    public DeliveryCarStatusView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DeliveryCarStatusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Dot and gap sizes are fixed here in pixels and used by both onMeasure and onDraw.
        dotRadius = dpToPx(5);
        textGap = dpToPx(6);
        dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setStrokeWidth(dpToPx(2));
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
                getResources().getDisplayMetrics()));
    }

    /**
     * @param status "1" to "4"
     */
    public void setCarStatus(String status) {
        // null, "1" and any string other than "2", "3" or "4" leave this at 1, so step - 1 is
        // always a valid index.
        int value = 1;
        if (status != null) {
            switch (status) {
                case "2":
                    value = 2;
                    break;
                case "3":
                    value = 3;
                    break;
                case "4":
                    value = 4;
                    break;
            }
        }
        step = value;
        // The name of the current step becomes what accessibility services announce for the view.
        setContentDescription(STEP_NAMES[step - 1]);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        // Ascent is negative, so descent minus ascent is the text height; the view is one dot
        // diameter, the gap and one line of text tall.
        int height = (int) Math.ceil(dotRadius * 2 + textGap + metrics.descent - metrics.ascent)
                + getPaddingTop() + getPaddingBottom();
        // 240 dp of content width is asked for; resolveSize lets the parent's exact or smaller
        // size win.
        int width = dpToPx(240) + getPaddingLeft() + getPaddingRight();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = STEP_NAMES.length;
        float left = getPaddingLeft();
        // The content width is split into four equal cells, with one dot centred in each.
        float cellWidth = (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) count;
        float dotY = getPaddingTop() + dotRadius;
        // Ascent is negative, so subtracting it puts the baseline one ascent below the gap under
        // the dot, leaving the text's top at the gap.
        float textY = dotY + dotRadius + textGap - textPaint.getFontMetrics().ascent;
        // Read once, since every reached step uses the current step's colour.
        int activeColor = STEP_COLORS[step - 1];

        for (int i = 0; i < count; i++) {
            float x = left + cellWidth * i + cellWidth / 2;
            // Step 3, for example, marks indices 0, 1 and 2 as reached and index 3 as grey.
            boolean reached = i < step;
            if (i > 0) {
                // The line into a step takes that step's state.
                linePaint.setColor(reached ? activeColor : IDLE_COLOR);
                // Runs from the edge of the previous dot to the edge of this one, so the line does
                // not cross either dot.
                canvas.drawLine(x - cellWidth + dotRadius, dotY, x - dotRadius, dotY, linePaint);
            }
            dotPaint.setColor(reached ? activeColor : IDLE_COLOR);
            // The current step's dot is full size; all other dots are drawn at 0.7 of the radius.
            canvas.drawCircle(x, dotY, i == step - 1 ? dotRadius : dotRadius * 0.7f, dotPaint);

            textPaint.setColor(reached ? activeColor : IDLE_TEXT_COLOR);
            // Set for each step, since the shared paint would otherwise keep the last typeface.
            textPaint.setTypeface(i == step - 1 ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            canvas.drawText(STEP_NAMES[i], x, textY, textPaint);
        }
    }

    private int dpToPx(float dps) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dps, getResources().getDisplayMetrics());
    }
}
