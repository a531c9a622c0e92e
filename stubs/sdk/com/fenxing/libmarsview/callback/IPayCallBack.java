/*
 * Stand-in for the fenxing libmarsview (credit page) SDK's IPayCallBack, which is not served:
 * only the two methods the app implements in PayController. The stand-in MarsActivity calls
 * payFail when its page closes, or paySuccess if a test asked for a paid answer.
 */
package com.fenxing.libmarsview.callback;

import android.content.Context;

import org.json.JSONObject;

public interface IPayCallBack {

    void paySuccess(Context mContext, JSONObject response);

    void payFail(Context mContext, JSONObject response);
}
