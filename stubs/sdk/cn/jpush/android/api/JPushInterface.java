/*
 * Stand-in for the JPush SDK's JPushInterface, which is not served: the push service is not
 * rebuilt, so only the constants the app reads are here. EXTRA_EXTRA is the key of the
 * notification's custom JSON in the received Intent's extras, the ACTION_* constants are the
 * actions of the SDK's broadcasts to the app's receiver (read by push.MyReceiver and its
 * manifest intent-filter).
 */
package cn.jpush.android.api;

public class JPushInterface {

    /** Extras key of the push message's custom JSON payload. */
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

    /** The device got its registration id. */
    public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
    /** A custom message was received. */
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    /** The SDK showed a notification. */
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    /** The user opened a notification the SDK showed. */
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
}
