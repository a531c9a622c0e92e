/*
 * Drives push handling end to end under Robolectric. push() broadcasts an intent shaped like the
 * push SDK's, runs the main looper so the receiver can act, and returns the notification posted
 * under id 1, or null if there is none. tap() replays that notification's saved content intents as
 * started screens, expects the last one to be the order detail, and waits for its sub-order list
 * to fill. The tests check two things: a message push with an id opens the matching order, and a
 * push lacking an id or arriving as a notification posts nothing.
 */
package com.velroria.gtb.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.velroria.gtb.R;
import com.velroria.gtb.ServerTestSupport;
import com.velroria.gtb.product.ui.activity.OrderDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.jpush.android.api.JPushInterface;

/**
 * Pushes to the manifest's MyReceiver, sent as the push SDK sends them; the stand-in's seeded
 * orders have the ids 1 (GTB202611020001), 2 (GTB202611200002) and 3 (GTB202612010003).
 */
@RunWith(RobolectricTestRunner.class)
public class PushTest extends ServerTestSupport {

    /** The SDK's broadcast: its action, the app's package as category, the push JSON as extra. */
    private static Notification push(String action, String json) {
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent(action).addCategory(app.getPackageName()).putExtra(JPushInterface.EXTRA_EXTRA, json));
        // Broadcast delivery is queued on the main looper. Without idling, the receiver would not
        // have run yet and the lookup below would find nothing.
        shadowOf(Looper.getMainLooper()).idle();
        // Only id 1 is read. The second push in the first test is read from this same id, so each
        // posted push replaces the one before it here.
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
    }

    /** Taps the notification: its screens started in turn; the top one's first sub-order, loaded. */
    private static View tap(Notification notification) {
        Activity top = null;
        // A content intent built from several intents saves them all. Starting them in order
        // leaves top as the last one, the screen the user lands on.
        for (Intent intent : shadowOf(notification.contentIntent).getSavedIntents()) {
            top = start(intent);
        }
        assertEquals(OrderDetailActivity.class, top.getClass());
        ListView subOrders = top.findViewById(R.id.lv_order_detail_product_list);
        // The adapter is empty right after the screen starts, so the wait must come before
        // getView(0) can index a row.
        waitUntil(() -> subOrders.getAdapter().getCount() > 0);
        return subOrders.getAdapter().getView(0, null, subOrders);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Each sub-order row carries its own goods ListView. This reads the name shown in its first
     * goods row.
     */
    private static String firstGoods(View subOrder) {
        ListView goods = subOrder.findViewById(R.id.order_detail_child_product_list);
        return text(goods.getAdapter().getView(0, null, goods), R.id.order_detail_child_name);
    }

    @Test
    public void aPushedOrderOpensFromItsNotification() {
        home();

        // The extra carries pushType, the order id and msg. The notification text is msg exactly
        // as sent.
        Notification delivered = push(JPushInterface.ACTION_MESSAGE_RECEIVED, "{\"pushType\":\"DeliverGoods\",\"id\":\"2\",\"msg\":\"您的订单已发货\"}");
        assertEquals("您的订单已发货", shadowOf(delivered).getContentText());
        View subOrder = tap(delivered);
        // A sub-order number is the order number with a -1 suffix, after its hall's name. Id 2
        // therefore yields GTB202611200002-1.
        assertEquals("板材馆配送：GTB202611200002-1", text(subOrder, R.id.order_detail_child_orderNum));
        assertEquals("防水石膏板", firstGoods(subOrder));

        // A second push with another type and id opens order 1. This shows the target follows the
        // id, not the screen already open.
        subOrder = tap(push(JPushInterface.ACTION_MESSAGE_RECEIVED, "{\"pushType\":\"ReceiveGoods\",\"id\":\"1\",\"msg\":\"您的订单已送达\"}"));
        assertEquals("瓷砖馆配送：GTB202611020001-1", text(subOrder, R.id.order_detail_child_orderNum));
        assertEquals("金刚石抛光砖", firstGoods(subOrder));
    }

    @Test
    public void aPushWithoutAnIdOrNotAMessagePostsNothing() {
        // With no id, nothing is posted, so the id-1 lookup returns null.
        assertNull(push(JPushInterface.ACTION_MESSAGE_RECEIVED, "{\"pushType\":\"DeliverGoods\",\"msg\":\"x\"}"));
        // This is the same kind of payload, but under the notification-received action. Only the
        // message-received action makes the receiver post.
        assertNull(push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "{\"pushType\":\"DeliverGoods\",\"id\":\"2\",\"msg\":\"x\"}"));
    }
}
