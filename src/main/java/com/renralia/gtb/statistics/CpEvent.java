/*
 * Records analytics events in two ways. trig sends a one-shot event at once. A CpEvent instance is
 * timed by calling start, then optionally property, status and describe, then end, which builds an
 * EventParam and sends it to Statistics. A static map lets an instance be parked under a tag with
 * hold and fetched back with retrieve, so start and end can run in different places. end does
 * nothing unless start ran first. When the instance was held, sending also removes it from the map
 * and clears its start time, so it must be started again before another end sends.
 */
package com.renralia.gtb.statistics;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.renralia.gtb.base.BaseApplication;
import com.renralia.gtb.statistics.config.Constants;
import com.renralia.gtb.statistics.config.CpConfig;
import com.renralia.gtb.statistics.param.EventParam;
import com.renralia.gtb.statistics.util.PreferencesUtils;
import com.renralia.gtb.statistics.util.Utils;

import java.util.HashMap;
import java.util.Map;

/**
 * 打点事件
 *
 */
public class CpEvent {
    /**
     * Tag-to-event map, static for the process. hold fills it; retrieve, or release when an event
     * is sent, empties it. It is a plain HashMap with no locking.
     */
    private static Map<Object, CpEvent> cp_holder = new HashMap<Object, CpEvent>();

    private String active;
    private String property;
    private String end_time;
    private String start_time;
    private boolean status = true;
    private String status_description;
    private Object tag;

    public CpEvent(String active) {
        this.active = active;
    }


    /**
     * Resets status to success and clears the description, so values from an earlier run do not
     * carry over. The property is kept.
     */
    public static void start(CpEvent event) {
        if (event == null) return;
        event.start_time = Long.toString(System.currentTimeMillis() + CpConfig.time_deviation);
        event.status = true;
        event.status_description = null;
    }


    public static void property(CpEvent event, Object property) {
        if (event == null) return;
        event.property = String.valueOf(property);
    }

    public static void status(CpEvent event, boolean status) {
        if (event == null) return;
        event.status = status;
    }

    public static void describe(CpEvent event, Object describe) {
        if (event == null) return;
        event.status_description = String.valueOf(describe);
    }

    /**
     * Example: start at 1000 ms and end at 1500 ms with zero deviation sends startTime "1000" and
     * endTime "1500". build returns null only when active is null; then nothing is sent and the
     * event stays held.
     */
    public static void end(CpEvent event) {
        if (event == null) return;
        if (event.start_time == null) return;
        event.end_time = Long.toString(System.currentTimeMillis() + CpConfig.time_deviation);
        EventParam e_param = event.build();
        if (e_param != null) {
            event.release();
            summit(e_param);
        }
    }

    public static void end(CpEvent event, boolean status) {
        CpEvent.status(event, status);
        end(event);
    }

    /**
     * These overloads fill in a null description and, where not given, a true status.
     */
    public static void trig(String active, Object property) {
        trig(active, property, null, true);
    }

    public static void trig(String active) {
        trig(active, null, null, true);
    }

    public static void trig(String active, Object property, boolean status) {
        trig(active, property, null, status);
    }

    /**
     * property and status_description are sent as their toString text. Null and empty strings
     * become null. status is sent as "1" or "0".
     */
    public static void trig(String active, Object property, Object status_description, boolean status) {
        // A null activity name drops the event.
        if (active == null) return;
        EventParam e_param = new EventParam();
        e_param.activity = active;
        e_param.activity_propety = formalValue(property == null ? null : property.toString());
        e_param.activity_starttime = Long.toString(System.currentTimeMillis() + CpConfig.time_deviation);
        e_param.status = status ? "1" : "0";
        e_param.status_descrit = formalValue(status_description == null ? null : status_description.toString());
        commonConfig(e_param);
        Log.e("mfq","切入");
        summit(e_param);
    }


    /**
     * Holding a new event under a tag already in use evicts the old event and clears its tag.
     * Holding one event under a second tag leaves the first mapping in the map as well.
     */
    public static void hold(CpEvent event, Object tag) {
        if (tag == null || event == null) return;
        CpEvent former = cp_holder.put(tag, event);
        if (former != null) former.tag = null;
        event.tag = tag;
    }

    /**
     * Removes every given tag from the map, clearing the tag of each event found, and returns the
     * event of the first tag that matched. For tags A and B held by events x and y, it returns x
     * and drops y from the map too.
     */
    public static CpEvent retrieve(Object... tags) {
        CpEvent return_value = null;
        if (tags == null || tags.length <= 0) return return_value;
        for (int i = 0; i < tags.length; i++) {
            if (tags[i] == null) continue;
            CpEvent temp = cp_holder.remove(tags[i]);
            if (temp != null) {
                temp.tag = null;
                if (return_value == null) return_value = temp;
            }
        }
        return return_value;
    }

    private static void summit(EventParam e_param) {
        Statistics.getInstance().Record(e_param);
    }

    private static String formalValue(String v) {
        if (v == null || v.length() <= 0) return null;
        return v;
    }

    private void release() {
        if (tag == null) return;
        cp_holder.remove(tag);
        start_time = null;
        tag = null;
    }

    /**
     * The device id is read from preferences. When it is missing or empty, it is fetched from
     * TelephonyManager and stored. Any exception, such as a SecurityException without the phone
     * permission, leaves imei unset without stopping the build.
     */
    private EventParam build() {
        if (active == null) return null;
        EventParam e_param = new EventParam();
        Context context = BaseApplication.getAppContext();
        try {
            String imei = PreferencesUtils.getStringByKey(context, Constants.IMEI);
            if ("".equals(imei) ||imei == null) {
                TelephonyManager phoneMgr = (TelephonyManager) context
                        .getSystemService(Context.TELEPHONY_SERVICE);
                imei = phoneMgr.getDeviceId();
                PreferencesUtils.addConfigInfo(context, Constants.IMEI, imei);
            }
            e_param.imei = imei;
        } catch (Exception e) {
        }
        e_param.active = active;
        e_param.property = formalValue(property);
        e_param.startTime = start_time;
        e_param.endTime = end_time;
        e_param.status = status ? "1" : "0";
        e_param.status_descrit = formalValue(status_description);
        return e_param;
    }

    /**
     * Adds the last page id from CpPage and the user, app and location fields from CpConfig. Only
     * trig calls this; build does not.
     */
    private static void commonConfig(EventParam e_param) {
        e_param.page_id = CpPage.last_page_id;
        e_param.userid = formalValue(CpConfig.userid);
        e_param.vipruid = formalValue(CpConfig.vipruid);
        e_param.user_class = formalValue(CpConfig.user_class);
        e_param.user_group = formalValue(CpConfig.user_group);
        e_param.app_name = CpConfig.app_name;
        e_param.app_version = Utils.getVersion();
        e_param.warehouse = CpConfig.warehouse;
        e_param.location = formalValue(CpConfig.location);
    }
}
