package com.velroria.gtb.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView whose content is clipped to a rounded rectangle. The corner radius is 0 (square)
 * until setRoundValue is called.
 */
public class RoundImageView extends ImageView {

    private final Path clipPath = new Path();
    private final RectF clipRect = new RectF();
    /** Corner radius in pixels. */
    private float roundPx;

    public RoundImageView(Context context) {
        super(context);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Sets the corner radius in dp; the context supplies the screen density. For example 8.67 on
     * a density-3 screen gives a 26 px radius. Negative values count as 0.
     */
    public void setRoundValue(float roundDp, Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        roundPx = Math.max(0f, roundDp * density);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        if (roundPx <= 0f || w == 0 || h == 0) {
            super.onDraw(canvas);
            return;
        }
        clipPath.reset();
        clipRect.set(0, 0, w, h);
        clipPath.addRoundRect(clipRect, roundPx, roundPx, Path.Direction.CW);
        int save = canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
