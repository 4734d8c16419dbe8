package com.zenroza.workcloud.view;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * 字间距可调的TextView
 */
public class ChangeTextSpaceText extends AppCompatTextView {

    /**
     * Letter spacing in em used when the layout sets none.
     */
    private static final float DEFAULT_SPACING = 0.1f;

    public ChangeTextSpaceText(Context context) {
        super(context);
        initSpacing();
    }

    public ChangeTextSpaceText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initSpacing();
    }

    public ChangeTextSpaceText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initSpacing();
    }

    private void initSpacing() {
        // Letter spacing exists from API 21; older platforms show the text with normal spacing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && getLetterSpacing() == 0) {
            setLetterSpacing(DEFAULT_SPACING);
        }
    }
}
