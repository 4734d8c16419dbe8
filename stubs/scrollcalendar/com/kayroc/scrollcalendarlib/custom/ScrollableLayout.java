/*
 * Stand-in for ScrollGridCalendar's ScrollableLayout: a vertical LinearLayout whose first child, the
 * month grid, scrolls away as the content below it is dragged up, and comes back when the content
 * is dragged down from its top. The grid folds to one row: with CalendarUtils.scale = 1 / (rows - 1)
 * the layout scrolls by all of the first child's height but one row, and every change of the
 * scroll is reported as onScroll(currentY, maxY).
 */
package com.kayroc.scrollcalendarlib.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.kayroc.scrollcalendarlib.utils.CalendarUtils;

public class ScrollableLayout extends LinearLayout {
    private final ScrollableHelper helper = new ScrollableHelper();
    private final Scroller scroller;
    private final int touchSlop;
    private final int minFlingVelocity;
    private final int maxFlingVelocity;
    private VelocityTracker velocityTracker;
    private OnScrollListener onScrollListener;
    private int maxY;
    private float downX, downY, lastY;
    private boolean dragging;

    public interface OnScrollListener {
        void onScroll(int currentY, int maxY);
    }

    public ScrollableLayout(Context context) {
        this(context, null);
    }

    public ScrollableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        scroller = new Scroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
    }

    public ScrollableHelper getHelper() {
        return helper;
    }

    public void setOnScrollListener(OnScrollListener listener) {
        onScrollListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The layout is taller than its window by maxY, so the content below the header still
        // fills the window once the header has scrolled away.
        int height = MeasureSpec.getSize(heightMeasureSpec);
        View head = getChildAt(0);
        if (head != null) {
            measureChildWithMargins(head, widthMeasureSpec, 0,
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST), 0);
            int headHeight = head.getMeasuredHeight();
            int rows = Math.round(1f / CalendarUtils.scale) + 1;
            maxY = headHeight - headHeight / rows;
        }
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height + maxY,
                MeasureSpec.EXACTLY));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                lastY = downY;
                dragging = false;
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                boolean vertical = Math.abs(dy) > touchSlop && Math.abs(dy) > Math.abs(ev.getX() - downX);
                // Up moves the header away while some is left; down brings it back once the
                // content's own list is at its top.
                if (vertical && (dy < 0 ? getScrollY() < maxY : getScrollY() > 0 && helper.isTop())) {
                    dragging = true;
                    lastY = ev.getY();
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                scrollBy(0, (int) (lastY - ev.getY()));
                lastY = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
                velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                int velocityY = (int) velocityTracker.getYVelocity();
                if (Math.abs(velocityY) > minFlingVelocity) {
                    scroller.fling(0, getScrollY(), 0, -velocityY, 0, 0, 0, maxY);
                    postInvalidate();
                }
                endDrag();
                break;
            case MotionEvent.ACTION_CANCEL:
                endDrag();
                break;
            default:
                break;
        }
        return true;
    }

    private void endDrag() {
        dragging = false;
        velocityTracker.recycle();
        velocityTracker = null;
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(0, scroller.getCurrY());
            postInvalidate();
        }
    }

    @Override
    public void scrollTo(int x, int y) {
        int currentY = Math.max(0, Math.min(y, maxY));
        if (currentY != getScrollY()) {
            super.scrollTo(0, currentY);
            if (onScrollListener != null) {
                onScrollListener.onScroll(currentY, maxY);
            }
        }
    }
}
