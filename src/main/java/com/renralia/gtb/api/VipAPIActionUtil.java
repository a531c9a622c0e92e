/*
 * Builds and reads the local-broadcast intents sent by VipAPIActionCallback. The intent action is
 * the request's action, and the extras record the result type, the error code and the message.
 * Receivers read them with isSuccess, getCode and getMessage, which use the same keys.
 */
package com.renralia.gtb.api;

import android.content.Intent;

import com.androidquery.callback.AjaxStatus;
import com.renralia.gtb.base.LocalBroadcasts;

/**
 * 设计时配套使用VipAPIActionCallback
 */
public class VipAPIActionUtil {
    /**
     * Keys are prefixed with this class's full name so they do not clash with other extras.
     */
    private static final String PREFIX = VipAPIActionUtil.class.getName() + ".";
    public static final String TYPE = PREFIX + "TYPE";
    public static final String CODE = PREFIX + "CODE";
    public static final String MESSAGE = PREFIX + "MESSAGE";
    public static final int TYPE_SUCCESS = 1;
    public static final int TYPE_EXC = -1;

    private VipAPIActionUtil() {
    }

    public static String[] appendActions(String[] actions,
                                         String... moreActions) {
        // Null or empty actions returns moreActions itself, which may be null. With actions {a}
        // and moreActions {b,c}, the result is a new array {a,b,c}.
        if (actions == null || actions.length == 0) {
            return moreActions;
        }

        int size1 = actions.length;
        int size2 = moreActions == null ? 0 : moreActions.length;

        // When nothing is added, the original actions array is returned unchanged.
        if (size2 > 0) {
            String[] newStrings = new String[size1 + size2];
            System.arraycopy(actions, 0, newStrings, 0, size1);
            System.arraycopy(moreActions, 0, newStrings, size1, size2);
            actions = newStrings;
        }
        return actions;
    }

    public static void sendSuccessBroadcast(String action) {
        LocalBroadcasts.sendLocalBroadcast(createSuccessIntent(action));
    }

    public static void sendFailedBroadcast(String action, AjaxStatus status) {
        LocalBroadcasts
                .sendLocalBroadcast(createFailedIntent(action, status));
    }

    public static boolean isSuccess(Intent intent) {
        return getType(intent) == TYPE_SUCCESS;
    }

    public static int getType(Intent intent) {
        // An intent without the TYPE extra reads as TYPE_EXC, so isSuccess is false for it. A
        // missing code reads as 0.
        return intent.getIntExtra(TYPE, TYPE_EXC);
    }

    public static int getCode(Intent intent) {
        return intent.getIntExtra(CODE, 0);
    }

    public static String getMessage(Intent intent) {
        return intent.getStringExtra(MESSAGE);
    }

    public static Intent createSuccessIntent(String action) {
        return new Intent(action).putExtra(TYPE, TYPE_SUCCESS);
    }

    public static Intent createFailedIntent(String action, AjaxStatus status) {
        return new Intent(action).putExtra(TYPE, TYPE_EXC)
                .putExtra(CODE, status.getCode())
                .putExtra(MESSAGE, status.getMessage());
    }
}
