package com.velroria.gtb.utils;

import android.view.View;

/** Small view helpers. */
public class ViewSimpleUtils {

    /**
     * Sets the background resource while keeping the view's own padding, which a background with
     * padding (such as a nine-patch) would otherwise replace. A null view is ignored.
     */
    public static void setBackgroundResource(View view, int resId) {
        if (view == null) {
            return;
        }
        int left = view.getPaddingLeft();
        int top = view.getPaddingTop();
        int right = view.getPaddingRight();
        int bottom = view.getPaddingBottom();
        view.setBackgroundResource(resId);
        view.setPadding(left, top, right, bottom);
    }
}
