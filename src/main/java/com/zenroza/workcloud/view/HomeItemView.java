/*
 * Builds a home screen entry as a vertical LinearLayout holding an icon and, 8 dp below it, a
 * one-line name, both centred. The constructors all reach the three-argument one, which first
 * creates the two child views and then fills them from the layout's attributes. A view created in
 * code without attributes shows an empty icon and no text.
 */
package com.zenroza.workcloud.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenroza.workcloud.R;

/**
 * 首页功能入口: the icon over the entry's name (通讯录, 企业, ...), both taken from the layout's
 * homeIcon and homeText attributes.
 */
public class HomeItemView extends LinearLayout {

    /**
     * Created once in initViews; readAttributes only fills them.
     */
    private ImageView iconView;
    private TextView nameView;

    public HomeItemView(Context context) {
        this(context, null);
    }

    public HomeItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // initViews must run first, since readAttributes writes into the views it creates.
        initViews(context);
        readAttributes(attrs);
    }

    private void initViews(Context context) {
        setOrientation(VERTICAL);
        // Centres both children along the column and across it.
        setGravity(Gravity.CENTER);
        // The whole tile takes the tap; the icon and name only show.
        setClickable(true);

        iconView = new ImageView(context);
        addView(iconView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        nameView = new TextView(context);
        nameView.setTextColor(Color.rgb(51, 51, 51));
        nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        nameView.setGravity(Gravity.CENTER);
        // One line only, so a long name does not change the tile's height.
        nameView.setMaxLines(1);
        LayoutParams nameParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // 8 dp between icon and name, converted to pixels and truncated.
        nameParams.topMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,
                getResources().getDisplayMetrics());
        addView(nameView, nameParams);
    }

    private void readAttributes(AttributeSet attrs) {
        // Views made in code pass no attributes and keep an empty icon and no text.
        if (attrs == null) {
            return;
        }
        // Only the homeIcon and homeText attributes of the HomeItemView styleable are read.
        TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.HomeItemView);
        Drawable icon = array.getDrawable(R.styleable.HomeItemView_homeIcon);
        // Without a homeIcon the ImageView stays empty.
        if (icon != null) {
            iconView.setImageDrawable(icon);
        }
        // An absent homeText gives null, which the TextView shows as empty text.
        nameView.setText(array.getString(R.styleable.HomeItemView_homeText));
        // The TypedArray must be recycled once read; both values are copied out before this.
        array.recycle();
    }
}
