/*
 * Stand-in for SuspensionIndexBar's SuspensionDecoration: draws a group title row ("A", "B", ...)
 * above the first item of each group, and keeps the title of the topmost visible group pinned at
 * the top of the list, pushed up by the next group's title as it arrives.
 */
package com.mcxtzhang.indexlib.suspension;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

import java.util.List;

public class SuspensionDecoration extends RecyclerView.ItemDecoration {

    private static final int COLOR_TITLE_BG = 0xFFEEEEEE;
    private static final int COLOR_TITLE_FONT = 0xFF999999;

    private List<? extends ISuspensionInterface> mDatas;
    private int mHeaderViewCount;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect mBounds = new Rect();
    private final int mTitleHeight;
    private final int mTitlePaddingLeft;

    public SuspensionDecoration(Context context, List<? extends ISuspensionInterface> datas) {
        mDatas = datas;
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        mTitleHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, metrics);
        mTitlePaddingLeft = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, metrics);
        mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, metrics));
    }

    public SuspensionDecoration setmDatas(List<? extends ISuspensionInterface> datas) {
        mDatas = datas;
        return this;
    }

    /** Rows the list shows above the first data item, e.g. a refresh header and a header view. */
    public SuspensionDecoration setHeaderViewCount(int headerViewCount) {
        mHeaderViewCount = headerViewCount;
        return this;
    }

    /** Whether the data item at dataPosition starts a new group. */
    private boolean hasTitle(int dataPosition) {
        if (mDatas == null || dataPosition < 0 || dataPosition >= mDatas.size()) {
            return false;
        }
        ISuspensionInterface item = mDatas.get(dataPosition);
        String tag = item.getSuspensionTag();
        if (!item.isShowSuspension() || tag == null) {
            return false;
        }
        return dataPosition == 0 || !tag.equals(mDatas.get(dataPosition - 1).getSuspensionTag());
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
        int dataPosition = params.getViewLayoutPosition() - mHeaderViewCount;
        if (hasTitle(dataPosition)) {
            outRect.set(0, mTitleHeight, 0, 0);
        } else {
            outRect.set(0, 0, 0, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            int dataPosition = params.getViewLayoutPosition() - mHeaderViewCount;
            if (hasTitle(dataPosition)) {
                int bottom = child.getTop() - params.topMargin;
                drawTitle(c, left, bottom - mTitleHeight, right, bottom,
                        mDatas.get(dataPosition).getSuspensionTag());
            }
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (mDatas == null || !(parent.getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }
        int layoutPosition = ((LinearLayoutManager) parent.getLayoutManager()).findFirstVisibleItemPosition();
        int dataPosition = layoutPosition - mHeaderViewCount;
        if (dataPosition < 0 || dataPosition >= mDatas.size()) {
            return;
        }
        ISuspensionInterface item = mDatas.get(dataPosition);
        String tag = item.getSuspensionTag();
        if (!item.isShowSuspension() || tag == null) {
            return;
        }
        RecyclerView.ViewHolder holder = parent.findViewHolderForLayoutPosition(layoutPosition);
        if (holder == null) {
            return;
        }
        View child = holder.itemView;
        boolean pushed = false;
        if (dataPosition + 1 < mDatas.size()) {
            String nextTag = mDatas.get(dataPosition + 1).getSuspensionTag();
            if (nextTag != null && !nextTag.equals(tag) && child.getHeight() + child.getTop() < mTitleHeight) {
                // The next group's title has reached the pinned one and pushes it up.
                c.save();
                pushed = true;
                c.translate(0, child.getHeight() + child.getTop() - mTitleHeight);
            }
        }
        int top = parent.getPaddingTop();
        drawTitle(c, parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(),
                top + mTitleHeight, tag);
        if (pushed) {
            c.restore();
        }
    }

    private void drawTitle(Canvas c, int left, int top, int right, int bottom, String tag) {
        mPaint.setColor(COLOR_TITLE_BG);
        c.drawRect(left, top, right, bottom, mPaint);
        mPaint.setColor(COLOR_TITLE_FONT);
        mPaint.getTextBounds(tag, 0, tag.length(), mBounds);
        c.drawText(tag, left + mTitlePaddingLeft, top + (bottom - top) / 2 + mBounds.height() / 2, mPaint);
    }
}
