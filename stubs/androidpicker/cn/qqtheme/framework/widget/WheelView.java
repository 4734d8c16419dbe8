/*
 * Stand-in for AndroidPicker's WheelView: a vertical wheel showing five rows, the selected item in
 * the middle between two lines. Dragging or flinging settles on the row nearest the middle, and
 * tapping a row selects it; either way the listener hears of a changed selection.
 */
package cn.qqtheme.framework.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class WheelView extends ScrollView {
    private static final int OFFSET = 2; // rows shown above and below the selected one
    private static final int COLOR_NORMAL = 0xFF999999;
    private static final int COLOR_FOCUS = 0xFF0288CE;

    private final LinearLayout rows;
    private final List<String> items = new ArrayList<>();
    private final Paint dividerPaint = new Paint();
    private float textSize = 16;
    private int itemHeight;
    private int selectedIndex;
    private boolean scrollPending;
    private int lastScrollY;
    private OnItemSelectListener onItemSelectListener;

    private final Runnable settleCheck = new Runnable() {
        @Override
        public void run() {
            // Waits for a fling to stop, then snaps to the row nearest the middle.
            int y = getScrollY();
            if (y != lastScrollY) {
                lastScrollY = y;
                postDelayed(this, 50);
                return;
            }
            select(nearestIndex());
        }
    };

    public interface OnItemSelectListener {
        void onSelected(int index);
    }

    public WheelView(Context context) {
        super(context);
        setVerticalScrollBarEnabled(false);
        setOverScrollMode(OVER_SCROLL_NEVER);
        dividerPaint.setColor(0xFF83CDE6);
        dividerPaint.setStrokeWidth(2);
        rows = new LinearLayout(context);
        rows.setOrientation(LinearLayout.VERTICAL);
        addView(rows, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        setTextSize(textSize);
    }

    /**
     * @param size text size in sp; the row height follows it
     */
    public void setTextSize(float size) {
        textSize = size;
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size,
                getResources().getDisplayMetrics());
        itemHeight = Math.round(px * 2.5f);
        buildRows();
    }

    /**
     * With weight the wheel takes an equal share of its LinearLayout row; without it the wheel is
     * as wide as its widest item.
     */
    public void setUseWeight(boolean useWeight) {
        if (useWeight) {
            setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        } else {
            setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    public void setItems(List<?> list, int index) {
        items.clear();
        for (Object item : list) {
            items.add(String.valueOf(item));
        }
        selectedIndex = Math.max(0, Math.min(index, items.size() - 1));
        buildRows();
    }

    public void setOnItemSelectListener(OnItemSelectListener listener) {
        onItemSelectListener = listener;
    }

    private void buildRows() {
        rows.removeAllViews();
        for (int i = 0; i < OFFSET; i++) {
            rows.addView(new View(getContext()), new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, itemHeight));
        }
        int padding = itemHeight / 2;
        for (int i = 0; i < items.size(); i++) {
            final int index = i;
            TextView row = new TextView(getContext());
            row.setGravity(Gravity.CENTER);
            row.setSingleLine(true);
            row.setPadding(padding, 0, padding, 0);
            row.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
            row.setText(items.get(i));
            row.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(index);
                }
            });
            rows.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    itemHeight));
        }
        for (int i = 0; i < OFFSET; i++) {
            rows.addView(new View(getContext()), new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, itemHeight));
        }
        highlight(selectedIndex);
        // The scroll position can be set only once the rows are laid out.
        scrollPending = true;
        requestLayout();
    }

    private void select(int index) {
        scrollTo(0, index * itemHeight);
        highlight(index);
        if (index != selectedIndex) {
            selectedIndex = index;
            if (onItemSelectListener != null) {
                onItemSelectListener.onSelected(index);
            }
        }
    }

    private int nearestIndex() {
        int index = Math.round((float) getScrollY() / itemHeight);
        return Math.max(0, Math.min(index, items.size() - 1));
    }

    private void highlight(int index) {
        for (int i = 0; i < items.size(); i++) {
            TextView row = (TextView) rows.getChildAt(OFFSET + i);
            row.setTextColor(i == index ? COLOR_FOCUS : COLOR_NORMAL);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(
                itemHeight * (OFFSET * 2 + 1), MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (scrollPending) {
            scrollPending = false;
            scrollTo(0, selectedIndex * itemHeight);
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (!items.isEmpty()) {
            highlight(nearestIndex());
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean handled = super.onTouchEvent(ev);
        int action = ev.getActionMasked();
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)
                && !items.isEmpty()) {
            removeCallbacks(settleCheck);
            lastScrollY = -1;
            postDelayed(settleCheck, 50);
        }
        return handled;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        float top = getScrollY() + OFFSET * itemHeight;
        canvas.drawLine(0, top, getWidth(), top, dividerPaint);
        canvas.drawLine(0, top + itemHeight, getWidth(), top + itemHeight, dividerPaint);
    }
}
