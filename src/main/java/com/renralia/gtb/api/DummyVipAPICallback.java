/*
 * Shared no-op VipAPICallback. Its overrides only call the empty base methods, so INSTANCE can be
 * passed when results are ignored.
 */
package com.renralia.gtb.api;

import com.androidquery.callback.AjaxStatus;

/**
 * VipAPICallback空处理,当不需要进行处理时使用此类的INSTANCE值
 */
public class DummyVipAPICallback extends VipAPICallback {
    public static final DummyVipAPICallback INSTANCE = new DummyVipAPICallback();

    @Override
    public void onSuccess(Object data) {
        super.onSuccess(data);
    }

    @Override
    public void onFailed(AjaxStatus status) {
        super.onFailed(status);
    }
}
