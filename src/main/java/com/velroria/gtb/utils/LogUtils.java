/*
 * Log flag defaults to false; printLog does nothing.
 */
package com.velroria.gtb.utils;

/**
 * 日记打印类
 *
 */
public class LogUtils {
    private static boolean isPrintLog = false;//是否打印log信息

    public void printLog() {
    }
}
