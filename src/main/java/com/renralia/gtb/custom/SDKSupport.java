/*
 * Static facade that forwards every call to one ISDKSupport held in a static field. The static
 * initializer installs DefaultSDKSupport, so the field is never null and each forwarding method
 * has a target even if the host never registers its own. A host replaces the implementation with
 * setSDKSupport, and any calls made before that reach the default.
 */
package com.renralia.gtb.custom;

import android.content.Context;

public class SDKSupport {
    private static ISDKSupport sCartSupport;

    static {
        // Runs once when the class loads, before any static method can be used.
        setSDKSupport(new DefaultSDKSupport());
    }

    public static void setSDKSupport(ISDKSupport cartSupport) {
        // Null is ignored and the current implementation is kept, which preserves the non-null
        // field that every forwarder relies on.
        if (cartSupport == null)
            return;
        synchronized (SDKSupport.class) {
            sCartSupport = cartSupport;
        }
    }

    public static void showProductDetail(Context context, String proId) {
        sCartSupport.showProductDetail(context, proId);
    }

    public static void goHome(Context context) {
        sCartSupport.goHome(context);
    }

    public static void showProgress(Context context) {
        sCartSupport.showProgress(context);
    }

    public static void hideProgress(Context context) {
        sCartSupport.hideProgress(context);
    }

    public static void showTip(Context context, String message) {
        sCartSupport.showTip(context, message);
    }

    public static void showError(Context context, String message) {
        sCartSupport.showError(context, message);
    }

    public static String getDeviceToken() {
        return sCartSupport.getDeviceToken();
    }

    public static String getWarehouse() {
        return sCartSupport.getWarehouse();
    }

    public static String getVipChannel() {
        return sCartSupport.getVipChannel();
    }

    public static String getSource() {
        return sCartSupport.getSource();
    }

    public static void onPaySuccess(Context context){
        sCartSupport.onPaySuccess(context);
    }

    public static void onPayFailed(Context context){
        sCartSupport.onPayFailed(context);
    }

    public static void goResetCity(Context context){
        sCartSupport.goResetCity(context);
    }

    public static void backPersonalCenter(Context context) {
        sCartSupport.backPersonalCenter(context);
    }
}
