package com.velroria.gtb.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;

/** Horizontal tab strip that shows its optional left/right shade images only when more tabs lie that way. */
public class ColumnHorizontalScrollView extends HorizontalScrollView {
    private Activity activity;
    private int screenWidth;
    private View columnContent;
    private ImageView leftShade;
    private ImageView rightShade;

    public ColumnHorizontalScrollView(Context context) {
        super(context);
    }

    public ColumnHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ColumnHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Wires the strip. columnContent is the row holding the tabs; the shades may be null. moreColumns
     * and columnLayout (the "more" button and the layout around the strip) are accepted for callers
     * but not needed, since the visible width is read from this view (screenWidth until laid out).
     */
    public void setParam(Activity activity, int screenWidth, View columnContent, ImageView leftShade,
                         ImageView rightShade, View moreColumns, View columnLayout) {
        this.activity = activity;
        this.screenWidth = screenWidth;
        this.columnContent = columnContent;
        this.leftShade = leftShade;
        this.rightShade = rightShade;
        updateShades(getScrollX());
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        updateShades(l);
    }

    private void updateShades(int scrollX) {
        if (columnContent == null || (activity != null && activity.isFinishing())) {
            return;
        }
        int visibleWidth = getWidth() > 0 ? getWidth() : screenWidth;
        int maxScroll = columnContent.getWidth() - visibleWidth;
        setShade(leftShade, maxScroll > 0 && scrollX > 0);
        setShade(rightShade, maxScroll > 0 && scrollX < maxScroll);
    }

    private static void setShade(ImageView shade, boolean visible) {
        if (shade != null) {
            shade.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
