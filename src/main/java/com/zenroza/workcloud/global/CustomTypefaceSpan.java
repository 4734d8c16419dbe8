/*
 * Text span that draws and measures its characters with a fixed Typeface and, when given a nonzero
 * color, that text color. Both paint callbacks follow the same path: they set the color, then
 * applyStyle installs the typeface and fakes any bold or italic that the paint's old typeface had
 * but the new one lacks.
 */
package com.zenroza.workcloud.global;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.TypefaceSpan;

import com.zenroza.workcloud.util.LogUtil;

public class CustomTypefaceSpan extends TypefaceSpan {
    private final Typeface typeface;
    private int color;

    /**
     * Creates a new TypefaceSpan from an existing Typeface
     */
    public CustomTypefaceSpan(String family, Typeface type, int color) {
        super(family);
        typeface = type;
        this.color = color;
    }

    /**
     * 重写父类方法，当更新分配好的字符样式时，该方法被调用
     */
    @Override
    public void updateDrawState(TextPaint drawState) {
        LogUtil.debug("updateDrawState color = " + color);

        // Zero means no override, so the paint keeps its current color; a fully transparent color
        // cannot be set this way.
        if (color != 0) {
            drawState.setColor(color);//设置显示字体颜色
        }

        applyStyle(drawState, typeface);
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        LogUtil.debug("updateMeasureState color = " + color);

        if (color != 0) {
            paint.setColor(color);//设置显示字体颜色
        }
        applyStyle(paint, typeface);
    }

    /**
     * 字体风格设置，一般来说可以直接把Typeface对象设置中去
     * @param paint   传入的Paint对象
     * @param tf   传入的Typeface对象
     */
    private static void applyStyle(Paint paint, Typeface tf) {
        // 判断当前的字体
        int oldStyle = 0;
        // With no previous typeface the old style is 0. Example: an old bold-italic face (3) and a
        // plain new face (0) give need = 3 & ~0 = 3, so both fake bold and skew are applied.
        Typeface old = paint.getTypeface();
        if (old != null) {
            oldStyle = old.getStyle();
        }
        // 新字体缺少、需要模拟的样式
        int need = oldStyle & ~tf.getStyle();
        // 仿粗体
        if ((need & Typeface.BOLD) != 0) {
            paint.setFakeBoldText(true);
        }
        // 仿斜体
        if ((need & Typeface.ITALIC) != 0) {
            paint.setTextSkewX(-0.25f);
        }
        paint.setTypeface(tf);
    }
}
