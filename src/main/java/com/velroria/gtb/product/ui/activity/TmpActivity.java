/*
 * Passes an order from an external CRM app to WeChat Pay. The activity is started with orderNo,
 * gtbCoin and vipId extras, asks the pay controller for payment parameters, and sends a PayReq
 * through the WeChat SDK. initData handles the first intent, and onNewIntent repeats the same
 * steps for a later intent while the activity is alive. The back key, request failure and the two
 * pay broadcasts each build a result intent with flag "1" for success or "0" otherwise and hand it
 * to closeApp. closeApp starts the CRM order-pay activity with that intent and finishes this one.
 */
package com.velroria.gtb.product.ui.activity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.renralia.gtb.base.utils.ToastUtils;
import com.velroria.gtb.R;
import com.velroria.gtb.api.GtbAPICallBack;
import com.velroria.gtb.model.entity.order.OrderDetailModel;
import com.velroria.gtb.model.entity.pay.WxPayEntity;
import com.velroria.gtb.model.request.pay.WeiXinPayParaModel;
import com.velroria.gtb.pay.PayCreator;
import com.velroria.gtb.session.otherplatform.wxapi.Constants;
import com.velroria.gtb.session.otherplatform.wxapi.WXAuth;
import com.velroria.gtb.view.SimpleProgressDialog;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * Description:中转activity，接收CRM传来的订单并调起微信支付，不存在ui界面
 */

public class TmpActivity extends GtbBaseActivity {

    /* 微信api */
    private IWXAPI api;

    /* 微信制作订单参数 */
    private WeiXinPayParaModel paraModel;

    @Override
    protected int provideLayoutResId() {
        return R.layout.base_activity_fragment_container;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        //传过来的订单号
        Intent receviedIntent = getIntent();
        // Without an intent or an orderNo extra, nothing is requested and nothing finishes this
        // screen, which has no UI of its own.
        if (receviedIntent != null && receviedIntent.getStringExtra("orderNo") != null) {
            //注册微信api到微信
            api = WXAPIFactory.createWXAPI(this, Constants.APP_ID);
            api.registerApp(Constants.APP_ID);
            //调用接口请求服务器获取调用微信所需要的参数
            //参数初始化
            paraModel = (WeiXinPayParaModel) PayCreator.getPayController().getCurrentPayParaModel();
            // The gtbCoin extra is sent as vipMoney, and isFrom is always "crm" on this path.
            OrderDetailModel orderDetailModel = new OrderDetailModel();
            orderDetailModel.orderNo = receviedIntent.getStringExtra("orderNo");
            orderDetailModel.vipMoney = receviedIntent.getStringExtra("gtbCoin");
            orderDetailModel.isFrom = "crm";
            orderDetailModel.vipId = receviedIntent.getStringExtra("vipId");
            //先判断手机是否装了微信，没有则提示并关闭
            if (WXAuth.isWXAppInstalled(this)){
                //请求服务接口上传商品订单等信息返回微信支付所需要的参数
                SimpleProgressDialog.show(this);
                // On success, the server's WxPayEntity fields are copied into a new
                // WeiXinPayParaModel and sent to WeChat. onNoneResult only shows a toast and
                // leaves the screen open. onFailed returns flag "0" to the CRM screen.
                PayCreator.getPayController().requestWinxinByCRM(this, orderDetailModel, new GtbAPICallBack(false) {
                    @Override
                    public void onSuccess(Object t) {
                        SimpleProgressDialog.dismiss();
                        //请求服务器生成预订单等信息结果反馈，开始调用微信支付sdk功能
                        WeiXinPayParaModel weiXinPayParaModel = new WeiXinPayParaModel();
                        WxPayEntity wxPayEntity = (WxPayEntity) t;
                        //这里是微信的partnerId，可能为null
                        weiXinPayParaModel.partnerId = wxPayEntity.partnerId;
                        weiXinPayParaModel.prepayId = wxPayEntity.prepayId;
                        weiXinPayParaModel.sign = wxPayEntity.sign;
                        weiXinPayParaModel.nonceStr = wxPayEntity.nonceStr;
                        weiXinPayParaModel.timeStamp = wxPayEntity.timeStamp;
                        // The progress dialog was just dismissed. sendPayReq shows it again, and
                        // it stays up until closeApp dismisses it after a pay broadcast.
                        sendPayReq(weiXinPayParaModel);
                    }

                    @Override
                    public void onNoneResult() {
                        super.onNoneResult();
                        SimpleProgressDialog.dismiss();
                        ToastUtils.showToast("支付出现异常");
                    }

                    @Override
                    public void onFailed(Object t) {
                        super.onFailed(t);
                        SimpleProgressDialog.dismiss();
                        Intent intent = new Intent();
                        intent.putExtra("flag","0");
                        setResult(Activity.RESULT_OK, intent);
                        closeApp(intent);
                    }
                });
            }else{
                ToastUtils.showToast(getString(R.string.weixin_notinstall_toast));
                // Without WeChat the screen finishes directly and does not go through closeApp, so
                // no flag is sent back to the CRM activity.
                finish();
            }
        }
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this new intent. The body then repeats
        // initData's steps with the new extras and replaces the api object.
        setIntent(intent);
        if (intent != null && intent.getStringExtra("orderNo") != null) {
            //注册微信api到微信
            api = WXAPIFactory.createWXAPI(this, Constants.APP_ID);
            api.registerApp(Constants.APP_ID);
            //调用接口请求服务器获取调用微信所需要的参数
            //参数初始化
            paraModel = (WeiXinPayParaModel) PayCreator.getPayController().getCurrentPayParaModel();
            OrderDetailModel orderDetailModel = new OrderDetailModel();
            orderDetailModel.orderNo = intent.getStringExtra("orderNo");
            orderDetailModel.vipMoney = intent.getStringExtra("gtbCoin");
            orderDetailModel.isFrom = "crm";
            orderDetailModel.vipId = intent.getStringExtra("vipId");
            //先判断手机是否装了微信，没有则提示并关闭
            if (WXAuth.isWXAppInstalled(this)){
                //请求服务接口上传商品订单等信息返回微信支付所需要的参数
                SimpleProgressDialog.show(this);
                PayCreator.getPayController().requestWinxinByCRM(this, orderDetailModel, new GtbAPICallBack(false) {
                    @Override
                    public void onSuccess(Object t) {
                        SimpleProgressDialog.dismiss();
                        //请求服务器生成预订单等信息结果反馈，开始调用微信支付sdk功能
                        WeiXinPayParaModel weiXinPayParaModel = new WeiXinPayParaModel();
                        WxPayEntity wxPayEntity = (WxPayEntity) t;
                        //这里是微信的partnerId，可能为null
                        weiXinPayParaModel.partnerId = wxPayEntity.partnerId;
                        weiXinPayParaModel.prepayId = wxPayEntity.prepayId;
                        weiXinPayParaModel.sign = wxPayEntity.sign;
                        weiXinPayParaModel.nonceStr = wxPayEntity.nonceStr;
                        weiXinPayParaModel.timeStamp = wxPayEntity.timeStamp;
                        sendPayReq(weiXinPayParaModel);
                    }

                    @Override
                    public void onNoneResult() {
                        super.onNoneResult();
                        SimpleProgressDialog.dismiss();
                        ToastUtils.showToast("支付出现异常");
                    }

                    @Override
                    public void onFailed(Object t) {
                        super.onFailed(t);
                        SimpleProgressDialog.dismiss();
                        Intent intent = new Intent();
                        intent.putExtra("flag","0");
                        setResult(Activity.RESULT_OK, intent);
                        closeApp(intent);
                    }
                });
            }else{
                ToastUtils.showToast(getString(R.string.weixin_notinstall_toast));
                finish();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The default back handling runs first, and then a flag "0" result is sent to the CRM
        // screen.
        super.onBackPressed();
        Intent intent = new Intent();
        intent.putExtra("flag","0");
        setResult(Activity.RESULT_OK, intent);
        closeApp(intent);
    }

    //监听支付结果广播
    @Override
    protected String[] provideBroadcastActions() {
        // onReceiveBroadcast compares these action strings with equals, so senders must use
        // exactly these spellings.
        return new String[]{"ACTION_CRM_FAILD","CRM_CRM_SUCCESS"};
    }

    @Override
    protected void onReceiveBroadcast(String action, Intent intent) {
        // Failure sends flag "0" and success sends flag "1". Both use RESULT_OK, so only the flag
        // extra tells them apart.
        if (action.equals("ACTION_CRM_FAILD")){
            ToastUtils.showToast("支付失败");
            Intent intent1 = new Intent();
            intent1.putExtra("flag","0");
            setResult(Activity.RESULT_OK, intent1);
            closeApp(intent1);
        }
        if (action.equals("CRM_CRM_SUCCESS")){
            ToastUtils.showToast("支付成功");
            Intent intent1 = new Intent();
            intent1.putExtra("flag","1");
            setResult(Activity.RESULT_OK, intent1);
            closeApp(intent1);
        }
    }

    /**
     * 发送微信支付请求
     */
    private void sendPayReq(WeiXinPayParaModel payReq) {
        // Builds the SDK PayReq from the app id in Constants, the partnerId only when the server
        // gave one, the fixed packageValue "Sign=WXPay", and the server's prepayId, nonce,
        // timestamp and sign. The api field must already have been set by initData or onNewIntent.
        SimpleProgressDialog.show(this, false);
        PayReq req = new PayReq();
        req.appId = Constants.APP_ID;
        if (payReq.partnerId != null) {
            req.partnerId = payReq.partnerId;
        }
        req.prepayId = payReq.prepayId;
        req.nonceStr = payReq.nonceStr;
        req.timeStamp = payReq.timeStamp;
        req.packageValue = "Sign=WXPay";
        req.sign = payReq.sign;
        api.sendReq(req);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key reports flag "0" and returns to the CRM screen; that event is consumed here
        // and not passed on to super.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            Intent intent = new Intent();
            intent.putExtra("flag","0");
            setResult(Activity.RESULT_OK, intent);
            closeApp(intent);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * @description: 跳转回CRM的支付信息界面并关闭当前界面
     */
    public void closeApp(Intent intent){
        // The target is named by package and class name. If no such component is installed,
        // startActivity throws ActivityNotFoundException before finish is reached.
        ComponentName com = new ComponentName("com.renralia.crm","com.renralia.crm.order.ui.activity.OrderPayInfoActivity");
        intent.setComponent(com);
        startActivity(intent);
        // Dismisses the dialog that sendPayReq left showing, then finishes this transit screen.
        SimpleProgressDialog.dismiss();
        finish();
    }
}
