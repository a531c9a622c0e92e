/*
 * Draws a horizontal bar in three pieces along the vertical centre of the padded area. setProgress
 * stores a clamped percentage and triggers a redraw. onDraw finds where the reached part ends,
 * places the "N%" text after it with a gap, and draws the unreached part after the text. onMeasure
 * asks for room for the widest label, "100%", plus its gaps. For height it asks for the taller of
 * the text line and the thicker bar. The sizes and paints are fixed in the constructor from the
 * screen density and a 10sp text size.
 */
package com.velroria.gtb.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.velroria.gtb.R;

/**
 * Horizontal progress bar with the percentage drawn inside it: the reached part (orange) on the
 * left, then the text "N%", then the unreached part (grey). Progress runs from 0 to 100.
 */
public class NumberProgressBar extends View {

    private static final int MAX = 100;

    private int progress;

    private final Paint reachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint unreachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private float reachedBarHeight;
    private float unreachedBarHeight;
    /** Gap on each side of the text, in pixels. */
    private float textOffset;

    public NumberProgressBar(Context context) {
        this(context, null);
    }

    public NumberProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NumberProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        float density = getResources().getDisplayMetrics().density;
        reachedBarHeight = 2.5f * density;
        unreachedBarHeight = 1f * density;
        textOffset = 3f * density;

        int reachedColor = getResources().getColor(R.color.simple_bg_color1);
        reachedPaint.setColor(reachedColor);
        unreachedPaint.setColor(getResources().getColor(R.color.simple_color_line));
        textPaint.setColor(reachedColor);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10f,
                getResources().getDisplayMetrics()));
    }

    /** Sets the progress in percent; values outside 0..100 are clamped. */
    public void setProgress(int progress) {
        int clamped = Math.max(0, Math.min(MAX, progress));
        // An unchanged value skips the redraw. A new bar starts at 0, so setProgress(0) on it does
        // nothing.
        if (clamped != this.progress) {
            this.progress = clamped;
            invalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is the text line height (descent minus ascent) or the thicker bar, whichever is
        // larger, rounded up, plus the vertical padding.
        int wantedHeight = (int) Math.ceil(Math.max(textPaint.descent() - textPaint.ascent(),
                Math.max(reachedBarHeight, unreachedBarHeight))) + getPaddingTop() + getPaddingBottom();
        int wantedWidth = (int) Math.ceil(textPaint.measureText("100%") + 2 * textOffset)
                + getPaddingLeft() + getPaddingRight();
        // resolveSize keeps an EXACTLY size as given and caps the wanted size at an AT_MOST limit.
        setMeasuredDimension(resolveSize(Math.max(wantedWidth, getSuggestedMinimumWidth()), widthMeasureSpec),
                resolveSize(Math.max(wantedHeight, getSuggestedMinimumHeight()), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = getPaddingLeft();
        float right = getWidth() - getPaddingRight();
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        if (right <= left) {
            return;
        }

        String text = progress + "%";
        float textWidth = textPaint.measureText(text);
        float barWidth = right - left;

        // End of the reached part; the text follows it and is kept inside the bar.
        float reachedEnd = left + barWidth * progress / MAX;
        // At 0 the text starts right at the left edge, with no leading gap.
        float textStart = reachedEnd + (progress == 0 ? 0 : textOffset);
        // Example: with left 0, right 200, progress 90, text width 30 and gap 3, reachedEnd is 180
        // and textStart is 183. Since 213 > 200, textStart becomes 170 and reachedEnd becomes 167.
        if (textStart + textWidth > right) {
            textStart = right - textWidth;
            reachedEnd = Math.max(left, textStart - textOffset);
        }

        // The reachedEnd check covers the case where pulling the text back pushed the reached end
        // onto the left edge.
        if (progress > 0 && reachedEnd > left) {
            canvas.drawRect(left, centerY - reachedBarHeight / 2f, reachedEnd,
                    centerY + reachedBarHeight / 2f, reachedPaint);
        }

        // Ascent is negative, so this shift puts the midpoint of the text's ascent and descent on
        // centerY.
        float textBaseline = centerY - (textPaint.descent() + textPaint.ascent()) / 2f;
        canvas.drawText(text, textStart, textBaseline, textPaint);

        // At 100% the text ends at the right edge, so this start lies past it and no grey part is
        // drawn.
        float unreachedStart = textStart + textWidth + textOffset;
        if (unreachedStart < right) {
            canvas.drawRect(unreachedStart, centerY - unreachedBarHeight / 2f, right,
                    centerY + unreachedBarHeight / 2f, unreachedPaint);
        }
    }
}
