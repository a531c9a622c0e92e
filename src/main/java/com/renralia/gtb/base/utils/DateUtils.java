package com.renralia.gtb.base.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date to text and back with SimpleDateFormat patterns.
 */
public final class DateUtils {

	private DateUtils() {
	}

	/**
	 * date in pattern, e.g. "yyyy-MM-dd"; null date gives "".
	 */
	public static String dateToString(Date date, String pattern) {
		if (date == null) {
			return "";
		}
		return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
	}

	/**
	 * Parses text with pattern; null or unparsable text gives null.
	 */
	public static Date stringToDate(String text, String pattern) {
		if (text == null) {
			return null;
		}
		try {
			return new SimpleDateFormat(pattern, Locale.getDefault()).parse(text);
		} catch (ParseException e) {
			return null;
		}
	}
}
