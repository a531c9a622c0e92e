/*
 * Declares the hooks the SDK expects from its host app: navigation, progress and message display,
 * payment-result callbacks and string settings. SDKSupport forwards each of its static calls to
 * one implementation.
 */
package com.renralia.gtb.custom;

import android.content.Context;

public interface ISDKSupport {

    void showProductDetail(Context context, String proId);

    void goHome(Context context);

    void showProgress(Context context);

    void hideProgress(Context context);

    void showTip(Context context, String message);

    void showError(Context context, String message);

    String getDeviceToken();

    String getWarehouse();

    String getVipChannel();

    String getSource();

    void onPaySuccess(Context context);

    void onPayFailed(Context context);

    void goResetCity(Context context);

    void backPersonalCenter(Context context);

}
