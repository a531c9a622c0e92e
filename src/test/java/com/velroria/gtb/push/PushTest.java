package com.velroria.gtb.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.velroria.gtb.product.ui.activity.HomePageActivity;
import com.velroria.gtb.product.ui.activity.OrderDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.jpush.android.api.JPushInterface;

/** A push delivered to the manifest's MyReceiver shows the notification that opens the order. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    private static Notification push(String extras) {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent().setComponent(new ComponentName(app, MyReceiver.class));
        intent.putExtra(JPushInterface.EXTRA_EXTRA, extras);
        app.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(nm).getNotification(1);
    }

    @Test
    public void aDeliveryPushShowsANotificationOpeningItsOrderOverTheHomePage() {
        Notification n = push("{\"pushType\":\"DeliverGoods\",\"id\":\"42\",\"pushtitle\":\"发货\",\"msg\":\"您的订单已发货\"}");
        assertNotNull(n);
        assertEquals("您的订单已发货", shadowOf(n).getContentText());
        Intent[] stack = shadowOf(n.contentIntent).getSavedIntents();
        assertEquals(HomePageActivity.class.getName(), stack[0].getComponent().getClassName());
        assertEquals(OrderDetailActivity.class.getName(), stack[1].getComponent().getClassName());
        assertEquals(42, stack[1].getIntExtra("orderId", 0));
    }

    @Test
    public void aPushWithoutANumericIdOrReadableBodyShowsNothing() {
        assertNull(push("{\"pushType\":\"DeliverGoods\",\"id\":\"A1\",\"msg\":\"x\"}"));
        assertNull(push("not json"));
    }
}
