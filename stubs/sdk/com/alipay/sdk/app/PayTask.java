/*
 * Stand-in for the Alipay SDK's PayTask, which is not served. No payment service is rebuilt:
 * pay(...) contacts nobody and answers with an unpaid result, resultStatus 6001 (cancelled),
 * in the "resultStatus={...};memo={...};result={...}" string shape that the app's
 * com.velroria.gtb.pay.ui.PayResult parses. Only a test can change the next answer, through
 * setNextResultStatus(String); nothing in the app calls it.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.concurrent.atomic.AtomicReference;

public class PayTask {

    /** The status answered when no test has asked otherwise: the payment was cancelled. */
    public static final String STATUS_UNPAID = "6001";

    private static final AtomicReference<String> NEXT_STATUS = new AtomicReference<String>();

    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    /**
     * Returns at once (nothing is shown, nothing is sent). The answer is unpaid (6001) unless a
     * test set another status for this call with setNextResultStatus.
     */
    public String pay(String orderInfo, boolean isShowPayLoading) {
        String status = NEXT_STATUS.getAndSet(null);
        if (status == null) {
            status = STATUS_UNPAID;
        }
        String memo = "9000".equals(status)
                ? "paid (set by a test)"
                : "Alipay is not available in this build; nothing was paid.";
        return "resultStatus={" + status + "};memo={" + memo + "};result={}";
    }

    /**
     * Test hook: the next pay(...) call, on any PayTask, answers with this resultStatus
     * (for example "9000" for paid), then the default unpaid answer returns. Null clears it.
     */
    public static void setNextResultStatus(String resultStatus) {
        NEXT_STATUS.set(resultStatus);
    }
}
