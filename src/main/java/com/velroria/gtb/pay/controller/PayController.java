/*
 * Drives payment for an order. requestPay picks a route from the order's pay type: a loan web
 * page, Alipay, WeChat, or cash or card on delivery, which is reported as paid at once; other
 * public entries serve the Ximu loan, CRM and points-exchange flows. Online routes fetch payment
 * data from the server and store it in currentPayParaModel. They then either open the WeChat pay
 * screen or run the Alipay SDK on a worker thread whose result returns through mHandler. Outcomes
 * end in onPaySuccess or onPayFaild, where the isFrom flag chooses between the CRM broadcasts and
 * the normal ones. All routes share these instance fields, so a second payment started before the
 * first ends overwrites them.
 */
package com.velroria.gtb.pay.controller;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.fenxing.libmarsview.MarsActivity;
import com.fenxing.libmarsview.MarsConfig;
import com.fenxing.libmarsview.callback.IPayCallBack;
import com.renralia.gtb.base.LocalBroadcasts;
import com.renralia.gtb.base.utils.JsonUtils;
import com.renralia.gtb.base.utils.ToastUtils;
import com.velroria.gtb.R;
import com.velroria.gtb.api.GtbAPICallBack;
import com.velroria.gtb.member.MemberCreator;
import com.velroria.gtb.model.entity.BaiLing.BaiLingEntity;
import com.velroria.gtb.model.entity.order.OrderDetailModel;
import com.velroria.gtb.model.entity.pay.WxPayEntity;
import com.velroria.gtb.model.request.bailing.BaiLingParam;
import com.velroria.gtb.model.request.pay.AliPayParaModel;
import com.velroria.gtb.model.request.pay.GetPayInfoPara;
import com.velroria.gtb.model.request.pay.PayParaModel;
import com.velroria.gtb.model.request.pay.WeiXinPayParaModel;
import com.velroria.gtb.model.response.pay.AliPayResult;
import com.velroria.gtb.pay.PayCreator;
import com.velroria.gtb.pay.common.PayActions;
import com.velroria.gtb.pay.common.PayConstants;
import com.velroria.gtb.pay.flow.PayFlow;
import com.velroria.gtb.pay.manager.PayManager;
import com.velroria.gtb.pay.ui.PayResult;
import com.velroria.gtb.product.ProductCreator;
import com.velroria.gtb.session.common.UserEntityKeeper;
import com.velroria.gtb.session.otherplatform.wxapi.WXAuth;
import com.velroria.gtb.view.SimpleProgressDialog;
import com.velroria.gtb.ximu.GtbXmAPICallBack;
import com.velroria.gtb.ximu.XimuCreator;
import com.velroria.gtb.ximu.model.entity.UrlEntity;
import com.velroria.gtb.ximu.model.response.CommodityPara;
import com.velroria.gtb.ximu.model.response.SubmitlistinfoPara;
import com.velroria.gtb.ximu.utils.XimuUtils;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class PayController {

    /**
     * When true, onPaySuccess and onPayFaild only send the CRM actions. requestWinxinByCRM and
     * both ByIntegral methods set it true, requestPay and requestLoanPay set it false, and direct
     * calls to requestWeiXinPay or requestAliPay leave it unchanged.
     */
    protected boolean isFrom;

    protected PayManager mPayManager;
    protected PayFlow mPayFlow;
    /**
     * Only the two Alipay entry methods set this. The SDK task and result toasts use it, and the
     * WeChat "already paid" branches pass it too, so there it holds whatever the last Alipay
     * request stored, or null.
     */
    private Activity payActivity;
    /**
     * Message codes for mHandler; only SDK_PAY_FLAG is sent from this class.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_CHECK_FLAG = 2;

    /**
     * startPay's worker thread reads payInfo from this, so it must be set before startPay is
     * called.
     */
    private AliPayParaModel paraModel;
    /***
     * 当前支付参数
     */
    private PayParaModel currentPayParaModel;

    /**
     * mHandler is built by a field initialiser with no Looper argument, so the controller must be
     * constructed on a thread that has a Looper.
     */
    public PayController() {
        mPayManager = PayCreator.getPayManager();
        mPayFlow = PayCreator.getPayFlow();
    }

    /**
     * In the non-CRM case this is null again after onPaySuccess or onPayFaild, because both clear
     * it.
     */
    public PayParaModel getCurrentPayParaModel() {
        return currentPayParaModel;
    }

    /**
     * 支付成功
     */
    public void onPaySuccess(Context mContext, int payType) {
        // CRM and points flows only broadcast; other callers also re-enable the product discount
        // dialog, clear the stored parameters and show a toast.
        if (isFrom) {
            LocalBroadcasts.sendLocalBroadcast(PayActions.ACTION_CRM_SUCCESS);
        } else {
            ProductCreator.getProductController().setIsShowDiscountDialog(true);
            currentPayParaModel = null;
            ToastUtils.showToast("支付成功");
            LocalBroadcasts.sendLocalBroadcast(PayActions.ACTION_PAY_SUCCESS);
        }
    }

    /**
     * 支付失败
     */
    public void onPayFaild(Context mContext) {
        if (isFrom) {
            LocalBroadcasts.sendLocalBroadcast(PayActions.ACTION_CRM_FAILD);
        } else {
            // On a non-CRM failure the order detail screen opens before the state is cleared and
            // the failure is broadcast.
            ProductCreator.getProductFlow().enterOrderDetail(mContext);
            currentPayParaModel = null;
            LocalBroadcasts.sendLocalBroadcast(PayActions.ACTION_PAY_FAILD);
        }
    }

    /**
     * 支付失败
     */
    public void onPayFaild(Context mContext, String msg) {
        if (isFrom) {
            LocalBroadcasts.sendLocalBroadcast(PayActions.ACTION_CRM_FAILD);
        } else {
            ProductCreator.getProductFlow().enterOrderDetail(mContext);
            currentPayParaModel = null;
            LocalBroadcasts.sendLocalBroadcast(PayActions.ACTION_PAY_FAILD);
        }
    }

    public void requestPay(Context mContext, OrderDetailModel model) {
        // Reset first, so an earlier CRM or points call cannot route this order's outcome to the
        // CRM actions.
        isFrom = false;
        if (model == null) {
            return;
        }
        // Only Bailing loan, Alipay, WeChat and the two delivery codes have branches; any other
        // code, such as PAY_TYPE_LOAN or PAY_TYPE_HUODAOFUKUAN, returns without doing anything.
        switch (model.payType) {
            case PayConstants.PAY_TYPE.PAY_TYPE_BAILING_LOAN:
                doBaiLing(mContext, model);
                break;
            case PayConstants.PAY_TYPE.PAY_TYPE_ALIPAY:
                requestAliPay(mContext, model);
                break;
            case PayConstants.PAY_TYPE.PAY_TYPE_WEIXIN:
                requestWeiXinPay(mContext, model);
                break;
            // Cash and card on delivery need no online step, so both go straight to the success
            // path.
            case PayConstants.PAY_TYPE.PAY_TYPE_DELIVERY_CASH:
                doSimplePay(mContext, model);
                break;
            case PayConstants.PAY_TYPE.PAY_TYPE_DELIVERY_POS:
                doSimplePay(mContext, model);
                break;
        }

    }

    /**
     * 喜木贷款支付: submits the order to Ximu (submitlistinfo, amounts in cents) and opens the
     * loan page it answers with (xm_url). A refused order is reported as a failed payment.
     */
    public void requestLoanPay(final Activity activity, OrderDetailModel model) {
        isFrom = false;
        // Unlike requestPay, a null model here also dismisses the progress dialog.
        if (model == null) {
            SimpleProgressDialog.dismiss();
            return;
        }
        // Records the order with the product controller, as the other online routes do.
        ProductCreator.getProductController().setCurrentDetailOrder(model);
        SubmitlistinfoPara para = new SubmitlistinfoPara();
        para.out_list_code = model.orderNo;
        para.out_user_code = UserEntityKeeper.readAccessToken().getMobile();
        para.consignee = model.userName;
        para.consignee_tel = model.mobile;
        para.receive_addr = model.address;
        // order_time is yyyy-MM-dd, the date part of createTime.
        para.order_time = model.createTime != null && model.createTime.length() > 10 ? model.createTime.substring(0, 10) : model.createTime;
        // Applied, order and commodity totals all carry the same value converted from orderPrice.
        para.apply_bal = XimuUtils.SwitchMoneyByCent(model.orderPrice);
        para.order_bal = para.apply_bal;
        para.commodity_total_amount = para.apply_bal;
        List<CommodityPara> commodities = new ArrayList<CommodityPara>();
        if (model.goods != null) {
            for (OrderDetailModel.OrderGoodsVo goods : model.goods) {
                CommodityPara commodity = new CommodityPara();
                commodity.sub_out_list_code = model.orderNo;
                // Uses skuId when present and falls back to goodsId when it is null.
                commodity.commodity_code = goods.skuId == null ? goods.goodsId : String.valueOf(goods.skuId);
                commodity.commodity_quantity = goods.num;
                commodity.commodity_name = goods.goodsName;
                // The null check keeps the category null instead of letting String.valueOf produce
                // the text "null".
                commodity.commodity_category = goods.categoryId == null ? null : String.valueOf(goods.categoryId);
                // If a conversion throws, the item is still added with that field unset. Price
                // converts first, so price can be set while account is not.
                try {
                    commodity.commodity_price = XimuUtils.SwitchMoneyByCent(goods.price);
                    commodity.commodity_account = XimuUtils.SwitchMoneyByCent(goods.totalPriceNum);
                } catch (NumberFormatException e) {
                    // A price held only as display text is left out.
                }
                commodities.add(commodity);
            }
        }
        // All items go to Ximu as a single JSON string field.
        para.commodity_items = JsonUtils.parseObj2Json(commodities);
        XimuCreator.getXimuController().submitlistinfo(para, new GtbXmAPICallBack() {
            @Override
            public void onSuccess(Object obj) {
                // Success carries the loan page URL; opening it is the only action, and no success
                // broadcast is sent here.
                UrlEntity urlEntity = (UrlEntity) obj;
                XimuCreator.getXimuFlow().enterLoanActivity(activity, urlEntity.xm_url);
            }

            @Override
            public void onFailed(Object obj) {
                // isFrom was set false above, so this takes the normal failure path that opens the
                // order detail.
                onPayFaild(activity);
            }
        });
    }

    public void requestWinxinByCRM(final Context mContext, final OrderDetailModel model, final GtbAPICallBack callBack) {
        // Set before the request so any later outcome call uses the CRM broadcasts. model is
        // dereferenced without a null check, so callers must pass one.
        isFrom = true;

        GetPayInfoPara getPayInfoPara = new GetPayInfoPara();
        getPayInfoPara.isFrom = model.isFrom;
        getPayInfoPara.vipId = model.vipId;
        getPayInfoPara.order_no = model.orderNo;
        // A null vipMoney is sent as "0", the same rule every route here uses for gtbCoin.
        getPayInfoPara.gtbCoin = model.vipMoney == null ? "0" : model.vipMoney;
        getPayInfoPara.payType = model.payType;

        // Results go to the caller's callback unchanged; no WeChat screen is opened and the stored
        // parameters are untouched.
        mPayManager.getWeiXinPayinfoFromCRM(getPayInfoPara, new GtbAPICallBack(false) {
            @Override
            public void onSuccess(Object obj) {
                WxPayEntity wxPayEntity = (WxPayEntity) obj;
                callBack.onSuccess(wxPayEntity);
            }

            @Override
            public void onNoneResult() {
                super.onNoneResult();
                callBack.onNoneResult();
            }

            @Override
            public void onFailed(Object obj) {
                callBack.onFailed(obj);
            }
        });
    }

    /**
     * No server call is made; the parameters are built only so a current model exists when success
     * is reported.
     */
    private void doSimplePay(Context mContext, OrderDetailModel model) {
        ProductCreator.getProductController().setCurrentDetailOrder(model);
        PayParaModel paraModel = new PayParaModel();
        paraModel.order_no = model.orderNo;
        paraModel.order_money = model.orderMoney + "";
        paraModel.payType = model.payType;
        paraModel.pay_state = model.pay_state;
        paraModel.id = model.id;
        currentPayParaModel = paraModel;
        // requestPay has set isFrom false, so onPaySuccess clears currentPayParaModel again right
        // away. The 0 passed as the type is not read there.
        onPaySuccess(mContext, 0);
    }

    /**
     * 百领贷款
     */
    private void doBaiLing(Context mContext, OrderDetailModel model) {
        BaiLingParam param = new BaiLingParam();
        param.phone = UserEntityKeeper.readAccessToken().getMobile();
        param.orderId = model.orderNo;
        param.amount = model.orderPrice;
        // payNum "2" and environmentType "1" are fixed for every request.
        param.payNum = "2";
        param.gtbCoin = model.vipMoney == null ? "0" : model.vipMoney;
        param.environmentType = "1";
        SimpleProgressDialog.show(mContext);
        MemberCreator.getMemberController().applyBailingPayPage(param, new GtbAPICallBack() {
            @Override
            public void onSuccess(Object obj) {
                super.onSuccess(obj);
                BaiLingEntity entity = (BaiLingEntity) obj;
                // Registered on the MarsConfig instance before the page opens, so the handler is
                // in place when the page reports a result.
                MarsConfig.getInstance().setCallBack(new IPayCallBack() {
                    @Override
                    public void paySuccess(Context mContext, JSONObject response) {
                        // Success goes to the home page and broadcasts a plain action string, not
                        // ACTION_PAY_SUCCESS, so listeners for the normal success action are not
                        // notified.
                        ProductCreator.getProductFlow().enterHomePage(mContext);
                        LocalBroadcasts.sendLocalBroadcast("ACTION_START_FROM_ANTHOR");
                    }

                    @Override
                    public void payFail(Context mContext, JSONObject response) {
                        // Failure only shows the raw JSON response in a toast; no failure
                        // broadcast or screen change follows.
                        ToastUtils.showToast("失败" + response.toString());
                    }
                });
                MarsActivity.openMarsView(mContext, entity.url);
            }

            @Override
            public void onFailed(Object obj) {
                super.onFailed(obj);
            }

            @Override
            public void onNoneResult() {
                super.onNoneResult();
            }
        });
    }

    /**
     * isFrom is not touched here, so outcomes follow whatever the last entry method set.
     */
    public void requestWeiXinPay(final Context mContext, OrderDetailModel model) {
        ProductCreator.getProductController().setCurrentDetailOrder(model);

        GetPayInfoPara getPayInfoPara = new GetPayInfoPara();
        getPayInfoPara.order_no = model.orderNo;
        getPayInfoPara.gtbCoin = model.vipMoney == null ? "0" : model.vipMoney;
        getPayInfoPara.payType = model.payType;

        final WeiXinPayParaModel paraModel = new WeiXinPayParaModel();
        paraModel.order_no = model.orderNo;
        paraModel.order_money = model.orderMoney + "";
        paraModel.payType = model.payType;
        paraModel.pay_state = model.pay_state;
        paraModel.id = model.id;

        // Checked after the parameters are built but before any request; without the app
        // installed, the order fails at once.
        if (!WXAuth.isWXAppInstalled(mContext)) {
            ToastUtils.showToast(mContext.getString(R.string.weixin_notinstall_toast));
            onPayFaild(mContext, "");
            return;
        }

        mPayManager.getWeiXinPayinfo(getPayInfoPara, new GtbAPICallBack(false) {
            @Override
            public void onNoneResult() {
                super.onNoneResult();
                PayCreator.getPayController().onPayFaild(mContext);
            }

            @Override
            public void onSuccess(Object obj) {
                WxPayEntity wxPayEntity = (WxPayEntity) obj;

                //当返回state为0时，表示支付已成功，不再调起微信支付
                if ("0".equals(wxPayEntity.state)) {
                    // Passes payActivity, which comes from the last Alipay request, rather than
                    // this method's context.
                    PayCreator.getPayController().onPaySuccess(payActivity, PayConstants.PAY_TYPE.PAY_TYPE_WEIXIN);
                    return;
                }
                // A null or empty prepayId leaves nothing to hand to WeChat, so it counts as a
                // failure.
                if ("".equals(wxPayEntity.prepayId) || wxPayEntity.prepayId == null) {
                    PayCreator.getPayController().onPayFaild(mContext);
                    return;
                }
                // Copies the signing fields from the server into the model that was filled with
                // the order's own fields before the request.
                paraModel.partnerId = wxPayEntity.partnerId;
                paraModel.prepayId = wxPayEntity.prepayId;
                paraModel.sign = wxPayEntity.sign;
                paraModel.nonceStr = wxPayEntity.nonceStr;
                paraModel.timeStamp = wxPayEntity.timeStamp;
                // Stored before the pay screen opens, so the model is reachable through
                // getCurrentPayParaModel.
                currentPayParaModel = paraModel;
                PayFlow.enterWeiXinPay(mContext);
            }
        });
    }

    /**
     * 使用积分兑换时的商品支付接口
     *
     * @param mContext
     * @param order_no
     */
    public void requestWeiXinPayByIntegral(final Context mContext, String order_no) {
        // With isFrom true, success and failure go out only as the CRM actions.
        isFrom = true;
        GetPayInfoPara getPayInfoPara = new GetPayInfoPara();
        getPayInfoPara.order_no = order_no;
        // A points order sends no coin offset and always uses the WeChat type.
        getPayInfoPara.gtbCoin = "0";
        getPayInfoPara.payType = PayConstants.PAY_TYPE.PAY_TYPE_WEIXIN;

        if (!WXAuth.isWXAppInstalled(mContext)) {
            ToastUtils.showToast(mContext.getString(R.string.weixin_notinstall_toast));
            onPayFaild(mContext, "");
            return;
        }

        mPayManager.getWeiXinPayinfo(getPayInfoPara, new GtbAPICallBack(false) {
            @Override
            public void onSuccess(Object obj) {
                WxPayEntity wxPayEntity = (WxPayEntity) obj;

                //当返回state为0时，表示支付已成功，不再调起微信支付
                if ("0".equals(wxPayEntity.state)) {
                    PayCreator.getPayController().onPaySuccess(payActivity, PayConstants.PAY_TYPE.PAY_TYPE_WEIXIN);
                    return;
                }
                if ("".equals(wxPayEntity.prepayId) || wxPayEntity.prepayId == null) {
                    PayCreator.getPayController().onPayFaild(mContext);
                    return;
                }
                // Only the signing fields are set; order number, money and state keep their
                // defaults.
                WeiXinPayParaModel paraModel = new WeiXinPayParaModel();
                paraModel.partnerId = wxPayEntity.partnerId;
                paraModel.prepayId = wxPayEntity.prepayId;
                paraModel.sign = wxPayEntity.sign;
                paraModel.nonceStr = wxPayEntity.nonceStr;
                paraModel.timeStamp = wxPayEntity.timeStamp;
                currentPayParaModel = paraModel;
                PayFlow.enterWeiXinPay(mContext);
            }

            @Override
            public void onNoneResult() {
                super.onNoneResult();
                PayCreator.getPayController().onPayFaild(mContext);
            }
        });
    }

    public void requestAliPay(final Context mContext, OrderDetailModel model) {
        // The Alipay SDK's PayTask needs an Activity, so a context that is not one throws
        // ClassCastException here.
        payActivity = (Activity) mContext;
        ProductCreator.getProductController().setCurrentDetailOrder(model);

        GetPayInfoPara getPayInfoPara = new GetPayInfoPara();
        getPayInfoPara.order_no = model.orderNo;
        getPayInfoPara.gtbCoin = model.vipMoney == null ? "0" : model.vipMoney;
        // The pay type is forced to Alipay rather than taken from the model.
        getPayInfoPara.payType = PayConstants.PAY_TYPE.PAY_TYPE_ALIPAY;

        final AliPayParaModel paraModel = new AliPayParaModel();
        paraModel.order_no = model.orderNo;
        paraModel.order_money = model.orderMoney + "";
        paraModel.payType = model.payType;
        paraModel.pay_state = model.pay_state;
        paraModel.id = model.id;

        mPayManager.getAliPayinfo(getPayInfoPara, new GtbAPICallBack(false) {
            @Override
            public void onSuccess(Object obj) {
                SimpleProgressDialog.dismiss();
                String payInfo = (String) obj;
                paraModel.payInfo = payInfo;
                currentPayParaModel = paraModel;
                // Reads the model back through the controller from PayCreator and keeps it in
                // paraModel for startPay; if that lookup returns null, the flow ends without
                // paying.
                AliPayParaModel para = (AliPayParaModel) PayCreator.getPayController().getCurrentPayParaModel();
                PayController.this.paraModel = para;
                if (para == null) {
                    return;
                }
                startPay();
            }

            @Override
            public void onFailed(Object obj) {
                super.onFailed(obj);
                // The failure object is cast to AliPayResult, so the manager must deliver that
                // type to onFailed.
                AliPayResult aliPayResult = (AliPayResult) obj;
                //返回码500051时按支付成功处理
                if(aliPayResult.code == 500051){
                    // The progress dialog is dismissed before success is reported.
                    SimpleProgressDialog.dismiss();
                    PayCreator.getPayController().onPaySuccess(payActivity,PayConstants.PAY_TYPE.PAY_TYPE_ALIPAY);
                }else {
                    PayCreator.getPayController().onPayFaild(mContext);
                    SimpleProgressDialog.dismiss();
                }


            }

            @Override
            public void onNoneResult() {
                super.onNoneResult();
                // An empty result counts as a failure, with a toast on top of the failure path.
                SimpleProgressDialog.dismiss();
                PayCreator.getPayController().onPayFaild(mContext);
                ToastUtils.showToast("支付失败");
            }
        });
    }

    public void requestAliPayByIntegral(final Context mContext, String order_no) {
        // Same flow as requestAliPay but keyed only by a points order number; isFrom true sends
        // the outcome to the CRM actions.
        payActivity = (Activity) mContext;
        isFrom = true;

        GetPayInfoPara getPayInfoPara = new GetPayInfoPara();
        getPayInfoPara.order_no = order_no;
        getPayInfoPara.gtbCoin = "0";
        getPayInfoPara.payType = PayConstants.PAY_TYPE.PAY_TYPE_ALIPAY;

        mPayManager.getAliPayinfo(getPayInfoPara, new GtbAPICallBack(false) {
            @Override
            public void onSuccess(Object obj) {
                SimpleProgressDialog.dismiss();
                String payInfo = (String) obj;
                // Only payInfo is filled, since startPay reads nothing else from the model.
                AliPayParaModel paraModel = new AliPayParaModel();
                paraModel.payInfo = payInfo;
                currentPayParaModel = paraModel;
                AliPayParaModel para = (AliPayParaModel) PayCreator.getPayController().getCurrentPayParaModel();
                PayController.this.paraModel = para;
                if (para == null) {
                    return;
                }
                startPay();
            }

            @Override
            public void onFailed(Object obj) {
                super.onFailed(obj);
                AliPayResult aliPayResult = (AliPayResult) obj;
                //返回码500051时按支付成功处理
                if(aliPayResult.code == 500051){
                    PayCreator.getPayController().onPaySuccess(payActivity,PayConstants.PAY_TYPE.PAY_TYPE_ALIPAY);
                }else {
                    PayCreator.getPayController().onPayFaild(mContext);
                    ToastUtils.showToast("支付失败");
                    SimpleProgressDialog.dismiss();
                }

            }

            @Override
            public void onNoneResult() {
                super.onNoneResult();
                SimpleProgressDialog.dismiss();
                PayCreator.getPayController().onPayFaild(mContext);
                ToastUtils.showToast("支付失败");
            }
        });
    }

    /**
     * PayTask.pay blocks until the user finishes, so it runs on a new thread. The raw result
     * string is posted to mHandler under SDK_PAY_FLAG.
     */
    public void startPay() {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(payActivity);
                // paraModel is read when the thread runs, not when startPay is called, so a
                // request that replaces it in between changes what is paid. The true argument asks
                // the SDK to show its own loading view.
                String result = alipay.pay(paraModel.payInfo, true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        new Thread(payRunnable).start();
    }

    /**
     * Built with the no-argument constructor, so messages are handled on the Looper of the thread
     * that created the controller, not on the pay thread.
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    PayResult payResult = new PayResult((String) msg.obj);
                    // The return value is discarded; only the status parsed from the SDK string is
                    // used below.
                    payResult.getResult();

                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为“9000”则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        PayCreator.getPayController().onPaySuccess(payActivity, PayConstants.PAY_TYPE.PAY_TYPE_ALIPAY);
                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        Toast.makeText(payActivity, "支付结果确认中", Toast.LENGTH_SHORT).show();

                    } else {
                        // 其他状态按支付失败处理
                        PayCreator.getPayController().onPayFaild(payActivity);
                    }
                    break;
                }
                // Shows whatever object came with the message as text.
                case SDK_CHECK_FLAG: {
                    Toast.makeText(payActivity, "检查结果为：" + msg.obj, Toast.LENGTH_SHORT).show();
                    break;
                }
                default:
                    break;
            }
        }
    };
}
