/*
 * Stand-in for the Megvii (Face++) liveness SDK's Logger, which is not served. It sits in the
 * misspelled package "livenessdeteciton" of the app's FaceUtils, which calls it; it only
 * writes to the Android log.
 */
package com.megvii.livenessdeteciton.util;

import android.util.Log;

public class Logger {

    private static final String TAG = "MegviiLiveness";

    public static void error(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
