/*
 * Stand-in for the fenxing libmarsview (credit page) SDK's MarsActivity, which is not served.
 * No credit or payment service is rebuilt: the page loads nothing and only shows, in a
 * TextView, the URL it was given. When the page closes it reports to the callback registered
 * in MarsConfig (if any): payFail (unpaid) by default, paySuccess only if a test called
 * setNextPagePaid(true) first; nothing in the app calls that hook.
 * As an Activity started with an Intent it needs a manifest entry in the app.
 */
package com.fenxing.libmarsview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.fenxing.libmarsview.callback.IPayCallBack;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.concurrent.atomic.AtomicBoolean;

public class MarsActivity extends Activity {

    /** Intent extra holding the page URL. */
    public static final String EXTRA_URL = "com.fenxing.libmarsview.EXTRA_URL";

    private static final AtomicBoolean NEXT_PAGE_PAID = new AtomicBoolean(false);

    private String url;
    private boolean reported;

    /** Starts this page for the given URL. */
    public static void openMarsView(Context context, String url) {
        Intent intent = new Intent(context, MarsActivity.class);
        intent.putExtra(EXTRA_URL, url);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Test hook: when true, the next page to close reports paySuccess instead of payFail;
     * the hook then falls back to unpaid.
     */
    public static void setNextPagePaid(boolean paid) {
        NEXT_PAGE_PAID.set(paid);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        url = getIntent() == null ? null : getIntent().getStringExtra(EXTRA_URL);
        TextView text = new TextView(this);
        text.setText(url == null ? "" : url);
        setContentView(text);
    }

    @Override
    protected void onDestroy() {
        if (!isChangingConfigurations()) {
            report();
        }
        super.onDestroy();
    }

    private void report() {
        if (reported) {
            return;
        }
        reported = true;
        IPayCallBack callBack = MarsConfig.getInstance().getCallBack();
        if (callBack == null) {
            return;
        }
        boolean paid = NEXT_PAGE_PAID.getAndSet(false);
        JSONObject response = new JSONObject();
        try {
            response.put("paid", paid);
            response.put("url", url == null ? "" : url);
        } catch (JSONException ignored) {
            // put with a String key and plain values does not fail.
        }
        if (paid) {
            callBack.paySuccess(this, response);
        } else {
            callBack.payFail(this, response);
        }
    }
}
