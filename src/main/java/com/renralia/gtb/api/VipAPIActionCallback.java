/*
 * Turns results into local broadcasts carrying this callback's action string. On success the
 * processData hook runs first and the success broadcast follows, so receivers see its effects. On
 * failure the status code and message are broadcast.
 */
package com.renralia.gtb.api;

import com.androidquery.callback.AjaxStatus;

public abstract class VipAPIActionCallback implements IVipAPICallback {
    private String action;

    public VipAPIActionCallback(String action) {
        this.action = action;
    }

    public final String getAction() {
        return action;
    }

    public void processData(Object data) {
    }

    @Override
    public void onSuccess(Object data) {
        processData(data);
        VipAPIActionUtil.sendSuccessBroadcast(getAction());
    }

    @Override
    public void onFailed(AjaxStatus status) {
        VipAPIActionUtil.sendFailedBroadcast(getAction(), status);
    }
}
