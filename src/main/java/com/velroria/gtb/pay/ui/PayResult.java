package com.velroria.gtb.pay.ui;

import java.util.HashMap;
import java.util.Map;

/**
 * The Alipay pay result, parsed from the string PayTask.pay returns. The string is a list of
 * key={value} pairs separated by ';', for example
 * {@code resultStatus={9000};memo={...};result={...}}. A value may itself hold ';', '{' or '}':
 * it ends only at a '}' that closes the string or is followed by ";" and the next "key={".
 * Keys that are missing, or a null string, give null.
 */
public class PayResult {

    private static final String KEY_RESULT_STATUS = "resultStatus";
    private static final String KEY_RESULT = "result";
    private static final String KEY_MEMO = "memo";

    private final Map<String, String> values = new HashMap<String, String>();

    public PayResult(String rawResult) {
        if (rawResult != null) {
            parse(rawResult.trim());
        }
    }

    private void parse(String s) {
        int pos = 0;
        int len = s.length();
        while (pos < len) {
            int open = s.indexOf("={", pos);
            if (open < 0) {
                break;
            }
            String key = s.substring(pos, open).trim();
            int valueStart = open + 2;
            int close = findValueEnd(s, valueStart);
            if (close < 0) {
                // No closing brace: the value runs to the end of the string.
                values.put(key, s.substring(valueStart));
                break;
            }
            values.put(key, s.substring(valueStart, close));
            pos = close + 1;
            if (pos < len && s.charAt(pos) == ';') {
                pos++;
            }
        }
    }

    /** Index of the '}' that closes the value starting at from, or -1 if there is none. */
    private static int findValueEnd(String s, int from) {
        int last = -1;
        int i = s.indexOf('}', from);
        while (i >= 0) {
            last = i;
            if (i == s.length() - 1 || (s.charAt(i + 1) == ';' && startsKey(s, i + 2))) {
                return i;
            }
            i = s.indexOf('}', i + 1);
        }
        return last;
    }

    /** True if a key (letters, digits, '_') followed by "={" starts at index start. */
    private static boolean startsKey(String s, int start) {
        int i = start;
        while (i < s.length()) {
            char c = s.charAt(i);
            if (Character.isLetterOrDigit(c) || c == '_') {
                i++;
            } else {
                break;
            }
        }
        return i > start && s.startsWith("={", i);
    }

    /** The status code, e.g. "9000" paid, "8000" being confirmed, "6001" cancelled. */
    public String getResultStatus() {
        return values.get(KEY_RESULT_STATUS);
    }

    public String getResult() {
        return values.get(KEY_RESULT);
    }

    public String getMemo() {
        return values.get(KEY_MEMO);
    }

    @Override
    public String toString() {
        return "resultStatus={" + getResultStatus() + "};memo={" + getMemo() + "};result={"
                + getResult() + "}";
    }
}
