package com.renralia.gtb.base.utils;

import android.content.Context;

/**
 * Screen size helpers for a given Context.
 */
public final class Utils {

	private Utils() {
	}

	/**
	 * Screen width in pixels.
	 */
	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	/**
	 * Screen height in pixels.
	 */
	public static int getScreenHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}
}
