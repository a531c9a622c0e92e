/*
 * Returns the context's package name, or null when the lookup throws.
 */
package com.velroria.gtb.utils;

import android.content.Context;

public class AppInfoUtils {
    public static String getPackageName(Context ctx) {
        try {
            return ctx.getPackageName();
        } catch (Exception ex) {
            return null;
        }
    }
}
