/*
 * Tracks whether the app is in front or in back and fires the backstage-wake or switching-back
 * event on transitions. The Context-only wake and back drive a four-state machine stored in a
 * lazily created singleton, where fake states absorb an extra front or back call without firing.
 * The two-argument overloads use a static counter instead, firing when the count of wakes minus
 * backs rises from zero or returns to it.
 */
package com.renralia.gtb.statistics;

import android.app.Activity;
import android.content.Context;

import com.renralia.gtb.statistics.config.CpConfig;

public class CpFrontBack {

    private static CpFrontBack self;

    private FBstatus last_status = null;
    private static boolean isWake = false;
    private static int num = 0;
    private static String current_page;


    public static CpFrontBack self() {
        if (self == null) self = new CpFrontBack();
        return self;
    }


    private CpFrontBack() {
    }

    /**
     * Real states follow a fired event. Fake states mark a call that was absorbed.
     */
    private enum FBstatus {
        fakeFront,
        fakeBack,
        realFront,
        realBack
    }



    /**
     * Trace: from null, wake fires and goes to realFront. A second wake goes to fakeFront. back
     * from fakeFront goes to fakeBack silently. A further back fires switching-back and goes to
     * realBack.
     */
    public static void wake(Context context) {//后台唤醒
        FBstatus last_status = CpFrontBack.self().last_status;
        if (last_status == null) {
            CpEvent.trig(CpConfig.active_backstage_wake);
            last_status = FBstatus.realFront;
        } else {
            switch (last_status) {
                case realBack:
                    CpEvent.trig(CpConfig.active_backstage_wake);
                    last_status = FBstatus.realFront;
                    break;
                case realFront:
                case fakeBack:
                    last_status = FBstatus.fakeFront;
                    break;
                default:
                    break;
            }
        }
        CpFrontBack.self().last_status = last_status;
    }

    /**
     * Before any wake the state is null, and back neither fires nor changes it.
     */
    public static void back(Context context) {
        //后台切回
        FBstatus last_status = CpFrontBack.self().last_status;
        if (last_status != null) {
            switch (last_status) {
                case realFront:
                case fakeBack:
                    CpEvent.trig(CpConfig.active_switching_back);
                    last_status = FBstatus.realBack;
                    break;
                case fakeFront:
                    last_status = FBstatus.fakeBack;
                    break;
                default:
                    break;
            }
        }
        CpFrontBack.self().last_status = last_status;
    }


    public static void wake(Activity activity, Context context) {
        if (activity == null) {
            wake();
        }
    }

    public static void back(Activity activity, Context context) {
        if (activity == null) {
            back();
        }
    }

    /**
     * Example: wake, wake, back, back fires the wake event once at count 1 and the switching-back
     * event once when the count returns to 0.
     */
    private static void wake() {
        num = num + 1;
        if (!isWake && num > 0) {
            isWake = true;
            CpEvent.trig(CpConfig.active_backstage_wake);
        }
    }

    private static void back() {
        num = num - 1;
        if (isWake && num == 0) {
            isWake = false;
            CpEvent.trig(CpConfig.active_switching_back);
        }
    }


}
