/*
 * Draws an image and then overlays green L-shaped brackets on its four corners, each made of two
 * 18 dp lines drawn with a 5 dp stroke.
 */
package com.zenroza.workcloud.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.util.TypedValue;

/**
 * 扫描图片View
 */

public class ScanImageView extends AppCompatImageView {

    private Context context;

    public ScanImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public ScanImageView(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        // A new Paint is built on every draw, after the image itself has been drawn by the
        // superclass.
        Paint paint = new Paint();
        paint.setColor(Color.rgb(9, 187, 7));
        paint.setAntiAlias(true);
        paint.setStrokeWidth(toPixels(5));
        // The lines are drawn in pairs: top-left, bottom-left, top-right and bottom-right. In each
        // pair, one line runs along the vertical edge and one along the horizontal edge from the
        // corner.
        canvas.drawLine(0, 0, 0,
                toPixels(18), paint);
        canvas.drawLine(0, 0, toPixels(18), 0,
                paint);
        canvas.drawLine(0, height
                        - toPixels(18), 0, height,
                paint);
        canvas.drawLine(0, height, toPixels(18),
                height, paint);
        canvas.drawLine(width
                        - toPixels(18), 0, width, 0,
                paint);
        canvas.drawLine(width, 0, width, toPixels(18), paint);
        canvas.drawLine(width, height
                - toPixels(18), width, height, paint);
        canvas.drawLine(width
                - toPixels(18), height, width, height, paint);
    }

    public int dpToPx(float dps) {
        // Scales dp by the screen density and truncates the result; at density 1.5, 18 dp gives 27
        // px and 5 dp gives 7.5, which becomes 7.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dps, context.getResources().getDisplayMetrics());
    }

    /**
     * Same result as dpToPx; onDraw uses this name.
     */
    public int toPixels(float dps) {
        return dpToPx(dps);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

}
