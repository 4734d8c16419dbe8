/*
 * Stand-in for SuspensionIndexBar's IndexBar: a vertical strip of index letters. It gives each
 * source item the letter its target text starts with (pinyin initial for Chinese), sorts the
 * items by it, and, while a letter is touched, shows that letter in the hint view and scrolls the
 * list to the first item under it.
 */
package com.mcxtzhang.indexlib.IndexBar.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.mcxtzhang.indexlib.IndexBar.bean.BaseIndexPinyinBean;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class IndexBar extends View {

    private static final String[] INDEX_STRING = {"A", "B", "C", "D", "E", "F", "G", "H", "I",
            "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};
    private static final String OTHER_TAG = "#";

    /*
     * The first character of each pinyin initial in GB2312 level 1, which lists its characters in
     * pinyin order (no words start with I, U or V). A Chinese collator orders level 1 the same way,
     * so a character's initial is that of the last boundary not after it, up to 座, the last
     * level 1 character.
     */
    private static final String BOUNDARY_CHARS = "啊芭擦搭蛾发噶哈击喀垃妈拿哦啪期然撒塌挖昔压匝";
    private static final String BOUNDARY_LETTERS = "ABCDEFGHJKLMNOPQRSTWXYZ";
    private static final String LAST_LEVEL_ONE_CHAR = "座";
    /* Surnames outside level 1, whose place in the collator's order says nothing of their pinyin. */
    private static final String OTHER_SURNAMES = "闫覃蔺濮亓芮昝邸逯郗缪佘佟宓郜滕晏鄢仝蒯郦荀栾奚邝阙邬阚晁沐臧邰谌冼邴芈訾庹璩隗羿笪";
    private static final String OTHER_SURNAME_LETTERS = "YQLPQRZDLXMSTMGTYYTKLXLXKQWKCMZTCXBMZTQWYD";

    private static final int TEXT_COLOR = 0xFF666666;
    private static final int PRESSED_BACKGROUND = 0x39000000;

    private final Collator mCollator = Collator.getInstance(Locale.CHINA);
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private List<String> mIndexDatas = new ArrayList<>(Arrays.asList(INDEX_STRING));
    private boolean isNeedRealIndex;
    private List<? extends BaseIndexPinyinBean> mSourceDatas;
    private LinearLayoutManager mLayoutManager;
    private TextView mPressedShowTextView;
    private int mHeaderViewCount;
    private int mPressedIndex = -1;

    public IndexBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(TEXT_COLOR);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
                context.getResources().getDisplayMetrics()));
    }

    public IndexBar setmPressedShowTextView(TextView pressedShowTextView) {
        mPressedShowTextView = pressedShowTextView;
        return this;
    }

    /** true: only the letters the source items start with; false: A to Z and #. */
    public IndexBar setNeedRealIndex(boolean needRealIndex) {
        isNeedRealIndex = needRealIndex;
        initIndexDatas();
        return this;
    }

    public IndexBar setmLayoutManager(LinearLayoutManager layoutManager) {
        mLayoutManager = layoutManager;
        return this;
    }

    /** Tags and sorts the items in place, so a list shown from the same List follows the index. */
    public IndexBar setmSourceDatas(List<? extends BaseIndexPinyinBean> sourceDatas) {
        mSourceDatas = sourceDatas;
        if (sourceDatas != null) {
            for (BaseIndexPinyinBean bean : sourceDatas) {
                bean.setBaseIndexTag(getIndexTag(bean.getTarget()));
            }
            Collections.sort(sourceDatas, new Comparator<BaseIndexPinyinBean>() {
                @Override
                public int compare(BaseIndexPinyinBean lhs, BaseIndexPinyinBean rhs) {
                    int byTag = compareTags(lhs.getBaseIndexTag(), rhs.getBaseIndexTag());
                    if (byTag != 0) {
                        return byTag;
                    }
                    String lhsTarget = lhs.getTarget() == null ? "" : lhs.getTarget();
                    String rhsTarget = rhs.getTarget() == null ? "" : rhs.getTarget();
                    // Items that share a letter are ordered here by Chinese collation of their raw
                    // target text. SuspensionIndexBar instead orders them by the pinyin it builds
                    // for the whole target, so items under one letter can come out in a different
                    // order.
                    return mCollator.compare(lhsTarget, rhsTarget);
                }
            });
        }
        initIndexDatas();
        return this;
    }

    /** Rows the list shows above the first source item, e.g. a refresh header and a header view. */
    public IndexBar setHeaderViewCount(int headerViewCount) {
        mHeaderViewCount = headerViewCount;
        return this;
    }

    private static int compareTags(String lhs, String rhs) {
        boolean lhsOther = OTHER_TAG.equals(lhs);
        boolean rhsOther = OTHER_TAG.equals(rhs);
        if (lhsOther != rhsOther) {
            return lhsOther ? 1 : -1;
        }
        return lhs.compareTo(rhs);
    }

    private String getIndexTag(String target) {
        if (target == null || target.trim().length() == 0) {
            return OTHER_TAG;
        }
        char first = target.trim().charAt(0);
        if (first < 128) {
            if ((first >= 'a' && first <= 'z') || (first >= 'A' && first <= 'Z')) {
                return String.valueOf(Character.toUpperCase(first));
            }
            return OTHER_TAG;
        }
        if (first >= 0x4E00 && first <= 0x9FA5) {
            int other = OTHER_SURNAMES.indexOf(first);
            if (other >= 0) {
                return String.valueOf(OTHER_SURNAME_LETTERS.charAt(other));
            }
            String character = String.valueOf(first);
            if (mCollator.compare(character, LAST_LEVEL_ONE_CHAR) <= 0) {
                for (int i = BOUNDARY_CHARS.length() - 1; i >= 0; i--) {
                    if (mCollator.compare(character, String.valueOf(BOUNDARY_CHARS.charAt(i))) >= 0) {
                        return String.valueOf(BOUNDARY_LETTERS.charAt(i));
                    }
                }
            }
        }
        // A CJK character that collates after 座 and is not in OTHER_SURNAMES ends up here under #.
        // SuspensionIndexBar instead converts every character in this range to pinyin and files it
        // under that pinyin's initial.
        return OTHER_TAG;
    }

    private void initIndexDatas() {
        if (!isNeedRealIndex) {
            mIndexDatas = new ArrayList<>(Arrays.asList(INDEX_STRING));
        } else {
            // The source items are sorted, so their tags come in index order.
            mIndexDatas = new ArrayList<>();
            if (mSourceDatas != null) {
                for (BaseIndexPinyinBean bean : mSourceDatas) {
                    String tag = bean.getBaseIndexTag();
                    if (!mIndexDatas.contains(tag)) {
                        mIndexDatas.add(tag);
                    }
                }
            }
        }
        requestLayout();
        invalidate();
    }

    private float getLineHeight() {
        Paint.FontMetrics metrics = mPaint.getFontMetrics();
        return (metrics.descent - metrics.ascent) * 1.4f;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float maxTextWidth = 0;
        for (String index : mIndexDatas) {
            maxTextWidth = Math.max(maxTextWidth, mPaint.measureText(index));
        }
        int width = (int) (maxTextWidth + mPaint.getTextSize()) + getPaddingLeft() + getPaddingRight();
        int height = (int) (getLineHeight() * mIndexDatas.size()) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    private float getCellHeight() {
        return (float) (getHeight() - getPaddingTop() - getPaddingBottom()) / mIndexDatas.size();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mIndexDatas.isEmpty()) {
            return;
        }
        float cellHeight = getCellHeight();
        Paint.FontMetrics metrics = mPaint.getFontMetrics();
        float x = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2.0f;
        for (int i = 0; i < mIndexDatas.size(); i++) {
            float baseline = getPaddingTop() + cellHeight * i + cellHeight / 2
                    - (metrics.ascent + metrics.descent) / 2;
            canvas.drawText(mIndexDatas.get(i), x, baseline, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                setBackgroundColor(PRESSED_BACKGROUND);
                if (mIndexDatas.isEmpty()) {
                    break;
                }
                int index = (int) ((event.getY() - getPaddingTop()) / getCellHeight());
                index = Math.max(0, Math.min(index, mIndexDatas.size() - 1));
                if (index != mPressedIndex) {
                    mPressedIndex = index;
                    String letter = mIndexDatas.get(index);
                    if (mPressedShowTextView != null) {
                        mPressedShowTextView.setVisibility(View.VISIBLE);
                        mPressedShowTextView.setText(letter);
                    }
                    scrollToLetter(letter);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            default:
                setBackgroundColor(Color.TRANSPARENT);
                mPressedIndex = -1;
                if (mPressedShowTextView != null) {
                    mPressedShowTextView.setVisibility(View.GONE);
                }
                break;
        }
        return true;
    }

    private void scrollToLetter(String letter) {
        if (mLayoutManager == null || mSourceDatas == null) {
            return;
        }
        for (int i = 0; i < mSourceDatas.size(); i++) {
            if (letter.equals(mSourceDatas.get(i).getBaseIndexTag())) {
                mLayoutManager.scrollToPositionWithOffset(i + mHeaderViewCount, 0);
                return;
            }
        }
    }
}
