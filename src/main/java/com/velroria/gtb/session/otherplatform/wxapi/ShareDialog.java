/*
 * Offers a two-item chooser and sends the order number as a plain-text WeChat message to the
 * chosen scene. showShareDialog checks the activity and builds the dialog. A tap maps the item
 * index to a scene, and share then creates the API, checks that WeChat is installed, registers the
 * app id and sends.
 */
package com.velroria.gtb.session.otherplatform.wxapi;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.renralia.gtb.base.utils.ToastUtils;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXTextObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.velroria.gtb.R;

/**
 * Lets the user share an order to a WeChat chat (微信好友) or to Moments (朋友圈). Without
 * WeChat installed, picking either only shows the "not installed" toast.
 */
public final class ShareDialog {

    /**
     * The item order fixes the scene: index 0 maps to a chat, and any other index maps to Moments
     * in the click handler.
     */
    private static final String[] TARGETS = {"微信好友", "朋友圈"};

    private ShareDialog() {
    }

    /** Does nothing when activity is null or finishing. */
    public static void showShareDialog(final Activity activity, final String orderNo) {
        // Returns before building anything, so no dialog is attached to a missing or closing
        // activity.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle("分享到")
                .setItems(TARGETS, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // For example, tapping "朋友圈" gives which = 1, which selects
                        // WXSceneTimeline.
                        int scene = which == 0
                                ? SendMessageToWX.Req.WXSceneSession
                                : SendMessageToWX.Req.WXSceneTimeline;
                        share(activity, orderNo, scene);
                    }
                })
                .setNegativeButton(R.string.cancel_btn, null)
                .show();
    }

    private static boolean share(Context context, String orderNo, int scene) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, Constants.APP_ID);
        // Stops before registering or sending, so without WeChat the user sees only the toast.
        if (!api.isWXAppInstalled()) {
            ToastUtils.showToast(R.string.weixin_notinstall_toast);
            return false;
        }
        // Runs on every share after the install check, with the same APP_ID the API object was
        // created with.
        api.registerApp(Constants.APP_ID);
        // A null order number still shares the bare label, not the text "null".
        String text = "订单：" + (orderNo == null ? "" : orderNo);
        WXMediaMessage message = new WXMediaMessage(new WXTextObject(text));
        message.description = text;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // Tags each request with the current millisecond time, so two shares made in different
        // milliseconds get different transaction tags.
        req.transaction = "text" + System.currentTimeMillis();
        req.message = message;
        req.scene = scene;
        // Returns whether the request was handed to WeChat; the dialog's click handler ignores
        // this value.
        return api.sendReq(req);
    }
}
