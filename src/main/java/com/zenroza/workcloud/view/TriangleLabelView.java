package com.zenroza.workcloud.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * 三角角标: a right triangle filling the view's top-right half, with a small fixed primary text
 * "等级" over the secondary text (the product grade), both written along the diagonal. The view is meant
 * to sit in the top-right corner of its card.
 */
public class TriangleLabelView extends View {

    private static final String PRIMARY_TEXT = "等级";

    private String secondaryText = "";
    private Paint trianglePaint;
    private Paint primaryPaint;
    private Paint secondaryPaint;
    private Path trianglePath = new Path();

    public TriangleLabelView(Context context) {
        this(context, null);
    }

    public TriangleLabelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TriangleLabelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        trianglePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        trianglePaint.setColor(Color.rgb(255, 179, 0));

        primaryPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        primaryPaint.setColor(Color.WHITE);
        primaryPaint.setTextAlign(Paint.Align.CENTER);
        primaryPaint.setTextSize(spToPx(9));

        secondaryPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        secondaryPaint.setColor(Color.WHITE);
        secondaryPaint.setTextAlign(Paint.Align.CENTER);
        secondaryPaint.setTypeface(Typeface.DEFAULT_BOLD);
        secondaryPaint.setTextSize(spToPx(12));
    }

    public void setSecondaryText(String text) {
        secondaryText = text == null ? "" : text;
        setContentDescription(PRIMARY_TEXT + secondaryText);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // wrap_content gives a 56 dp square, the smallest that fits both texts.
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 56,
                getResources().getDisplayMetrics());
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float width = getWidth();
        float height = getHeight();
        trianglePath.reset();
        trianglePath.moveTo(0, 0);
        trianglePath.lineTo(width, 0);
        trianglePath.lineTo(width, height);
        trianglePath.close();
        canvas.drawPath(trianglePath, trianglePaint);

        // The texts run parallel to the diagonal, secondary just inside it and primary above it
        // towards the corner. Rotated about the diagonal's midpoint, -y points to the corner.
        Paint.FontMetrics primaryMetrics = primaryPaint.getFontMetrics();
        Paint.FontMetrics secondaryMetrics = secondaryPaint.getFontMetrics();
        float gap = Math.min(width, height) * 0.08f;
        float secondaryBaseline = -(gap + secondaryMetrics.descent);
        float primaryBaseline = secondaryBaseline + secondaryMetrics.ascent - primaryMetrics.descent;
        canvas.save();
        canvas.translate(width / 2, height / 2);
        canvas.rotate((float) Math.toDegrees(Math.atan2(height, width)));
        canvas.drawText(PRIMARY_TEXT, 0, primaryBaseline, primaryPaint);
        canvas.drawText(secondaryText, 0, secondaryBaseline, secondaryPaint);
        canvas.restore();
    }

    private float spToPx(float sps) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sps, getResources().getDisplayMetrics());
    }
}
