/*
 * Measures a text view so it fits its text on a single line. The height comes from the font's
 * ascent and descent plus the vertical compound padding. The width is the text's drawn width plus
 * the horizontal padding, capped at the width offered by the parent.
 */
package com.valtetor.toys52.ui.widgets;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

import com.valtetor.toys52.common.utils.TLog;

public class CropTextView extends TextView {
    private String tag = getClass().getSimpleName();
    protected Paint paint = new Paint();

    public CropTextView(Context context) {
        this(context, null);
    }

    public CropTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public CropTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        TLog.i(tag, "onMeasure start");
        int textPaddingVertical = this.getCompoundPaddingTop() + this.getCompoundPaddingBottom();
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Turned off before the font metrics are read, so extra font padding is not added to the
        // height measured here.
        this.setIncludeFontPadding(false);

        TLog.e(tag, "width : " + width);
        Paint text_paint = getPaint();
        String text = getText().toString();
        int textWidth = width;
        Paint.FontMetrics fm = text_paint.getFontMetrics();
        // ascent is negative, so for ascent -30, descent 8 and vertical padding 10 the height is
        // 48. Neither the line count nor the height spec is used.
        int height = (int) (-fm.ascent + fm.descent + textPaddingVertical);
        // measureText measures the whole string as one run, so line breaks in the text add no
        // lines. A width of 200.3 rounds up to 201.
        int measureWidth = (int) Math.ceil(getPaint().measureText(text))
                + this.getCompoundPaddingLeft() + this.getCompoundPaddingRight();
        TLog.i(tag, "onMeasure text : " + text);
        TLog.e(tag, "measureWidth : " + measureWidth);
        // 文字宽度不超过可用宽度时按文字宽度收缩
        if (measureWidth > textWidth) {
            // Takes the full spec width when the text is wider, and otherwise shrinks to the text
            // width plus horizontal padding. The spec mode is not considered.
            this.setMeasuredDimension(width, height);
        } else {
            this.setMeasuredDimension(measureWidth, height);
        }

    }

}
