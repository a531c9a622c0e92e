package com.velroria.gtb.utils;

import java.util.regex.Pattern;

/** String checks used by the input forms. */
public class StringHelper {

    private static final Pattern CELLPHONE = Pattern.compile("^1\\d{10}$");

    /** Whether the text is an 11-digit mainland mobile number starting with 1, e.g. "13812345678". */
    public static boolean isCellphone(String str) {
        return str != null && CELLPHONE.matcher(str).matches();
    }

    /** Whether the text has at least {@code length} characters; null is never long enough. */
    public static boolean isLength(String str, int length) {
        return str != null && str.length() >= length;
    }

    /** Whether the text is null, empty or only whitespace. */
    public static boolean isBlank(String str) {
        return str == null || str.trim().length() == 0;
    }

    /**
     * Inserts {@code c} after every {@code step} characters, not at the very end:
     * ("abcdef", '\n', 2) gives "ab\ncd\nef". Null text or a step below 1 returns the text as is.
     */
    public static String Stringinsert(String src, char c, int step) {
        if (src == null || step < 1) {
            return src;
        }
        StringBuilder sb = new StringBuilder(src.length() + src.length() / step);
        for (int i = 0; i < src.length(); i++) {
            if (i > 0 && i % step == 0) {
                sb.append(c);
            }
            sb.append(src.charAt(i));
        }
        return sb.toString();
    }
}
