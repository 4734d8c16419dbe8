/*
 * Animates three dots so they jump in turn. The Builder appends the dots and attaches one span per
 * dot, each owning an infinite animator started a sixth of a loop after the one before. On every
 * tick a span stores a baseline shift and invalidates the view, and the next draw applies that
 * shift. stopJumping must be called to end the animators, which otherwise repeat forever.
 */
package com.zenroza.workcloud.bean;

import android.animation.ValueAnimator;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.CharacterStyle;
import android.text.style.UpdateAppearance;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

/** Makes three dots at the end of a TextView's text jump one after the other. */
public final class JumpingBeans {

    private static final String DOTS = "...";
    /**
     * Length of one animator loop in milliseconds. Start delays are fractions of it.
     */
    private static final long LOOP_DURATION = 1300;

    private final TextView textView;
    private final DotSpan[] spans;

    private JumpingBeans(TextView textView, DotSpan[] spans) {
        this.textView = textView;
        this.spans = spans;
    }

    public static Builder with(TextView textView) {
        return new Builder(textView);
    }

    /** Stops the animators and removes the spans; the dots stay in the text. */
    public void stopJumping() {
        SpannableStringBuilder text = new SpannableStringBuilder(textView.getText());
        for (DotSpan span : spans) {
            // Dropping the listener first means no further shift or invalidate reaches the view
            // once stopJumping returns.
            span.animator.removeAllUpdateListeners();
            span.animator.cancel();
            text.removeSpan(span);
        }
        textView.setText(text);
    }

    public static final class Builder {

        private final TextView textView;
        private boolean appendDots;

        private Builder(TextView textView) {
            this.textView = textView;
        }

        public Builder appendJumpingDots() {
            appendDots = true;
            return this;
        }

        public JumpingBeans build() {
            SpannableStringBuilder text = new SpannableStringBuilder(textView.getText());
            // With appendDots false the array is empty, so build only resets the text and starts
            // nothing.
            DotSpan[] spans = new DotSpan[appendDots ? DOTS.length() : 0];
            // Building again on the same view (e.g. on every onResume) must not add more dots.
            if (appendDots && !text.toString().endsWith(DOTS)) {
                text.append(DOTS);
            }
            // start is the index of the last spans.length characters, which are the dots. For
            // example, "Loading..." has length 10, giving start 7.
            int start = text.length() - spans.length;
            for (int i = 0; i < spans.length; i++) {
                // Delays come from long arithmetic, i * 1300 / 6. That gives 0, 216 and 433 ms, so
                // each dot starts about a sixth of a loop after the previous one.
                spans[i] = new DotSpan(textView, i * LOOP_DURATION / 6);
                text.setSpan(spans[i], start + i, start + i + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            // The spans must be in the view's text before the animators start, or the first
            // invalidate would redraw text without them.
            textView.setText(text);
            for (DotSpan span : spans) {
                span.animator.start();
            }
            return new JumpingBeans(textView, spans);
        }
    }

    private static final class DotSpan extends CharacterStyle
            implements UpdateAppearance, ValueAnimator.AnimatorUpdateListener {

        private final TextView textView;
        private final ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        /**
         * Pixels added to the paint's baseline. Negative values lift the dot and zero leaves it
         * resting.
         */
        private int shift;

        DotSpan(TextView textView, long startDelay) {
            this.textView = textView;
            animator.setDuration(LOOP_DURATION);
            animator.setStartDelay(startDelay);
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.setInterpolator(new LinearInterpolator());
            animator.addUpdateListener(this);
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            // The dot jumps during the first half of each loop and rests during the second half.
            float fraction = (Float) animation.getAnimatedValue();
            // The jump height is a quarter of the text size. For example, 48 px text gives 12 px.
            float height = textView.getTextSize() / 4f;
            // With 48 px text, fraction 0.25 gives sin(pi/2) = 1 and a shift of -12. Fractions 0
            // and 0.5 give 0, so the dot leaves and lands on the baseline.
            shift = fraction < 0.5f ? -Math.round(height * (float) Math.sin(Math.PI * fraction * 2)) : 0;
            textView.invalidate();
        }

        @Override
        public void updateDrawState(TextPaint paint) {
            // Adds rather than assigns, keeping any baseline shift already applied to the paint.
            paint.baselineShift += shift;
        }
    }
}
