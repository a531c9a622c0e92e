/*
 * Records page visits. A CpPage is created for a page name, and enter stamps its start time and
 * sends a PageParam to Statistics. In pending-property mode, enter waits and the send happens when
 * property is first set. getOrigin copies a recently marked origin code onto the page being
 * entered. hold and retrieve park an instance in a static map under a tag, as in CpEvent. enter
 * also updates current_page, and CpEvent reads last_page_id for its one-shot events.
 */
package com.renralia.gtb.statistics;

import android.content.Context;
import android.os.SystemClock;
import android.telephony.TelephonyManager;

import com.renralia.gtb.base.BaseApplication;
import com.renralia.gtb.statistics.config.Constants;
import com.renralia.gtb.statistics.config.CpConfig;
import com.renralia.gtb.statistics.param.PageParam;
import com.renralia.gtb.statistics.util.PreferencesUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 页面访问
 */
public class CpPage {

    /**
     * Tag-to-page map shared by hold, retrieve and release.
     */
    private static Map<Object, CpPage> cp_holder = new HashMap<Object, CpPage>();

    protected String page;
    protected String property;
    protected boolean status = true;
    protected String status_description;
    protected String start_time;
    private Object tag;
    private String sign;

    static String last_page_id;
    private String page_origin;

    private static int origin;
    private static String orgTarget;
    private static long orgMarkTime;

    /**
     * The value -99 means getOrigin picked up no origin.
     */
    private int org = -99;
    private boolean wait_property = false;
    public static String current_page;

    public CpPage(String page) {
        this(page, false);

    }

    public CpPage(String page, String sign) {
        this(page, false);
        this.sign = sign;
    }

    public CpPage(String page, boolean pendingPropertyMode) {
        this.page = page;
        this.wait_property = pendingPropertyMode;

    }


    /**
     * A targeted origin applies only to the named page, only within 3000 ms of being marked, and
     * is consumed on use. An untargeted one applies to any page entered within 500 ms. Example:
     * origin(5) then enter at 200 ms and at 400 ms gives both pages org 5.
     */
    private void getOrigin() {//获取源头
        if (orgTarget != null && SystemClock.uptimeMillis() - orgMarkTime < 3000) {
            if (orgTarget.equals(page)) {
                org = origin;
                orgTarget = null;
            }
        } else if (SystemClock.uptimeMillis() - orgMarkTime < 500) {
            org = origin;
            orgTarget = null;
        }
    }

    public static void rename(CpPage page, String name) {//重命名
        if (page == null) return;
        page.page = name;
    }

    public static void status(CpPage page, boolean status) {
        if (page == null) return;
        page.status = status;
    }

    public static void describe(CpPage page, Object describe) {//描述
        if (page == null) return;
        page.status_description = String.valueOf(describe);
    }


    /**
     * getOrigin and the start time are set before push, so the record carries them. current_page
     * is updated even when the send is deferred.
     */
    public static void enter(CpPage page) {//页面进入
        if (page == null) return;
        page.getOrigin();
        page.start_time = Long.toString(System.currentTimeMillis() + CpConfig.time_deviation);
        if (!page.wait_property) {
            page.push();
        }
        current_page = page.page;
    }

    /**
     * In pending mode this is the call that sends, once only. Later calls just overwrite the
     * stored property.
     */
    public static void property(CpPage page, Object property) {
        if (page == null) return;
        page.property = String.valueOf(property);
        if (page.wait_property) {
            page.wait_property = false;
            page.push();
        }
    }

    /**
     * Same tag rules as CpEvent.hold: a previous holder of the tag loses its tag.
     */
    public static void hold(CpPage page, Object tag) {
        if (tag == null || page == null) return;
        CpPage former = cp_holder.put(tag, page);
        if (former != null) former.tag = null;
        page.tag = tag;
    }

    public static CpPage retrieve(Object... tags) {//返回页面
        CpPage return_value = null;
        if (tags == null || tags.length <= 0) return return_value;
        for (int i = 0; i < tags.length; i++) {
            if (tags[i] == null) continue;
            CpPage temp = cp_holder.remove(tags[i]);
            if (temp != null) {
                temp.tag = null;
                if (return_value == null) return_value = temp;
            }
        }
        return return_value;
    }

    public static void origin(int originType) {
        CpPage.origin = originType;
        orgMarkTime = SystemClock.uptimeMillis();
    }

    public static void origin(int originType, String whichPage) {
        origin = originType;
        orgTarget = whichPage;
        orgMarkTime = SystemClock.uptimeMillis();
    }

    /**
     * The name is sent as the record's origin. A null cppage throws NullPointerException.
     */
    public static void setOrigin(String name, CpPage cppage) {
        cppage.page_origin = name;
    }

    private static void summit(PageParam p_param) {
        Statistics.getInstance().Record(p_param);
    }


    private static String formalValue(String v) {
        if (v == null || v.length() <= 0) return null;
        return v;
    }

    /**
     * build returns null only for a null page name; then nothing is sent and the page stays held.
     */
    private void push() {
        PageParam p_param = build();
        if (p_param != null) {
            release();
            summit(p_param);
        }
    }

    /**
     * Only drops the map entry. start_time and property stay on the instance.
     */
    private void release() {
        if (tag == null) return;
        cp_holder.remove(tag);
        tag = null;
    }

    /**
     * Fills the record with the same device-id lookup as CpEvent.build: preferences first, then
     * TelephonyManager. A failed lookup leaves imei unset.
     */
    private PageParam build() {
        if (page == null) return null;
        PageParam p_param = new PageParam();
        Context context = BaseApplication.getAppContext();
        try {
            String imei = PreferencesUtils.getStringByKey(context, Constants.IMEI);
            if ("".equals(imei) ||imei == null) {
                TelephonyManager phoneMgr = (TelephonyManager) context
                        .getSystemService(Context.TELEPHONY_SERVICE);
                imei = phoneMgr.getDeviceId();
                PreferencesUtils.addConfigInfo(context, Constants.IMEI, imei);
            }
            p_param.imei = imei;
        } catch (Exception e) {
        }
        p_param.page = page;
        p_param.page_propety = formalValue(property);
        p_param.origin = page_origin;
        p_param.startTime = start_time;
        p_param.status = status ? "1" : "0";
        return p_param;
    }


}
