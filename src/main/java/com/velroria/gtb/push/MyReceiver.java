/*
 * Handles JPush broadcasts and turns order pushes into order-detail navigation. A received custom
 * message has its JSON extras parsed into a PushModel and is shown as a system notification;
 * tapping that notification opens OrderDetailActivity. An opened JPush notification whose push
 * type is DeliverGoods or ReceiveGoods stores its OrderDetailModel on the product controller and
 * enters the order detail flow. In both paths, failures in parsing or display are caught and only
 * printed.
 */
package com.velroria.gtb.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import com.renralia.gtb.base.utils.JsonUtils;
import com.renralia.gtb.base.utils.VSLog;
import com.velroria.gtb.R;
import com.velroria.gtb.model.entity.PushModel;
import com.velroria.gtb.model.entity.order.OrderDetailModel;
import com.velroria.gtb.product.ProductCreator;
import com.velroria.gtb.product.ui.activity.HomePageActivity;
import com.velroria.gtb.product.ui.activity.OrderDetailActivity;
import com.velroria.gtb.utils.CheckUtils;

/**
 * 自定义接收器
 */
public class MyReceiver extends BroadcastReceiver {
    private static final String TAG = "JPush";
    private NotificationManager nm;

    @Override
    public void onReceive(Context context, Intent intent) {
        // JPush does not display custom messages by itself, so this branch builds the
        // notification. Any action other than these two is ignored.
        if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            receivingNotification(context, intent.getExtras());
        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            openNotification(context, intent.getExtras());
        }
    }

    /**
     * 处理通知
     */
    private void receivingNotification(Context context, Bundle bundle) {
        String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
        VSLog.debug(" extras + " + extras);
        try {
            // A null parse result shows nothing. A non-numeric order id makes makeIntentStack
            // throw NumberFormatException, and the catch below handles it too.
            PushModel pushModel = (PushModel) JsonUtils.parseJson2Obj(extras, PushModel.class);
            if (pushModel != null) {
                NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                showNotification(context, manager, pushModel);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 制造intent stack，应用未运行时先启动首页
     */
    private Intent[] makeIntentStack(Context context, PushModel pushModel) {
        // getActivities puts the last intent on top. When the app is not running, the home page is
        // started as a fresh task underneath the order detail, so pressing back from the detail
        // lands on the home page. When the app is running, only the detail screen is pushed.
        Intent[] intents;
        if (CheckUtils.isAppRunning(context)) {
            intents = new Intent[1];
            Intent intent = new Intent(context, OrderDetailActivity.class);
            // pushModel.id must parse as an int. For example, "42" gives orderId 42, while "A42"
            // throws to the caller's catch.
            intent.putExtra("orderId", Integer.parseInt(pushModel.id));
            intents[0] = intent;
        } else {
            intents = new Intent[2];
            intents[0] = Intent.makeRestartActivityTask(new ComponentName(context, HomePageActivity.class));
            Intent intent = new Intent(context, OrderDetailActivity.class);
            intent.putExtra("orderId", Integer.parseInt(pushModel.id));
            intents[1] = intent;
        }
        return intents;
    }

    private void showNotification(Context context, NotificationManager nNM, PushModel pushModel) {
        Notification notification = new Notification(R.drawable.ic_launcher, "工头帮", System.currentTimeMillis());
        PendingIntent contentIntent = PendingIntent.getActivities(context, 0, makeIntentStack(context, pushModel), Intent.FLAG_ACTIVITY_NEW_TASK);
        notification.setLatestEventInfo(context, context.getString(R.string.app_name), pushModel.msg, contentIntent);
        // The notification is removed as soon as the user taps it.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        notification.defaults = Notification.DEFAULT_SOUND;
        // Because the id is fixed at 1, each new push replaces the previous notification instead
        // of adding another.
        nNM.notify(1, notification);
    }

    /**
     * 处理通知跳转
     */
    private void openNotification(Context context, Bundle bundle) {
        String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
        VSLog.debug(" extras + " + extras);
        try {
            PushModel pushModel = (PushModel) JsonUtils.parseJson2Obj(extras, PushModel.class);
            if (pushModel != null) {
                // Only DeliverGoods and ReceiveGoods are acted on, and both lead to the same order
                // detail screen. Any other push type is opened without any effect.
                if (pushModel.pushType == PushModel.PushType.DeliverGoods) {
                    // A data payload of any other type throws ClassCastException, and the catch
                    // below logs it.
                    OrderDetailModel model = (OrderDetailModel) pushModel.data;
                    // The order is stored on the controller first, so it is in place when the
                    // detail flow starts.
                    ProductCreator.getProductController().setCurrentDetailOrder(model);
                    ProductCreator.getProductFlow().enterOrderDetail(context);
                }
                if (pushModel.pushType == PushModel.PushType.ReceiveGoods) {
                    OrderDetailModel model = (OrderDetailModel) pushModel.data;
                    ProductCreator.getProductController().setCurrentDetailOrder(model);
                    ProductCreator.getProductFlow().enterOrderDetail(context);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
