/*
 * Presents a three-step level picker (A, A1, AA) with an icon and label for each step and two
 * progress bars joining them. The level field holds the current step, and setLevel repaints icons,
 * label colours and bars to match it. Tapping A resets at once. Tapping A1 drops back from AA at
 * once or fills the first bar when coming from A. Tapping AA fills one or both bars in sequence
 * through animateProgress, whose end handler repaints the view and can chain a second animation.
 * The change listener is told about the tapped level right away, before any animation finishes.
 */
package com.zenroza.workcloud.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenroza.workcloud.R;
import com.zhy.autolayout.AutoRelativeLayout;

/**
 * 产品等级栏
 */

public class ProductLevelView extends AutoRelativeLayout implements View.OnClickListener {

    /**
     * Starts as "A", but the icons show whatever the layout defines until setLevel runs.
     */
    private String level = "A";
    private ImageView levelAIcon;
    private ImageView levelA1Icon;
    private ImageView levelAAIcon;

    private TextView textA, textA1, textAA;

    private ProgressBar progressAA;
    private ProgressBar progressA1;

    private OnLevelChangeListener levelListener;

    /**
     * Kept to resolve label colours in setLevel.
     */
    private Context context;

    public ProductLevelView(Context context) {
        this(context, null);
    }

    public ProductLevelView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public ProductLevelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    private void initViews() {
        View rootView = View.inflate(context, R.layout.view_product_level, this);
        levelAIcon = (ImageView) rootView.findViewById(R.id.level_a_icon);
        levelA1Icon = (ImageView) rootView.findViewById(R.id.level_a1_icon);
        levelAAIcon = (ImageView) rootView.findViewById(R.id.level_aa_icon);

        progressAA = (ProgressBar) rootView.findViewById(R.id.progress_aa);
        progressA1 = (ProgressBar) rootView.findViewById(R.id.progress_a1);

        textA = (TextView) rootView.findViewById(R.id.text_a);
        textA1 = (TextView) rootView.findViewById(R.id.text_a1);
        textAA = (TextView) rootView.findViewById(R.id.text_aa);

        // Both bars use a 0 to 100 range, and setLevel sets them to 0 or 100 for each step.
        progressA1.setProgress(0);
        progressA1.setMax(100);

        progressAA.setProgress(0);
        progressAA.setMax(100);

        bindClicks();
    }

    private void bindClicks() {
        levelAIcon.setOnClickListener(this);
        levelA1Icon.setOnClickListener(this);
        levelAAIcon.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.level_a_icon:
                level = "A";
                progressA1.setProgress(0);
                progressAA.setProgress(0);
                setLevel("A");
                if (levelListener != null) {
                    levelListener.onLevelChanged("A");
                }
                break;
            case R.id.level_a1_icon:
                // From AA the view drops to A1 with no animation. From A, level becomes A1 at once
                // and the listener fires before the bar animation ends.
                if (!"A1".equals(level)) {
                    if ("AA".equals(level)) {
                        setLevel("A1");
                        progressAA.setProgress(0);
                    } else {
                        // The level changes before the bar animates, so a second tap during the
                        // 150 ms animation already sees A1; setLevel runs only when the animation
                        // ends.
                        level = "A1";
                        progressAA.setProgress(0);
                        animateProgress(progressA1, level, null);
                    }
                }

                if (levelListener != null) {
                    levelListener.onLevelChanged("A1");
                }
                break;
            case R.id.level_aa_icon:
                // From A the two bars fill one after the other: level becomes A1 while the first
                // bar fills, and its end callback moves to AA and fills the second, about 300 ms
                // in all. If the level is already AA, nothing animates, but the listener below
                // still reports "AA".
                switch (level) {
                    case "A":
                        level = "A1";
                        animateProgress(progressA1, level, new AnimationCallback() {
                            @Override
                            public void onAnimationDone() {
                                level = "AA";
                                animateProgress(progressAA, level, null);
                            }
                        });
                        break;
                    case "A1":
                        level = "AA";
                        animateProgress(progressAA, level, null);
                        break;
                }
                if (levelListener != null) {
                    levelListener.onLevelChanged("AA");
                }
                break;
        }
    }

    private void animateProgress(final ProgressBar progressBar, final String targetLevel, final AnimationCallback callback) {
        // The "progress" property drives setProgress from 0 to 150 over 150 ms; values above the
        // max of 100 are clamped by ProgressBar, so the bar looks full after about 100 ms.
        ObjectAnimator animator = ObjectAnimator.ofInt(progressBar, "progress", 0, 150);
        animator.setDuration(150);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // The final repaint happens only when the animation ends. Only an A1 target
                // invokes the callback, which is how the AA tap chains the second bar; a callback
                // passed with an AA target is ignored.
                switch (targetLevel) {
                    case "AA":
                        setLevel("AA");
                        break;
                    case "A1":
                        setLevel("A1");
                        if (callback != null) {
                            callback.onAnimationDone();
                        }
                        break;
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        animator.start();
    }

    public String getLevel() {
        return level;
    }

    /**
     * Repaints without notifying the listener, so callers can restore a saved level silently. Any
     * string other than the three levels is stored but leaves the icons, colours and bars as they
     * were.
     */
    public void setLevel(String level) {
        this.level = level;
        switch (level) {
            case "A":
                levelAIcon.setBackgroundResource(R.drawable.order_icon_productquality_choose_big);
                levelA1Icon.setBackgroundResource(R.drawable.order_icon_productquality_unchoose);
                levelAAIcon.setBackgroundResource(R.drawable.order_icon_productquality_unchoose);
                textA.setTextColor(ContextCompat.getColor(context, R.color.text_color));
                textA1.setTextColor(ContextCompat.getColor(context, R.color.text_color_50alpha));
                textAA.setTextColor(ContextCompat.getColor(context, R.color.text_color_50alpha));
                progressA1.setProgress(0);
                progressAA.setProgress(0);
                break;
            case "A1":
                levelAIcon.setBackgroundResource(R.drawable.order_icon_productquality_choose_small);
                levelA1Icon.setBackgroundResource(R.drawable.order_icon_productquality_choose_big);
                levelAAIcon.setBackgroundResource(R.drawable.order_icon_productquality_unchoose);
                textA.setTextColor(ContextCompat.getColor(context, R.color.text_color_50alpha));
                textA1.setTextColor(ContextCompat.getColor(context, R.color.text_color));
                textAA.setTextColor(ContextCompat.getColor(context, R.color.text_color_50alpha));
                progressA1.setProgress(100);
                progressAA.setProgress(0);
                break;
            case "AA":
                levelAIcon.setBackgroundResource(R.drawable.order_icon_productquality_choose_small);
                levelA1Icon.setBackgroundResource(R.drawable.order_icon_productquality_choose_small);
                levelAAIcon.setBackgroundResource(R.drawable.order_icon_productquality_choose_big);
                textA.setTextColor(ContextCompat.getColor(context, R.color.text_color_50alpha));
                textA1.setTextColor(ContextCompat.getColor(context, R.color.text_color_50alpha));
                textAA.setTextColor(ContextCompat.getColor(context, R.color.text_color));
                progressA1.setProgress(100);
                progressAA.setProgress(100);
                break;
        }
    }

    public void setOnLevelChangeListener(OnLevelChangeListener listener) {
        this.levelListener = listener;
    }

    public interface OnLevelChangeListener {
        void onLevelChanged(String level);
    }

    /**
     * Lets the AA tap start the second bar only after the first bar's animation has ended.
     */
    private interface AnimationCallback {
        void onAnimationDone();
    }
}
