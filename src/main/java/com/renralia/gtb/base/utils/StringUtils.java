package com.renralia.gtb.base.utils;

/**
 * String checks.
 */
public final class StringUtils {

	private StringUtils() {
	}

	/**
	 * True for null or "" (no trimming).
	 */
	public static boolean isEmpty(CharSequence str) {
		return str == null || str.length() == 0;
	}

	/**
	 * True for null, "" or exactly "0".
	 */
	public static boolean isEmptyOrZero(String str) {
		return isEmpty(str) || "0".equals(str);
	}
}
