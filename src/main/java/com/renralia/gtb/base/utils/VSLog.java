/*
 * Writes debug and info messages to logcat under one tag; String.valueOf turns a null message into
 * "null".
 */
package com.renralia.gtb.base.utils;

import android.util.Log;

/**
 * Logcat output under the tag "VSLog".
 */
public final class VSLog {

	private static final String TAG = "VSLog";

	private VSLog() {
	}

	public static void debug(String message) {
		Log.d(TAG, String.valueOf(message));
	}

	public static void info(String message) {
		Log.i(TAG, String.valueOf(message));
	}
}
