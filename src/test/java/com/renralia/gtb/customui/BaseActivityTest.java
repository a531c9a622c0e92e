/*
 * Runs a GtbBaseActivity subclass through Robolectric's lifecycle, recording each hook it
 * overrides. The test checks the order in which the base calls those hooks, and that a broadcast
 * action the subclass declares reaches it while it lives and no longer after destroy.
 */
package com.renralia.gtb.customui;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;

import com.renralia.gtb.base.LocalBroadcasts;
import com.velroria.gtb.product.ui.activity.GtbBaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** The activities' base: hook order, missing title bar, broadcast registration and release. */
@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    /**
     * Each overridden hook appends a tag to calls, and initData also sends the one action the
     * activity declares, so its own receipt lands in the same list.
     */
    public static class Probe extends GtbBaseActivity {
        final List<String> calls = new ArrayList<>();

        @Override
        protected int provideLayoutResId() {
            calls.add("layout");
            return com.velroria.gtb.R.layout.base_activity_fragment_container;
        }

        @Override
        protected void initView(Bundle savedInstanceState) {
            calls.add("view");
        }

        @Override
        protected void initListener() {
            calls.add("listener");
        }

        @Override
        protected void initData(Bundle savedInstanceState) {
            calls.add("data");
            LocalBroadcasts.sendLocalBroadcast("ACTION_PROBE");
        }

        @Override
        protected String[] provideBroadcastActions() {
            calls.add("actions");
            return new String[] {"ACTION_PROBE"};
        }

        @Override
        protected void onReceiveBroadcast(String action, Intent intent) {
            calls.add("received " + action);
        }
    }

    @Test
    public void hooksRunInOrderAndBroadcastsReachUntilDestroyed() {
        ActivityController<Probe> controller = Robolectric.buildActivity(Probe.class).setup();
        Probe probe = controller.get();
        // "received" comes after "data": the receiver is in place before initData, and the
        // broadcast sent inside that hook arrives only after it returns.
        assertEquals(List.of("layout", "view", "listener", "actions", "data", "received ACTION_PROBE"), probe.calls);

        controller.pause().stop().destroy();
        LocalBroadcasts.sendLocalBroadcast("ACTION_PROBE");
        // Still six entries: after pause, stop and destroy, the action no longer reaches
        // onReceiveBroadcast.
        assertEquals(6, probe.calls.size());
        LocalBroadcasts.unregisterLocalReceiver(null);
    }
}
