/*
 * Gives a ScrollView's single child an elastic overscroll: when a drag continues past the top or
 * bottom edge, the child is laid out shifted by half the finger distance. On release or cancel, it
 * slides back to its last laid-out bounds over 300 ms. Edge state is taken on touch down and
 * rechecked during moves until an edge is reached. The scroll view's own handling still receives
 * every event.
 */
package com.zenroza.workcloud.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ScrollView;

/**
 * 全局弹动效果的ScrollView
 */

public class ReboundScrollView extends ScrollView {

    private View contentView;
    /**
     * Refreshed on every layout pass and used as the rest position that the pulled child returns
     * to.
     */
    private Rect originalBounds = new Rect();
    private boolean topReached = false;
    private boolean bottomReached = false;
    private boolean pulled = false;
    private float downY;

    public ReboundScrollView(Context context) {
        super(context);
    }

    public ReboundScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        if (getChildCount() > 0) {
            contentView = getChildAt(0);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (contentView != null) {
            originalBounds.set(contentView.getLeft(), contentView.getTop(),
                    contentView.getRight(), contentView.getBottom());
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (contentView == null) {
            return super.dispatchTouchEvent(ev);
        }

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                topReached = isAtTop();
                bottomReached = isAtBottom();
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pulled) {
                    // The animation runs from the shifted top back to the rest top while the child
                    // is laid out at rest straight away, so the slide is only drawn and the real
                    // bounds are already restored.
                    TranslateAnimation animation = new TranslateAnimation(0, 0, contentView.getTop(), originalBounds.top);
                    animation.setDuration(300);
                    contentView.startAnimation(animation);
                    contentView.layout(originalBounds.left, originalBounds.top, originalBounds.right, originalBounds.bottom);
                    topReached = false;
                    bottomReached = false;
                    pulled = false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (topReached || bottomReached) {
                    // Example: a finger 120 px below the point where the top edge was reached
                    // gives deltaY 120, which is halved to a 60 px downward shift.
                    int deltaY = (int) (ev.getY() - downY);
                    boolean shouldMoveContent = (topReached && deltaY > 0) || (bottomReached && deltaY < 0) || (topReached && bottomReached);
                    if (shouldMoveContent) {
                        deltaY = (int) (deltaY * 0.5f);
                        contentView.layout(originalBounds.left, originalBounds.top + deltaY, originalBounds.right, originalBounds.bottom + deltaY);
                        pulled = true;
                    }
                } else {
                    // Until an edge is reached, the start point keeps moving with the finger, so
                    // the pull distance is measured from the moment the edge is hit.
                    downY = ev.getY();
                    topReached = isAtTop();
                    bottomReached = isAtBottom();
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private boolean isAtTop() {
        // Content shorter than the viewport counts as both at top and at bottom, which is why the
        // third clause above lets either drag direction pull it.
        return getScrollY() == 0 || contentView.getHeight() < getHeight() + getScrollY();
    }

    private boolean isAtBottom() {
        return contentView.getHeight() <= getHeight() + getScrollY();
    }
}
