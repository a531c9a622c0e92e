/*
 * Base callback with empty success and failure handlers. Network errors and missing results both
 * fall through to onFailed. onResponse applies its own envelope check: a null result gives code
 * 90101.
 */
package com.renralia.gtb.api;

import com.androidquery.callback.AjaxStatus;

public class VipAPICallback implements IVipAPICallback , IVipAQueryCallback {
    @Override
    public void onSuccess(Object data) {
    }

    @Override
    public void onFailed(AjaxStatus status) {
    }

    @Override
    public void onNetWorkError(final AjaxStatus status) {
        onFailed(status);
    }

    public void onNoResult() {
        onFailed(new AjaxStatus(ServerError.SERVER_ERROR_EMPTY_RESPONSE, "Empty response"));
    }

    @Override
    public void onResponse(AjaxStatus status, Object data) {
        BaseResult result = (BaseResult) data;
        if (result == null) {
            onNoResult();
        } else if (result.code == ServerError.SERVER_ERROR_NO_ERROR) {
            // The whole BaseResult is passed to onSuccess, not its data field.
            onSuccess(data);
        } else {
            onFailed(status);
        }
    }
}
