package com.velroria.gtb.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

/** Date formatting and comparison. */
public class DateUtils {

    /** Formats the date with the pattern, e.g. "yyyy年MM月dd日"; a null date gives "". */
    public static String dateToString(Date date, String pattern) {
        if (date == null) {
            return "";
        }
        return new SimpleDateFormat(pattern).format(date);
    }

    /** Whether {@code date} is later than {@code other}; false when either is null. */
    public static boolean moreThan(Date date, Date other) {
        return date != null && other != null && date.after(other);
    }
}
