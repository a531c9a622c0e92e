package com.renralia.gtb.base.utils;

/**
 * Argument checks.
 */
public final class ObjectUtils {

	private ObjectUtils() {
	}

	/**
	 * Throws NullPointerException with message when obj is null.
	 */
	public static void checkNullAndThrow(Object obj, String message) {
		if (obj == null) {
			throw new NullPointerException(message);
		}
	}
}
