package com.velroria.gtb.utils;

import android.os.Environment;
import android.os.StatFs;

/** External storage checks. */
public class FileUtlis {

    /** Whether external storage is mounted read-write. */
    public static boolean externalMemoryAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /** Free bytes on external storage available to the app, or -1 when it is not mounted or unreadable. */
    public static long getAvailableExternalMemorySize() {
        if (!externalMemoryAvailable()) {
            return -1;
        }
        try {
            StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
            return stat.getAvailableBlocksLong() * stat.getBlockSizeLong();
        } catch (Exception e) {
            return -1;
        }
    }
}
