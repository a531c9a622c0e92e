package com.velroria.gtb.view;

import android.content.Context;
import android.util.AttributeSet;

/** Pager for the product detail tabs; the auto-scrolling pager, which only scrolls by itself after startAutoScroll. */
public class AutoScrollViewPager extends com.velroria.gtb.view.autoscrllviewpager.AutoScrollViewPager {

    public AutoScrollViewPager(Context context) {
        super(context);
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
