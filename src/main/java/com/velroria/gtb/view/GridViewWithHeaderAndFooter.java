package com.velroria.gtb.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/** GridView used as the refreshable view of PullToRefreshGridHeadersGridView; no caller adds headers or footers yet. */
public class GridViewWithHeaderAndFooter extends GridView {

    public GridViewWithHeaderAndFooter(Context context) {
        super(context);
    }

    public GridViewWithHeaderAndFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GridViewWithHeaderAndFooter(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
