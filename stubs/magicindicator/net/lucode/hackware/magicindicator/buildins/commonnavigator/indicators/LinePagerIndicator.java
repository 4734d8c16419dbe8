/*
 * Stand-in for MagicIndicator's LinePagerIndicator: a line along the bottom under the selected
 * title, as wide as the title view (MODE_MATCH_EDGE) or as its text (MODE_WRAP_CONTENT), sliding
 * to the next title as the pager is swiped.
 */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LinePagerIndicator extends View implements IPagerIndicator {

    public static final int MODE_MATCH_EDGE = 0;
    public static final int MODE_WRAP_CONTENT = 1;

    private int mMode = MODE_MATCH_EDGE;
    private final float mLineHeight;
    private List<Integer> mColors = new ArrayList<>();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private List<PositionData> mPositionDataList = new ArrayList<>();
    private int mPosition;
    private float mPositionOffset;

    public LinePagerIndicator(Context context) {
        super(context);
        mPaint.setStyle(Paint.Style.FILL);
        mLineHeight = 3 * context.getResources().getDisplayMetrics().density;
    }

    public void setMode(int mode) {
        // Only these two modes are accepted. The library also has MODE_EXACTLY, which this stub
        // rejects with the exception below.
        if (mode != MODE_MATCH_EDGE && mode != MODE_WRAP_CONTENT) {
            throw new IllegalArgumentException("mode " + mode + " not supported.");
        }
        mMode = mode;
        invalidate();
    }

    public void setColors(Integer... colors) {
        mColors = Arrays.asList(colors);
        invalidate();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        mPosition = position;
        mPositionOffset = positionOffset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        mPosition = position;
        mPositionOffset = 0.0f;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPositionDataProvide(List<PositionData> dataList) {
        mPositionDataList = dataList;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mPositionDataList == null || mPositionDataList.isEmpty() || mPosition < 0) {
            return;
        }
        int last = mPositionDataList.size() - 1;
        int currentIndex = Math.min(mPosition, last);
        PositionData current = mPositionDataList.get(currentIndex);
        PositionData next = mPositionDataList.get(Math.min(mPosition + 1, last));
        float left;
        float right;
        if (mMode == MODE_WRAP_CONTENT) {
            left = current.mContentLeft + (next.mContentLeft - current.mContentLeft) * mPositionOffset;
            right = current.mContentRight + (next.mContentRight - current.mContentRight) * mPositionOffset;
        } else {
            left = current.mLeft + (next.mLeft - current.mLeft) * mPositionOffset;
            right = current.mRight + (next.mRight - current.mRight) * mPositionOffset;
        }
        if (!mColors.isEmpty()) {
            // The colour follows the current title only and changes at once when the page changes.
            // The library instead blends the current and next colours by positionOffset while the
            // pager is swiped.
            mPaint.setColor(mColors.get(currentIndex % mColors.size()));
        }
        canvas.drawRect(left, getHeight() - mLineHeight, right, getHeight(), mPaint);
    }
}
