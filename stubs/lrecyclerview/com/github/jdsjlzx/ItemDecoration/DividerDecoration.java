/*
 * Stand-in for LRecyclerView's DividerDecoration: a line of the given height and colour under each
 * row of a vertical list but the last, inset left and right by the padding. Header and footer rows
 * of an LRecyclerViewAdapter get none.
 */
package com.github.jdsjlzx.ItemDecoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;

public class DividerDecoration extends RecyclerView.ItemDecoration {
    private final int height;
    private final int padding;
    private final Paint paint = new Paint();

    private DividerDecoration(int height, int padding, int color) {
        this.height = height;
        this.padding = padding;
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, 0, hasDivider(view, parent) ? height : 0);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft() + padding;
        int right = parent.getWidth() - parent.getPaddingRight() - padding;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (hasDivider(child, parent)) {
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                int top = child.getBottom() + params.bottomMargin + Math.round(child.getTranslationY());
                c.drawRect(left, top, right, top + height, paint);
            }
        }
    }

    private boolean hasDivider(View view, RecyclerView parent) {
        RecyclerView.Adapter adapter = parent.getAdapter();
        int position = parent.getChildAdapterPosition(view);
        if (adapter == null || position == RecyclerView.NO_POSITION) {
            return false;
        }
        int next = position + 1;
        if (adapter instanceof LRecyclerViewAdapter) {
            LRecyclerViewAdapter wrapper = (LRecyclerViewAdapter) adapter;
            return !wrapper.isHeader(position) && !wrapper.isFooter(position)
                    && next < wrapper.getItemCount() && !wrapper.isFooter(next);
        }
        return next < adapter.getItemCount();
    }

    public static class Builder {
        private final Context context;
        private float heightDp = 1;
        private float paddingDp;
        private int colorRes;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setHeight(float dp) {
            heightDp = dp;
            return this;
        }

        public Builder setPadding(float dp) {
            paddingDp = dp;
            return this;
        }

        public Builder setColorResource(int colorRes) {
            this.colorRes = colorRes;
            return this;
        }

        public DividerDecoration build() {
            int color = colorRes != 0 ? ContextCompat.getColor(context, colorRes) : Color.BLACK;
            return new DividerDecoration(toPixels(heightDp), toPixels(paddingDp), color);
        }

        private int toPixels(float dp) {
            return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                    context.getResources().getDisplayMetrics()));
        }
    }
}
