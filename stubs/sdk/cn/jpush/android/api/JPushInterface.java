/*
 * Stand-in for the JPush SDK's JPushInterface, which is not served: the push service is not
 * rebuilt, so only the constant the app reads is here. EXTRA_EXTRA is the key of the
 * notification's custom JSON in the received Intent's extras (read by push.MyReceiver).
 */
package cn.jpush.android.api;

public class JPushInterface {

    /** Extras key of the push message's custom JSON payload. */
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
}
