/*
 * Lets the user pick a payment type and an amount of coin to apply, shows the server's price
 * breakdown for that choice, and then either creates a new order or sends an existing one to
 * payment. Each change of payment type, and each confirmed coin entry, updates editGtbCoin and
 * calls requestPayInfo. A successful response goes to setData, which caches mPayInfoEntity;
 * selectGtbCoin later checks coin input against it. The commit button branches on whether the
 * product controller's current detail order has an orderNo. With an orderNo, secondPay hands that
 * order to the pay controller; otherwise requestOrderAdd submits a new order, may show a stock tip
 * popup, and then handleOrder routes to order detail according to the payment type.
 */
package com.velroria.gtb.product.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renralia.gtb.base.LocalBroadcasts;
import com.renralia.gtb.base.utils.StringUtils;
import com.renralia.gtb.base.utils.ToastUtils;
import com.renralia.gtb.customui.dialog.CustomDialogBuilder;
import com.velroria.gtb.R;
import com.velroria.gtb.api.GtbAPICallBack;
import com.velroria.gtb.model.entity.order.OrderDetailModel;
import com.velroria.gtb.model.entity.product.PayInfoEntity;
import com.velroria.gtb.model.request.order.OrderAddPara;
import com.velroria.gtb.model.request.product.GetPayInfoPara;
import com.velroria.gtb.model.response.usercenter.OrderDetailResult;
import com.velroria.gtb.pay.PayCreator;
import com.velroria.gtb.pay.common.PayConstants;
import com.velroria.gtb.product.ProductCreator;
import com.velroria.gtb.product.common.Constant;
import com.velroria.gtb.product.ui.adapter.PriceListAdapter;
import com.velroria.gtb.utils.ViewTextUtils;
import com.velroria.gtb.view.GtbPayView;
import com.velroria.gtb.view.NoScrollListView;
import com.velroria.gtb.view.SimpleProgressDialog;
import com.velroria.gtb.view.popupWindow.CommonPopupWindow;

public class PayTypeActivity extends GtbBaseActivity implements GtbPayView.OnCheckTypeChangedListener, CommonPopupWindow.ViewInterface{
    private NoScrollListView paytype_commit_priceList;
    private TextView tv_gtb_icon;
    private TextView tv_gtb_coin_edit;
    private RelativeLayout rl_gtb_coin;
    private Button paytype_commit_sure;
    private TextView paytype_needPay_price;
    private GtbPayView order_gtbpayview;
    /**
     * Coin amount the user confirmed. It is sent as gtbCoin in pay info and order add requests and
     * as vipMoney by secondPay. It is null until first set, and onCheckTypeChanged resets it to
     * "".
     */
    private String editGtbCoin;
    private OrderDetailModel mOrderDetailModel;
    /**
     * Last successful pay info response. It stays null until requestPayInfo first succeeds, and
     * while it is null selectGtbCoin refuses coin entry.
     */
    private PayInfoEntity mPayInfoEntity;
    /**
     * Last non-empty stockMsg found in a created order's sub-orders; getChildView writes it into
     * the popup text.
     */
    private String tipContent;
    /**
     * Created by showPopWindow; both click handlers wired in getChildView dismiss it.
     */
    private CommonPopupWindow tipPopupWindow;
    private PriceListAdapter adapter;

    @Override
    protected int provideLayoutResId() {
        return R.layout.activity_pay_type;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        paytype_commit_priceList = (NoScrollListView) findViewById(R.id.paytype_commit_priceList);
        adapter = new PriceListAdapter(this);
        paytype_commit_priceList.setAdapter(adapter);
        tv_gtb_icon = (TextView) findViewById(R.id.tv_gtb_icon);
        tv_gtb_coin_edit = (TextView) findViewById(R.id.tv_gtb_coin_edit);
        rl_gtb_coin = (RelativeLayout) findViewById(R.id.rl_gtb_coin);
        paytype_needPay_price = (TextView) findViewById(R.id.paytype_needPay_price);
        paytype_commit_sure = (Button) findViewById(R.id.paytype_commit_btn);
        order_gtbpayview = (GtbPayView) findViewById(R.id.order_gtbpayview);
        order_gtbpayview.setOnCheckTypeChangedListener(this);
    }

    @Override
    protected void initListener() {
        paytype_commit_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //二次结算，调用二次结算支付接口
                if (ProductCreator.getProductController().getCurrentDetailOrder().orderNo != null) {
                    secondPay();
                } else {
                    requestOrderAdd();
                }
            }
        });
        rl_gtb_coin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectGtbCoin();
            }
        });
        tv_gtb_coin_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectGtbCoin();
            }
        });
    }

    /**
     * Three guards run in this order before the input dialog opens: a loan payment on an existing
     * order blocks coin, a pay type of -1 means no type is selected yet, and a missing or zero
     * balance blocks entry.
     */
    private void selectGtbCoin() {
        if (order_gtbpayview.getPayType() == PayConstants.PAY_TYPE.PAY_TYPE_LOAN && ProductCreator.getProductController().getCurrentDetailOrder().orderNo != null) {
            ToastUtils.showToast(getString(R.string.toast_unabel_gtbcoin));
            return;
        }
        if (order_gtbpayview.getPayType() == -1) {
            ToastUtils.showToast(getString(R.string.toast_select_pay_type));
            return;
        }
        // The zero check is an exact string match against "0.00", made on the balance from the
        // last pay info response.
        if (mPayInfoEntity == null || TextUtils.isEmpty(mPayInfoEntity.gtbCoin) || "0.00".equals(mPayInfoEntity.gtbCoin)) {
            ToastUtils.showToast(getString(R.string.toast_not_use_gtbIcon));
            return;
        } else {
            final CustomDialogBuilder builder = new CustomDialogBuilder(PayTypeActivity.this);
            builder.text(true, "1");
            builder.leftBtn(getResources().getColor(R.color.simple_text_color15), getResources().getString(R.string.cancel_btn), 16, null);
            builder.rightBtn(getResources().getColor(R.color.simple_text_color3), getResources().getString(R.string.sure_btn), 16, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // An empty entry clears editGtbCoin and prices are fetched again, so the
                    // displayed amount matches what is submitted.
                    String content = builder.getContent();
                    if (!StringUtils.isEmpty(content)) {
                        try {
                            // Example: balance "50.00" and entry "80" give a toast, and "50.00" is
                            // stored instead. Input that does not parse returns without touching
                            // editGtbCoin or fetching prices again.
                            if (Double.parseDouble(content) > Double.parseDouble(mPayInfoEntity.gtbCoin)) {
                                ToastUtils.showToast(getString(R.string.Toast_gtbIocn_exceed));
                                content = mPayInfoEntity.gtbCoin;
                            }
                        } catch (NumberFormatException e) {
                            return;
                        }
                    }
                    editGtbCoin = content;
                    requestPayInfo();
                }
            });
            builder.build().show();
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Limits the visible payment types to the first commit entity's list only when that list
        // is non-empty. initData sends no pay info request itself.
        if(ProductCreator.getProductController().getCurrentFirstCommitEntity().payTypes!=null && ProductCreator.getProductController().getCurrentFirstCommitEntity().payTypes.size()!=0){
            order_gtbpayview.setPayTypeVisible(ProductCreator.getProductController().getCurrentFirstCommitEntity().payTypes);
        }
    }

    private void requestOrderAdd() {
        //信息收集，发送添加订单请求
        OrderAddPara orderAddPara = ProductCreator.getProductController().getOrderAddPara();
        //有追溯订单时清空补单信息
        if (ProductCreator.getProductController().getOrderAddPara() != null && ProductCreator.getProductController().getOrderAddPara().traceOrderId != null) {
            // With a traceOrderId the replenishment ids are cleared, so the request carries only
            // the trace id.
            orderAddPara.replenishmentMerchantId = null;
            orderAddPara.replenishmentOrderId = null;
        }
        //不开税的话，传0
        orderAddPara.withTaxFlag = ProductCreator.getProductController().getDrawbill() == null ? "0" : ProductCreator.getProductController().getDrawbill();
        orderAddPara.gtbCoin = editGtbCoin;
        orderAddPara.payType = String.valueOf(order_gtbpayview.getPayType());
        // Reads the first sub-cart, so subCarts must be non-empty; an empty list throws
        // IndexOutOfBoundsException before any request is sent.
        orderAddPara.cartId = ProductCreator.getProductController().getCurrentFirstCommitEntity().subCarts.get(0).cartParentId;
        orderAddPara.requestTime = 0;
        // The button is disabled under a non-cancelable progress dialog so a second tap cannot
        // submit twice. Success, failure and no-result all restore it.
        paytype_commit_sure.setEnabled(false);
        SimpleProgressDialog.show(this,false);
        ProductCreator.getProductController().orderAdd(orderAddPara, new GtbAPICallBack(false) {
            @Override
            public void onSuccess(Object entity) {
                super.onSuccess(entity);
                SimpleProgressDialog.dismiss();
                paytype_commit_sure.setEnabled(true);
                OrderDetailModel detailModel = (OrderDetailModel) entity;
                // Storing the created order gives the current detail order its orderNo, so later
                // commit taps go to secondPay instead of creating another order.
                ProductCreator.getProductController().setCurrentDetailOrder(detailModel);
                // Keeps the last non-empty stockMsg. Example: sub-orders with "", "A" and "B"
                // leave tipContent as "B".
                for (int i = 0; i < detailModel.subOrders.size(); i++) {
                    if (!StringUtils.isEmpty(detailModel.subOrders.get(i).stockMsg)) {
                        tipContent = detailModel.subOrders.get(i).stockMsg;
                    }
                }
                // With a tip, handleOrder runs only after the popup is tapped; without one it runs
                // at once.
                if (!StringUtils.isEmpty(tipContent)) {
                    showPopWindow();
                }else {
                    handleOrder();
                }
            }

            @Override
            public void onFailed(Object entity) {
                super.onFailed(entity);
                SimpleProgressDialog.dismiss();
                paytype_commit_sure.setEnabled(true);
                OrderDetailResult result = (OrderDetailResult) entity;
                // For result code 500008 the activity broadcasts ACTION_ADDORDER_SUCCESS, sets the
                // full-list state, opens the order list and closes. Any other failure code leaves
                // the user here with the button enabled again.
                if (result.code == 500008) {
                    LocalBroadcasts.sendLocalBroadcast("ACTION_ADDORDER_SUCCESS");
                    ProductCreator.getProductController().setOrderListState(Constant.REQUEST_ORDERDETAIL_STATE_ALLLIST);
                    ProductCreator.getProductFlow().enterUserOrderList(PayTypeActivity.this);
                    ToastUtils.showToast(PayTypeActivity.this.getString(R.string.order_had_commited), 2000);
                    PayTypeActivity.this.finish();
                }
            }

            @Override
            public void onNoneResult() {
                super.onNoneResult();
                SimpleProgressDialog.dismiss();
                paytype_commit_sure.setEnabled(true);
            }
        });
    }

    /**
     * Writes the chosen pay type and coin into the shared current order before the pay controller
     * reads it. finish only schedules closing, so the activity can still be passed to requestPay.
     */
    private void secondPay() {
        OrderDetailModel currentOrder = ProductCreator.getProductController().getCurrentDetailOrder();
        currentOrder.payType = order_gtbpayview.getPayType();
        currentOrder.vipMoney = editGtbCoin;
        finish();
        PayCreator.getPayController().requestPay(this, currentOrder);
    }

    /**
     * Builds one of three request shapes. A traced order sends the trace id with cart, tax and
     * coupon. An existing order sends only its orderNo. An ordinary order sends the full delivery
     * details. All three branches attach payType and gtbCoin.
     */
    private void requestPayInfo() {
        GetPayInfoPara payInfoPara = new GetPayInfoPara();
        //未开税传0
        if (ProductCreator.getProductController().getOrderAddPara() != null && ProductCreator.getProductController().getOrderAddPara().traceOrderId != null) {
            payInfoPara.withTaxFlag = ProductCreator.getProductController().getDrawbill() == null ? "0" : ProductCreator.getProductController().getDrawbill();
            // The coupon number is sent only when a coupon is selected and its number is not
            // exactly "".
            if (ProductCreator.getProductController().getSelectCouponModel() != null && !"".equals(ProductCreator.getProductController().getSelectCouponModel().vouchersNo)) {
                payInfoPara.vouchersNo = ProductCreator.getProductController().getSelectCouponModel().vouchersNo;
            }
            payInfoPara.traceOrderId = ProductCreator.getProductController().getOrderAddPara().traceOrderId;
            payInfoPara.cartId = ProductCreator.getProductController().getCurrentFirstCommitEntity().subCarts.get(0).cartParentId;
            payInfoPara.payType = order_gtbpayview.getPayType();
            payInfoPara.gtbCoin = editGtbCoin;
        } else {
            //已生成订单
            if (ProductCreator.getProductController().getCurrentDetailOrder().orderNo != null) {
                payInfoPara.orderNo = ProductCreator.getProductController().getCurrentDetailOrder().orderNo;
            } else {//普通订单
                payInfoPara.sinceFlag = ProductCreator.getProductController().getOrderAddPara().sinceFlag;
                payInfoPara.withTaxFlag = ProductCreator.getProductController().getDrawbill() == null ? "0" : ProductCreator.getProductController().getDrawbill();
                // areaId is parsed outside any try, so a null or non-numeric value throws
                // NumberFormatException here.
                payInfoPara.areaId = Integer.parseInt(ProductCreator.getProductController().getOrderAddPara().areaId);
                payInfoPara.deliver = ProductCreator.getProductController().getOrderAddPara().deliver;
                if (ProductCreator.getProductController().getSelectCouponModel() != null && !"".equals(ProductCreator.getProductController().getSelectCouponModel().vouchersNo)) {
                    payInfoPara.vouchersNo = ProductCreator.getProductController().getSelectCouponModel().vouchersNo;
                }
                //楼层
                payInfoPara.floor = ProductCreator.getProductController().getOrderAddPara().floor;
                payInfoPara.cartId = ProductCreator.getProductController().getCurrentFirstCommitEntity().subCarts.get(0).cartParentId;
                payInfoPara.stopDistance = ProductCreator.getProductController().getOrderAddPara().stopDistance;
                payInfoPara.houseTypeId = ProductCreator.getProductController().getOrderAddPara().houseTypeId;
                payInfoPara.hasLift = ProductCreator.getProductController().getOrderAddPara().hasLift;
            }
            payInfoPara.payType = order_gtbpayview.getPayType();
            payInfoPara.gtbCoin = editGtbCoin;

            // Replenishment ids are added only outside the trace branch, which matches
            // requestOrderAdd clearing them for traced orders.
            if (ProductCreator.getProductController().getReplenishConsignessInfo() != null) {
                payInfoPara.replenishmentMerchantId = ProductCreator.getProductController().getReplenishConsignessInfo().replenishmentMerchantId;
                payInfoPara.replenishmentOrderId = ProductCreator.getProductController().getReplenishConsignessInfo().replenishmentOrderId;
            }
        }
        Log.e("==================",""+order_gtbpayview.getPayType());
        SimpleProgressDialog.show(this);
        ProductCreator.getProductController().getPayTypeInfo(payInfoPara, new GtbAPICallBack() {
            @Override
            public void onSuccess(Object entity) {
                super.onSuccess(entity);
                hideFailView();
                // Only this path updates mPayInfoEntity and the displayed prices.
                PayInfoEntity payInfoEntity = (PayInfoEntity) entity;
                setData(payInfoEntity);
            }

            @Override
            public void onFailed(Object entity) {
                super.onFailed(entity);
                // A failed request leaves prices and mPayInfoEntity unchanged and only calls
                // setCurrentPayType and setCheckBoxCheck on the pay view.
                order_gtbpayview.setCurrentPayType();
                order_gtbpayview.setCheckBoxCheck();
            }

            @Override
            public void onNoneResult() {
                super.onNoneResult();
                // The error view's refresh reaches onFailViewRefesh, which repeats requestPayInfo
                // with the same pay type and editGtbCoin.
                showNetWorkError();
            }
        });
    }

    @Override
    public void onFailViewRefesh() {
        super.onFailViewRefesh();
        requestPayInfo();
    }

    private void setData(PayInfoEntity payInfoEntity) {
        // A null response is ignored, so the previous prices and cached entity stay in place.
        if (payInfoEntity == null) {
            return;
        }
        mPayInfoEntity = payInfoEntity;
        adapter.tansforData(payInfoEntity.priceDetailList);
        // Shows the accepted amount, which is the clamped balance when the entry exceeded it.
        ViewTextUtils.setText(tv_gtb_coin_edit, editGtbCoin);
        ViewTextUtils.setText(paytype_needPay_price, payInfoEntity.payPrice, "需支付：%s");
        // The button label depends on the pay type: the online types get one label and the
        // delivery types another. Any other type keeps the label it had.
        if (order_gtbpayview.getPayType() == PayConstants.PAY_TYPE.PAY_TYPE_ALIPAY || order_gtbpayview.getPayType() == PayConstants.PAY_TYPE.PAY_TYPE_WEIXIN||order_gtbpayview.getPayType() == PayConstants.PAY_TYPE.PAY_TYPE_LOAN) {
            paytype_commit_sure.setText("提交");
        }
        if (order_gtbpayview.getPayType() == PayConstants.PAY_TYPE.PAY_TYPE_DELIVERY_CASH || order_gtbpayview.getPayType() == PayConstants.PAY_TYPE.PAY_TYPE_DELIVERY_POS) {
            paytype_commit_sure.setText("完成");
        }
        // A blank balance is displayed as 0 through the same format string.
        if (TextUtils.isEmpty(payInfoEntity.gtbCoin)) {
            ViewTextUtils.setText(tv_gtb_icon, 0, getString(R.string.format_gtbIcon));
        } else {
            ViewTextUtils.setText(tv_gtb_icon, payInfoEntity.gtbCoin, getString(R.string.format_gtbIcon));
        }
    }

    @Override
    protected void onReceiveBroadcast(String action, Intent intent) {

    }

    @Override
    protected String[] provideBroadcastActions() {
        return new String[0];
    }

    /**
     * Each type change clears the coin entry in both views and in editGtbCoin before requesting,
     * so the new prices never include coin chosen under the previous type.
     */
    @Override
    public void onCheckTypeChanged(int payType) {
        ViewTextUtils.setText(tv_gtb_icon, 0, getString(R.string.format_gtbIcon));
        ViewTextUtils.setText(tv_gtb_coin_edit, "");
        editGtbCoin = "";
        requestPayInfo();
    }

    @Override
    public void onLeftClicked() {
        super.onLeftClicked();
        finish();
    }

    /**
     * Called by the popup builder because this activity is passed to setViewOnclickListener. Both
     * the sure button and the background dismiss the popup and continue to handleOrder, so the
     * popup cannot stop the flow.
     */
    @Override
    public void getChildView(View view, int layoutResId) {
        if(layoutResId==R.layout.pop_tip_dialog_view){
            view.findViewById(R.id.tv_sure).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tipPopupWindow.dismiss();
                    handleOrder();
                }
            });
            TextView tipText = (TextView) view.findViewById(R.id.tv_tip);
            // A null tipContent is shown as empty text.
            tipText.setText(tipContent ==null?"":tipContent);
            view.findViewById(R.id.pop_bg).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tipPopupWindow.dismiss();
                    handleOrder();
                }
            });
        }
    }
    /**
     * The guard keeps a second popup from stacking over one that is already showing. The
     * full-screen window is anchored on tv_gtb_icon, centred.
     */
    public  void showPopWindow() {
        if(tipPopupWindow!=null && tipPopupWindow.isShowing()){
            return;
        }
        tipPopupWindow = new CommonPopupWindow.Builder(this)
                .setView(R.layout.pop_tip_dialog_view)
                .setWidthAndHeight(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                .setViewOnclickListener(this)
                .create();
        tipPopupWindow.showAtLocation(tv_gtb_icon, Gravity.CENTER, 0, 0);
    }
    public void handleOrder(){
        mOrderDetailModel = ProductCreator.getProductController().getCurrentDetailOrder();
        // Alipay, WeChat and Bailing loan get a confirm dialog whose two buttons both open order
        // detail. They differ only in the isPayToOrderDetail flag, which is false on cancel and
        // true on confirm. Any type outside this group and the delivery group below leaves the
        // user on this screen.
        if (order_gtbpayview.getPayType() == PayConstants.PAY_TYPE.PAY_TYPE_ALIPAY || order_gtbpayview.getPayType() == PayConstants.PAY_TYPE.PAY_TYPE_WEIXIN||order_gtbpayview.getPayType() == PayConstants.PAY_TYPE.PAY_TYPE_BAILING_LOAN) {
            final CustomDialogBuilder builder = new CustomDialogBuilder(this);
            builder.title(getResources().getColor(R.color.simple_text_color3), "订单已经生成，确定是继续支付。");
            builder.leftBtn(getResources().getColor(R.color.simple_text_color1), getResources().getString(R.string.cancel_btn), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    //未支付跳详情
                    // 到详情的标记
                    ProductCreator.getProductController().setIsPayToOrderDetail(false);
                    ProductCreator.getProductFlow().enterOrderDetail(PayTypeActivity.this);
                    finish();
                }
            });
            builder.rightBtn(getResources().getColor(R.color.simple_text_color1), getResources().getString(R.string.sure_btn), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    //支付
                    ProductCreator.getProductController().setIsPayToOrderDetail(true);
                    Log.e("mfaq++msfs+++++++++", ""+ProductCreator.getProductController().isPayToOrderDetail());
                    ProductCreator.getProductFlow().enterOrderDetail(PayTypeActivity.this);
                    finish();
                }
            });
            builder.build().show();
        }
        if (order_gtbpayview.getPayType() == PayConstants.PAY_TYPE.PAY_TYPE_DELIVERY_CASH || order_gtbpayview.getPayType() == PayConstants.PAY_TYPE.PAY_TYPE_DELIVERY_POS) {
            // Delivery payments skip the dialog and open order detail with the discount dialog
            // flag set.
            ProductCreator.getProductController().setIsShowDiscountDialog(true);
           ProductCreator.getProductFlow().enterOrderDetail(this);
            finish();
        }
    }
}
