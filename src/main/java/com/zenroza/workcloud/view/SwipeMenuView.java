package com.zenroza.workcloud.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.Scroller;

/**
 * 侧滑菜单: the first child is the row's content and fills the width; the second child (the
 * menu, e.g. delete_layout) is laid out just past the right edge. Dragging left scrolls the menu
 * in; on release the row settles fully open when more than half the menu shows or the fling was
 * fast to the left, and closed otherwise.
 */
public class SwipeMenuView extends FrameLayout {

    private static final int SETTLE_DURATION = 250;

    private Scroller scroller;
    private int touchSlop;
    private int minFlingVelocity;
    private VelocityTracker velocityTracker;
    private float downX;
    private float downY;
    private float lastX;
    private boolean dragging = false;
    private boolean open = false;

    public SwipeMenuView(Context context) {
        this(context, null);
    }

    public SwipeMenuView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeMenuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        scroller = new Scroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity() * 4;
    }

    /**
     * True once the row has settled open, or is settling there, until close() or a drag back.
     */
    public boolean isOpen() {
        return open;
    }

    /**
     * True while a finger drags the row or the row is still sliding to its rest position.
     */
    public boolean isMove() {
        // Judged by the time passed rather than isFinished alone, which only updates on a draw.
        return dragging || (!scroller.isFinished() && scroller.timePassed() < scroller.getDuration());
    }

    public void close() {
        smoothScrollTo(0);
    }

    private View getMenu() {
        return getChildCount() > 1 ? getChildAt(1) : null;
    }

    private int getMenuWidth() {
        View menu = getMenu();
        return menu == null || menu.getVisibility() == GONE ? 0 : menu.getMeasuredWidth();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        View menu = getMenu();
        if (menu != null) {
            // FrameLayout placed the menu over the content; move it just past the right edge.
            int menuLeft = getWidth();
            menu.layout(menuLeft, menu.getTop(), menuLeft + menu.getMeasuredWidth(), menu.getBottom());
        }
        if (open && scroller.isFinished()) {
            scrollTo(getMenuWidth(), 0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                lastX = downX;
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                float dy = ev.getY() - downY;
                if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
                    startDrag(ev.getX());
                }
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        trackVelocity(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                lastX = downX;
                super.onTouchEvent(ev);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    float dx = ev.getX() - downX;
                    float dy = ev.getY() - downY;
                    if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
                        // A drag is not a tap: cancel the press so no click follows.
                        MotionEvent cancel = MotionEvent.obtain(ev);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        super.onTouchEvent(cancel);
                        cancel.recycle();
                        startDrag(ev.getX());
                    } else {
                        return super.onTouchEvent(ev);
                    }
                }
                dragBy(lastX - ev.getX());
                lastX = ev.getX();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    float velocity = 0;
                    if (velocityTracker != null) {
                        velocityTracker.computeCurrentVelocity(1000);
                        velocity = velocityTracker.getXVelocity();
                    }
                    settle(velocity);
                    return true;
                }
                releaseVelocityTracker();
                return super.onTouchEvent(ev);
        }
        return super.onTouchEvent(ev);
    }

    private void startDrag(float x) {
        dragging = true;
        lastX = x;
        if (!scroller.isFinished()) {
            scroller.abortAnimation();
        }
        if (getParent() != null) {
            // Keeps the list from taking the gesture as a vertical scroll.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
    }

    private void dragBy(float distance) {
        int target = (int) (getScrollX() + distance);
        scrollTo(Math.max(0, Math.min(getMenuWidth(), target)), 0);
    }

    private void settle(float velocityX) {
        dragging = false;
        releaseVelocityTracker();
        int menuWidth = getMenuWidth();
        boolean toOpen;
        if (Math.abs(velocityX) > minFlingVelocity) {
            toOpen = velocityX < 0;
        } else {
            toOpen = getScrollX() > menuWidth / 2;
        }
        smoothScrollTo(toOpen ? menuWidth : 0);
    }

    private void smoothScrollTo(int x) {
        open = x > 0;
        if (!scroller.isFinished()) {
            scroller.abortAnimation();
        }
        scroller.startScroll(getScrollX(), 0, x - getScrollX(), 0, SETTLE_DURATION);
        removeCallbacks(settleStep);
        postOnAnimation(settleStep);
    }

    /**
     * Moves the row one frame along the settle animation and asks for the next frame until done.
     */
    private final Runnable settleStep = new Runnable() {
        @Override
        public void run() {
            if (scroller.computeScrollOffset()) {
                scrollTo(scroller.getCurrX(), 0);
                postOnAnimation(this);
            }
        }
    };

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // A row the list recycles comes back closed.
        removeCallbacks(settleStep);
        scroller.abortAnimation();
        scrollTo(0, 0);
        open = false;
        dragging = false;
    }

    private void trackVelocity(MotionEvent ev) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
    }

    private void releaseVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }
}
