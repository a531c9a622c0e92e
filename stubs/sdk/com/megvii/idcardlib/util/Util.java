/*
 * Stand-in for the Megvii (Face++) ID-card library's Util, which is not served: only the
 * device id that the licence request takes. It is a random UUID made once per process; it is
 * sent nowhere (the licence stand-ins contact nobody).
 */
package com.megvii.idcardlib.util;

import android.content.Context;

import java.util.UUID;

public class Util {

    private static String uuid;

    public static synchronized String getUUIDString(Context context) {
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
        }
        return uuid;
    }
}
