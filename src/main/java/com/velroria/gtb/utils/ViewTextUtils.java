package com.velroria.gtb.utils;

import android.text.TextUtils;
import android.widget.TextView;

import java.util.IllegalFormatException;

/** Null-safe text helpers for TextView and its subclasses. */
public class ViewTextUtils {

    /** Shows the value as text, null as ""; a null view is ignored. */
    public static void setText(TextView textView, Object value) {
        if (textView == null) {
            return;
        }
        textView.setText(value == null ? "" : String.valueOf(value));
    }

    /**
     * Shows {@code String.format(format, value)}, e.g. (tv, 3, "共%s件") shows "共3件". A format without
     * placeholders is shown as it is; a null value is formatted as "". If the format does not fit the value
     * the plain value is shown.
     */
    public static void setText(TextView textView, Object value, String format) {
        if (textView == null) {
            return;
        }
        if (format == null) {
            setText(textView, value);
            return;
        }
        Object arg = value == null ? "" : value;
        String text;
        try {
            text = String.format(format, arg);
        } catch (IllegalFormatException e) {
            text = String.valueOf(arg);
        }
        textView.setText(text);
    }

    /** Appends the text; a null view or text is ignored. */
    public static void appendText(TextView textView, String text) {
        if (textView == null || text == null) {
            return;
        }
        textView.append(text);
    }

    /** The trimmed text of the view, "" for a null view. */
    public static String getText(TextView textView) {
        if (textView == null || textView.getText() == null) {
            return "";
        }
        return textView.getText().toString().trim();
    }

    /** The trimmed text parsed as an int, or {@code defValue} when it is not a number. */
    public static int getIntText(TextView textView, int defValue) {
        try {
            return Integer.parseInt(getText(textView));
        } catch (NumberFormatException e) {
            return defValue;
        }
    }

    /** Whether the view's trimmed text is empty. */
    public static boolean isEmpty(TextView textView) {
        return TextUtils.isEmpty(getText(textView));
    }

    /** Whether the text holds an emoji (pictographs, dingbats, flags, variation selector or joiner). */
    public static boolean containsEmoji(String source) {
        if (source == null) {
            return false;
        }
        int i = 0;
        while (i < source.length()) {
            int cp = source.codePointAt(i);
            if (isEmoji(cp)) {
                return true;
            }
            i += Character.charCount(cp);
        }
        return false;
    }

    private static boolean isEmoji(int cp) {
        return (cp >= 0x1F000 && cp <= 0x1FAFF)   // mahjong, cards, flags, pictographs, emoticons, transport
                || (cp >= 0x2600 && cp <= 0x27BF) // misc symbols and dingbats
                || (cp >= 0x2B00 && cp <= 0x2BFF) // arrows and stars such as U+2B50
                || (cp >= 0x2300 && cp <= 0x23FF) // watch, hourglass and similar
                || (cp >= 0xE0020 && cp <= 0xE007F) // tag characters
                || cp == 0xFE0F || cp == 0x200D || cp == 0x20E3;
    }
}
