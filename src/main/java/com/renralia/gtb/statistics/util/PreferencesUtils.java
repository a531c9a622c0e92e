package com.renralia.gtb.statistics.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.renralia.gtb.base.BaseApplication;

/**
 * Key/value settings in SharedPreferences; every value is stored as a String.
 */
public final class PreferencesUtils {

	private static final String PREFS_NAME = "gtb_config_info";

	private PreferencesUtils() {
	}

	private static SharedPreferences prefs(Context context) {
		Context ctx = context != null ? context : BaseApplication.getAppContext();
		return ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * Stores value under key; a null value removes the key.
	 */
	public static void addConfigInfo(Context context, String key, String value) {
		prefs(context).edit().putString(key, value).apply();
	}

	/**
	 * Stores the number as text, so getStringByKey reads it back (0 reads as "0").
	 */
	public static void addConfigInfo(Context context, String key, long value) {
		addConfigInfo(context, key, String.valueOf(value));
	}

	/**
	 * The stored text, or "" when key is absent.
	 */
	public static String getStringByKey(Context context, String key) {
		return prefs(context).getString(key, "");
	}

	/**
	 * The stored text converted to clazz (String, Long, Integer, Double, Float or Boolean); null when
	 * the key is absent or the text does not convert.
	 */
	public static <T> T getValueByKey(Context context, String key, Class<T> clazz) {
		String text = prefs(context).getString(key, null);
		if (text == null) {
			return null;
		}
		try {
			Object value;
			if (clazz == String.class) {
				value = text;
			} else if (clazz == Long.class) {
				value = Long.valueOf(text);
			} else if (clazz == Integer.class) {
				value = Integer.valueOf(text);
			} else if (clazz == Double.class) {
				value = Double.valueOf(text);
			} else if (clazz == Float.class) {
				value = Float.valueOf(text);
			} else if (clazz == Boolean.class) {
				value = Boolean.valueOf(text);
			} else {
				return null;
			}
			return clazz.cast(value);
		} catch (NumberFormatException e) {
			return null;
		}
	}

	public static void removeConfigInfo(Context context, String key) {
		prefs(context).edit().remove(key).apply();
	}
}
