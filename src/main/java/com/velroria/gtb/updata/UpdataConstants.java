/*
 * Holds the key names used to record the last version notice time and version code.
 */
package com.velroria.gtb.updata;

public class UpdataConstants {

    /**
     * 记录上次版本提示的时间
     */
    public static final String TAG_VersionNoticeTime = "TAG_VersionNoticeTime";
    /**
     * 记录上次提示的版本号
     */
    public static final String TAG_VersionCode = "TAG_VersionCode";
}
