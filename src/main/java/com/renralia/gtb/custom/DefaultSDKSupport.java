/*
 * Supplies fallback host behaviour that SDKSupport installs when it loads. Navigation, city-reset
 * and payment-result hooks do nothing, progress is shown and hidden through SimpleProgressDialog,
 * and tips and errors both become plain toasts. Fixed values are returned for the string settings.
 */
package com.renralia.gtb.custom;

import android.content.Context;

import com.renralia.gtb.base.utils.ToastUtils;
import com.velroria.gtb.view.SimpleProgressDialog;

public class DefaultSDKSupport implements ISDKSupport{

    @Override
    public void showProductDetail(Context context, String proId) {

    }

    @Override
    public void goHome(Context context) {

    }

    @Override
    public void showProgress(Context context) {
        SimpleProgressDialog.show(context);
    }

    @Override
    public void hideProgress(Context context) {
        SimpleProgressDialog.dismiss();
    }

    @Override
    public void showTip(Context context, String message) {
        ToastUtils.showToast(message);
    }

    @Override
    public void showError(Context context, String message) {
        ToastUtils.showToast(message);
    }

    @Override
    public String getDeviceToken() {
        // Returns an empty string rather than null, so callers can use the token without a null
        // check.
        return "";
    }

    @Override
    public String getWarehouse() {
        //上海仓
        return "VIP_SH";
    }

    @Override
    public String getVipChannel() {
        return "te";
    }

    @Override
    public String getSource() {
        // Unlike the other getters this returns null, so callers of SDKSupport.getSource must
        // handle null.
        return null;
    }

    @Override
    public void onPaySuccess(Context context) {

    }

    @Override
    public void onPayFailed(Context context) {

    }

    @Override
    public void goResetCity(Context context) {

    }

    @Override
    public void backPersonalCenter(Context context) {

    }
}
