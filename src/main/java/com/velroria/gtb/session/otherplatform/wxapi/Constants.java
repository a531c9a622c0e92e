package com.velroria.gtb.session.otherplatform.wxapi;

/**
 * WeChat open platform settings. APP_ID is a placeholder, not a registered key.
 */
public final class Constants {

    public static final String APP_ID = "wx_app_id_placeholder";

    private Constants() {
    }
}
