package com.renralia.gtb.base.utils;

import com.renralia.gtb.base.BaseApplication;

/**
 * Device facts read from the application Context.
 */
public final class AndroidUtils {

	private AndroidUtils() {
	}

	/**
	 * Display height in pixels.
	 */
	public static int getDisplayHeight() {
		return BaseApplication.getAppContext().getResources().getDisplayMetrics().heightPixels;
	}
}
