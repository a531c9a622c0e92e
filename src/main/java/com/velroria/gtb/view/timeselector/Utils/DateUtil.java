/*
 * Converts between date strings and Date objects using a caller-supplied SimpleDateFormat pattern.
 * Missing or bad input gives null or an empty string instead of an exception.
 */
package com.velroria.gtb.view.timeselector.Utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtil {
    public static Date parse(String time, String format) {
        Date date = null;

        if (!TextUtil.isEmpty(time)) {
            try {
                // A new formatter is built on each call, so no SimpleDateFormat, which is not
                // thread-safe, is shared between threads.
                SimpleDateFormat sdf = new SimpleDateFormat(format);
                date = sdf.parse(time);
            } catch (Exception e) {
                // Unparsable text or an invalid pattern is only logged, and null is returned.
                e.printStackTrace();
            }
        }
        return date;
    }

    public static String format(Date date, String format) {
        String s = "";

        // A null date gives an empty string rather than an exception.
        if (date != null) {
            SimpleDateFormat sdf = new SimpleDateFormat(format);
            s = sdf.format(date);
        }
        return s;
    }
}
