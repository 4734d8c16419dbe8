/*
 * Draws a completion ring: a full grey circle, a blue arc over it whose sweep follows progress,
 * and the percentage as text at the centre. setProgress clamps the value and asks for a redraw;
 * onMeasure gives a default square size; onDraw fits the ring into the padded area and draws all
 * three parts each time. The paints are built once in the constructor and reused on every draw.
 */
package com.zenroza.workcloud.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * 月计划完成度圆环: a grey ring with an arc from 12 o'clock covering the progress, and the
 * percentage written in the middle.
 */
public class CircleScaleView extends View {

    /**
     * Kept in 0..100 by setProgress; 0 draws the grey ring and "0%" but no arc.
     */
    private int progress = 0;
    private Paint ringPaint;
    private Paint arcPaint;
    private Paint textPaint;
    private RectF arcBounds = new RectF();

    public CircleScaleView(Context context) {
        this(context, null);
    }

    public CircleScaleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleScaleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setColor(Color.rgb(232, 236, 240));
        // The stroke width is also read in onDraw to keep the ring inside the view.
        ringPaint.setStrokeWidth(dpToPx(8));

        arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setColor(Color.rgb(46, 125, 215));
        arcPaint.setStrokeWidth(dpToPx(8));
        // Round caps extend the arc's ends by half the stroke, so a small progress still shows as
        // a dot.
        arcPaint.setStrokeCap(Paint.Cap.ROUND);

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.rgb(46, 125, 215));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20,
                getResources().getDisplayMetrics()));
    }

    /**
     * Values below 0 draw as 0 and above 100 as 100.
     */
    public void setProgress(int progress) {
        // For example 130 is stored as 100 and -5 as 0.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // wrap_content gives a 100 dp square.
        int size = dpToPx(100);
        // An exact size from the parent is used as given; an at-most size caps the 100 dp default.
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        // The stroke is centred on the path, so half of it lies outside the radius; subtracting
        // the full width keeps it inside. At density 2 a 200 px content square with a 16 px stroke
        // gives radius 92, whose outer edge is at 100.
        float radius = (Math.min(width, height) - ringPaint.getStrokeWidth()) / 2;
        // Too small a view draws nothing, not even the text.
        if (radius <= 0) {
            return;
        }
        float centerX = getPaddingLeft() + width / 2;
        float centerY = getPaddingTop() + height / 2;
        arcBounds.set(centerX - radius, centerY - radius, centerX + radius, centerY + radius);
        canvas.drawCircle(centerX, centerY, radius, ringPaint);
        if (progress > 0) {
            // -90 degrees starts at 12 o'clock and a positive sweep runs clockwise; progress 25
            // sweeps 90 degrees to 3 o'clock.
            canvas.drawArc(arcBounds, -90, 360f * progress / 100, false, arcPaint);
        }
        // Baseline shifted so the text is centred vertically on the ring's centre.
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        // Ascent is negative and descent positive, so subtracting their average lowers the
        // baseline until the glyphs' middle meets centerY.
        float baseline = centerY - (metrics.ascent + metrics.descent) / 2;
        canvas.drawText(progress + "%", centerX, baseline, textPaint);
    }

    /**
     * The cast drops fractions rather than rounding: 8 dp at density 1.5 gives 12, 5.3 px would
     * give 5.
     */
    private int dpToPx(float dps) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dps, getResources().getDisplayMetrics());
    }
}
