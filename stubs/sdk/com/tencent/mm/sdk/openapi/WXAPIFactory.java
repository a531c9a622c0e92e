/*
 * Stand-in for the WeChat SDK's WXAPIFactory, which is not served. WeChat is never installed
 * here: the returned IWXAPI reports isWXAppInstalled() false, accepts registerApp, and sends
 * nothing (sendReq returns false). No sign-in, share or payment takes place.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelbase.BaseReq;

public final class WXAPIFactory {

    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new NotInstalledApi();
    }

    private static final class NotInstalledApi implements IWXAPI {

        @Override
        public boolean registerApp(String appId) {
            return true;
        }

        @Override
        public boolean isWXAppInstalled() {
            return false;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            return false;
        }
    }
}
