package com.velroria.gtb.view.timeselector.Utils;

/** Text checks for the time selector's helpers. */
public class TextUtil {

    /** True for null, "" and text made only of whitespace. */
    public static boolean isEmpty(String text) {
        return text == null || text.trim().length() == 0;
    }
}
