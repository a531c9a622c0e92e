package com.velroria.gtb.utils;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

/** Screen size and density helpers; {@link #init(Context)} records the metrics of a context. */
public class ScreenUtils {

    private static DisplayMetrics sMetrics;

    /** Records the display metrics of the given context for the getters below. */
    public static void init(Context context) {
        if (context != null) {
            sMetrics = context.getResources().getDisplayMetrics();
        }
    }

    /** Screen width in pixels. */
    public static int getDisplayWidth() {
        return metrics().widthPixels;
    }

    /** Display density (1.0 at 160 dpi). */
    public static float getDensity() {
        return metrics().density;
    }

    /** Converts dp to pixels, rounded. */
    public static int dip2px(Context context, float dpValue) {
        float density = context != null ? context.getResources().getDisplayMetrics().density : getDensity();
        return (int) (dpValue * density + 0.5f);
    }

    /** The recorded metrics, or the system ones when init has not run yet. */
    private static DisplayMetrics metrics() {
        return sMetrics != null ? sMetrics : Resources.getSystem().getDisplayMetrics();
    }
}
