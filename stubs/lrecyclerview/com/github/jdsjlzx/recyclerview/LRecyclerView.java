/*
 * Stand-in for LRecyclerView's LRecyclerView: a RecyclerView that takes an LRecyclerViewAdapter and
 * adds to it a refresh header row ("正在刷新..." while refreshing) and a load-more footer row
 * ("正在加载..." while loading more, "没有更多了" after setNoMore(true)). refresh(), or dragging the
 * list down from its top and letting go, starts a refresh and calls the refresh listener;
 * refreshComplete ends a refresh or a load-more. When the list is longer than the screen and its
 * last row (before the load-more footer) comes wholly into view, by scrolling or by a new layout,
 * the load-more listener is called once for that arrival, unless load-more is off, a refresh or
 * load-more is running, or there is no more.
 */
package com.github.jdsjlzx.recyclerview;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;

public class LRecyclerView extends RecyclerView {
    private final TextView refreshText;
    private final View refreshHeader;
    private final TextView footerText;
    private final View loadMoreFooter;
    private final float pullDistance;
    private boolean pullRefreshEnabled = true;
    private boolean loadMoreEnabled = true;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean refreshing;
    private boolean loadingMore;
    private boolean noMore;
    private boolean endReached;
    private float pullStartY = Float.NaN;

    public LRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        refreshText = createRowText(context);
        refreshText.setText("正在刷新...");
        refreshHeader = createRow(context, refreshText);
        footerText = createRowText(context);
        loadMoreFooter = createRow(context, footerText);
        pullDistance = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80,
                context.getResources().getDisplayMetrics());
    }

    private static TextView createRowText(Context context) {
        TextView text = new TextView(context);
        int padding = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                context.getResources().getDisplayMetrics()));
        text.setPadding(padding, padding, padding, padding);
        text.setGravity(Gravity.CENTER);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        text.setTextColor(Color.GRAY);
        text.setVisibility(GONE);
        return text;
    }

    /** A full-width row that has no height while its text is hidden. */
    private static View createRow(Context context, TextView text) {
        FrameLayout row = new FrameLayout(context);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        row.addView(text, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return row;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (adapter instanceof LRecyclerViewAdapter) {
            ((LRecyclerViewAdapter) adapter).attach(refreshHeader, loadMoreEnabled ? loadMoreFooter : null);
        }
        super.setAdapter(adapter);
        endReached = false;
    }

    public void setPullRefreshEnabled(boolean enabled) {
        pullRefreshEnabled = enabled;
    }

    public void setLoadMoreEnabled(boolean enabled) {
        loadMoreEnabled = enabled;
        if (!enabled) {
            loadingMore = false;
        }
        if (getAdapter() instanceof LRecyclerViewAdapter) {
            ((LRecyclerViewAdapter) getAdapter()).attach(refreshHeader, enabled ? loadMoreFooter : null);
        }
        showState();
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    public void setNoMore(boolean noMore) {
        this.noMore = noMore;
        loadingMore = false;
        showState();
    }

    /**
     * Starts a refresh: shows the refresh header, clears "no more" and calls the refresh listener.
     * Does nothing while pull refresh is off, without a listener, or while a refresh is running.
     */
    public void refresh() {
        if (refreshing || !pullRefreshEnabled || refreshListener == null) {
            return;
        }
        refreshing = true;
        loadingMore = false;
        noMore = false;
        showState();
        refreshListener.onRefresh();
    }

    /** Ends the running refresh or load-more; the app itself says when there is no more. */
    public void refreshComplete(int pageSize) {
        refreshing = false;
        loadingMore = false;
        showState();
    }

    private void showState() {
        refreshText.setVisibility(refreshing ? VISIBLE : GONE);
        if (noMore) {
            footerText.setText("没有更多了");
            footerText.setVisibility(VISIBLE);
        } else if (loadingMore) {
            footerText.setText("正在加载...");
            footerText.setVisibility(VISIBLE);
        } else {
            footerText.setVisibility(GONE);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        boolean handled = super.dispatchTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                pullStartY = isTopShown() ? event.getY() : Float.NaN;
                break;
            case MotionEvent.ACTION_UP:
                boolean pulled = !Float.isNaN(pullStartY) && isTopShown()
                        && event.getY() - pullStartY > pullDistance;
                pullStartY = Float.NaN;
                if (pulled) {
                    refresh();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                pullStartY = Float.NaN;
                break;
        }
        return handled;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        checkEndReached();
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        checkEndReached();
    }

    /** Whether the list is scrolled to its top: row 0 is laid out and not above the padding. */
    private boolean isTopShown() {
        ViewHolder firstRow = findViewHolderForAdapterPosition(0);
        return firstRow != null && firstRow.itemView.getTop() >= getPaddingTop();
    }

    private void checkEndReached() {
        Adapter adapter = getAdapter();
        if (adapter == null || getLayoutManager() == null) {
            return;
        }
        // The last row before the load-more footer must be wholly on screen, and the first row
        // must not be: only a list longer than the screen is paged.
        int last = adapter.getItemCount() - 1;
        if (loadMoreEnabled && adapter instanceof LRecyclerViewAdapter) {
            last--;
        }
        ViewHolder lastRow = findViewHolderForAdapterPosition(last);
        boolean reached = last > 0 && !isTopShown() && lastRow != null
                && lastRow.itemView.getBottom() <= getHeight() - getPaddingBottom();
        // An arrival while a refresh or load is running is not used up: the next layout or scroll
        // that still shows the end loads then.
        boolean canLoad = loadMoreEnabled && loadMoreListener != null && !refreshing && !loadingMore && !noMore;
        if (!reached) {
            endReached = false;
        } else if (!endReached && canLoad) {
            endReached = true;
            loadingMore = true;
            // Run after the current layout or scroll, since the listener changes the data.
            post(new Runnable() {
                @Override
                public void run() {
                    if (loadingMore && !refreshing && !noMore && loadMoreListener != null) {
                        showState();
                        loadMoreListener.onLoadMore();
                        revealFooter();
                    }
                }
            });
        }
    }

    /** Once the next layout has sized the footer to its new text, scrolls it into view. */
    private void revealFooter() {
        post(new Runnable() {
            @Override
            public void run() {
                Adapter adapter = getAdapter();
                if (endReached && loadMoreEnabled && adapter instanceof LRecyclerViewAdapter) {
                    scrollToPosition(adapter.getItemCount() - 1);
                }
            }
        });
    }
}
