/*
 * Checks that statistics records made through StatisticsUtils, CpEvent and the Statistics store
 * reach the server in order and leave the local store once posted. Posting is asynchronous, so the
 * tests wait on the server's received list and on Statistics.getInstance().empty(). Losing the
 * network is simulated by clearing Robolectric's active network info. Records then stay stored
 * until the network returns and a later record sends them.
 */
package com.velroria.gtb.statistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.renralia.gtb.statistics.CpClient;
import com.renralia.gtb.statistics.CpEvent;
import com.renralia.gtb.statistics.Statistics;
import com.renralia.gtb.statistics.param.PageParam;
import com.velroria.gtb.ServerTestSupport;
import com.velroria.gtb.utils.StatisticsUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

/** Statistics records (through StatisticsUtils) kept and posted to the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class StatisticsTest extends ServerTestSupport {

    @Test
    public void aPageAndAnEventAreStoredThenPostedAndLeaveTheStore() {
        StatisticsUtils.statisticsHomePage();
        StatisticsUtils.sendEvent("pay_click");
        CpEvent.trig("tab_click", 2);
        // Three records are made: a page view, a click event and a triggered event with a
        // property. The store must also empty, which shows posted records are removed and not just
        // sent.
        waitUntil(() -> server.statisticsRecords().size() == 3 && Statistics.getInstance().empty());
        List<Map<String, String>> kept = server.statisticsRecords();
        assertEquals("home_page", kept.get(0).get("page"));
        // Page records go to the server under this service name.
        assertEquals("mobile.page.logger", kept.get(0).get("service"));
        assertEquals("pay_click", kept.get(1).get("active"));
        // A plain event carries no url, and its end time is never before its start time.
        assertFalse(kept.get(1).containsKey("url"));
        assertTrue(Long.parseLong(kept.get(1).get("endTime")) >= Long.parseLong(kept.get(1).get("startTime")));
        // The trigger value 2 arrives as the string property value.
        assertEquals("2", kept.get(2).get("activity_propety"));
    }

    @Test
    public void offlineRecordsStayStoredAndGoFirstAfterARestart() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so the same network info can be restored later.
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        StatisticsUtils.statisticsLoginPage();
        waitUntil(() -> !Statistics.getInstance().empty());
        // RecordClose() closes the store as on app exit. The record stays stored, and the server
        // received nothing while offline.
        Statistics.getInstance().RecordClose();
        assertTrue(server.statisticsRecords().isEmpty());

        shadowOf(cm).setActiveNetworkInfo(online);
        StatisticsUtils.statisticsHomePage();
        // Back online, the next record sends both records, the older offline one first.
        waitUntil(() -> server.statisticsRecords().size() == 2);
        assertEquals("login_page", server.statisticsRecords().get(0).get("page"));
        assertEquals("home_page", server.statisticsRecords().get(1).get("page"));
    }

    @Test
    public void aRecordTheServerAlreadyKeptCountsAsARepeatAndIsDropped() {
        PageParam page = new PageParam();
        page.page = "search_page";
        // A fixed startTime makes both Record calls produce the same record, which the server
        // counts as a repeat.
        page.startTime = "1";
        CpClient.start();
        Statistics.getInstance().Record(page);
        Statistics.getInstance().Record(page);
        // Both copies leave the local store, but the server keeps only one.
        waitUntil(() -> Statistics.getInstance().empty());
        assertEquals(1, server.statisticsRecords().size());
    }
}
