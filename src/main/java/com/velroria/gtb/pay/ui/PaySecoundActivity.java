/*
 * Runs the second payment step for an order that already exists, fetching its second-pay details,
 * letting the user adjust delivery options, and submitting the update that starts payment.
 * initData clears the shared product controller's selections, then requestOrderConfirminfo loads
 * the order and setData(OrderSecondCommitEntity) renders totals, the default coupon, elevator and
 * cutting choices and pay types. Once a pay type is chosen, edits to floor, stop distance,
 * elevator, coupon, delivery times or coin amount call requestPayInfo, whose reply
 * setData(PayInfoEntity) shows as the payable price. Submitting validates the form, sends
 * orderUpdata, and either hands the returned order to the pay controller or treats it as already
 * paid. Local pay-result broadcasts close the page.
 */
package com.velroria.gtb.pay.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.renralia.gtb.base.LocalBroadcasts;
import com.renralia.gtb.base.utils.JsonUtils;
import com.renralia.gtb.base.utils.StringUtils;
import com.renralia.gtb.base.utils.ToastUtils;
import com.renralia.gtb.customui.dialog.CustomDialogBuilder;
import com.velroria.gtb.R;
import com.velroria.gtb.api.GtbAPICallBack;
import com.velroria.gtb.model.entity.order.HouseType;
import com.velroria.gtb.model.entity.order.OrderDetailModel;
import com.velroria.gtb.model.entity.order.OrderSecondCommitEntity;
import com.velroria.gtb.model.entity.product.PayInfoEntity;
import com.velroria.gtb.model.entity.product.PayType;
import com.velroria.gtb.model.request.order.GetOrderNinfoPara;
import com.velroria.gtb.model.request.order.OrderAddPara;
import com.velroria.gtb.model.request.product.GetPayInfoPara;
import com.velroria.gtb.pay.PayCreator;
import com.velroria.gtb.pay.common.PayConstants;
import com.velroria.gtb.product.ProductCreator;
import com.velroria.gtb.product.ui.activity.GtbBaseActivity;
import com.velroria.gtb.product.ui.adapter.DivideOrderAdapter;
import com.velroria.gtb.product.ui.adapter.PriceListAdapter;
import com.velroria.gtb.utils.ViewSimpleUtils;
import com.velroria.gtb.utils.ViewTextUtils;
import com.velroria.gtb.view.CustomCouponDialog;
import com.velroria.gtb.view.CustomHouseTypeDialog;
import com.velroria.gtb.view.CustomSendTimeDialog;
import com.velroria.gtb.view.GetUseCouponListener;
import com.velroria.gtb.view.GtbPayView;
import com.velroria.gtb.view.NoScrollListView;
import com.velroria.gtb.view.SimpleProgressDialog;

import java.util.List;

/**
 * 二次支付页
 */
public class PaySecoundActivity extends GtbBaseActivity implements
        CustomHouseTypeDialog.GetSelectedDataListener, DivideOrderAdapter.RequestPayInfoListener,
        GetUseCouponListener, GtbPayView.OnCheckTypeChangedListener, View.OnClickListener {

    private GtbPayView order_pay_secound_payType;
    private Button order_paysecond_submitbtn;
    private ScrollView sv_pay_second_layout;
    private RelativeLayout rl_pay_second_totalNum;
    private TextView tv_second_pay_hasElevator;
    private TextView tv_second_pay_noElevator;
    private TextView tv_second_pay_needcut;
    private TextView tv_second_pay_not_needcut;
    private RelativeLayout rl_second_pay_iscutting_layout;
    private TextView order_paysecond_needPay_price;
    private TextView order_pay_second_totalnum;
    private NoScrollListView lv_order_paysecond_orderlist;
    private RelativeLayout rl_pay_second_floor;
    private EditText et_pay_second_floor;
    private TextView tv_pay_secound_coupon;
    private RelativeLayout rl_pay_secound_coupon;
    private RelativeLayout rl_pay_second_layout;
    private LinearLayout ll_bottom_layout;
    private View line1;
    private TextView tv_gtb_coin;
    private TextView tv_house_type;
    private TextView tv_gtb_coin_edit;
    private EditText et_stop_distance;
    private RelativeLayout rl_house_type;
    private RelativeLayout rl_gtb_coin;
    private NoScrollListView order_pay_secound_priceList;

    /**
     * Copy of the loaded order's isShowCutting; "0" means the cutting row is shown and a cutting
     * choice is required before submit.
     */
    private String showCutting;
    private CustomCouponDialog customCouponDialog;
    private CustomHouseTypeDialog customHouseTypeDialog;
    private DivideOrderAdapter divideOrderAdapter;
    private PriceListAdapter priceListAdapter;
    private List<PayType> payTypes;
    /**
     * "-1" while nothing is chosen, "0" after tapping the has-elevator option, "1" after the
     * other; parsed to an int for hasLift in both the quote and the submit request.
     */
    private String elevatorCheck = "-1";
    /**
     * Same "-1"/"0"/"1" scheme as elevatorCheck, for the need-cut and not-need-cut options.
     */
    private String cuttingCheck = "-1";

    private OrderDetailModel detailModel;
    /**
     * Null until the first order-info response is rendered; its areaId feeds both quotes and the
     * submit, and its voucher info gates the coupon row.
     */
    private OrderSecondCommitEntity mOrderSecondCommitEntity;
    private Handler handler = new Handler();

    private String etOldContent;
    /**
     * Last trimmed floor text seen by the watcher, so an edit that only changes whitespace, such
     * as "3" to "3 ", does not trigger a new quote.
     */
    private String etOldFloorValue;
    /**
     * Last trimmed stop-distance text, used the same way as etOldFloorValue.
     */
    private String etOldDistanceValue;
    /**
     * Latest quote; selectGtbCoin uses its gtbCoin as the upper limit for coins the user may
     * spend.
     */
    private PayInfoEntity mPayInfoEntity;
    /**
     * Set by the house type dialog callback; null until a choice is made and "" after the choice
     * is cleared.
     */
    private String houseTypeId;
    /**
     * Coin amount sent with each quote; reset to "" whenever the pay type changes.
     */
    private String editGtbCoin;

    @Override
    protected int provideLayoutResId() {
        return R.layout.activity_pay_secound;
    }

    /**
     * Binds every view and attaches both list adapters; views must be bound here because
     * initListener and the data callbacks use them without null checks.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {

        order_pay_secound_payType = (GtbPayView) findViewById(R.id.order_pay_secound_payType);
        order_paysecond_submitbtn = (Button) findViewById(R.id.order_paysecond_submitbtn);
        sv_pay_second_layout = (ScrollView) findViewById(R.id.sv_pay_second_layout);
        rl_pay_second_totalNum = (RelativeLayout) findViewById(R.id.rl_pay_second_totalNum);
        tv_second_pay_hasElevator = (TextView) findViewById(R.id.tv_second_pay_hasElevator);
        tv_second_pay_noElevator = (TextView) findViewById(R.id.tv_second_pay_noElevator);
        tv_second_pay_hasElevator = (TextView) findViewById(R.id.tv_second_pay_hasElevator);
        tv_second_pay_needcut = (TextView) findViewById(R.id.tv_second_pay_needcut);
        tv_second_pay_not_needcut = (TextView) findViewById(R.id.tv_second_pay_not_needcut);
        rl_second_pay_iscutting_layout = (RelativeLayout) findViewById(R.id.rl_second_pay_iscutting_layout);
        order_paysecond_needPay_price = (TextView) findViewById(R.id.order_paysecond_needPay_price);
        order_pay_second_totalnum = (TextView) findViewById(R.id.order_pay_second_totalnum);
        lv_order_paysecond_orderlist = (NoScrollListView) findViewById(R.id.lv_order_paysecond_orderlist);
        // 适配器
        divideOrderAdapter = new DivideOrderAdapter(this);
        lv_order_paysecond_orderlist.setAdapter(divideOrderAdapter);

        rl_pay_second_floor = (RelativeLayout) findViewById(R.id.rl_pay_second_floor);
        et_pay_second_floor = (EditText) findViewById(R.id.et_pay_second_floor);
        tv_pay_secound_coupon = (TextView) findViewById(R.id.tv_pay_secound_coupon);
        rl_pay_secound_coupon = (RelativeLayout) findViewById(R.id.rl_pay_secound_coupon);
        rl_pay_second_layout = (RelativeLayout) findViewById(R.id.rl_pay_second_layout);
        ll_bottom_layout = (LinearLayout) findViewById(R.id.ll_bottom_layout);
        line1 = findViewById(R.id.line1);

        tv_gtb_coin = (TextView) findViewById(R.id.tv_gtb_coin);
        tv_house_type = (TextView) findViewById(R.id.tv_house_type);
        tv_gtb_coin_edit = (TextView) findViewById(R.id.tv_gtb_coin_edit);
        et_stop_distance = (EditText) findViewById(R.id.et_stop_distance);
        rl_house_type = (RelativeLayout) findViewById(R.id.rl_house_type);
        rl_gtb_coin = (RelativeLayout) findViewById(R.id.rl_gtb_coin);
        order_pay_secound_priceList = (NoScrollListView) findViewById(R.id.order_pay_secound_priceList);
        priceListAdapter = new PriceListAdapter(this);
        order_pay_secound_priceList.setAdapter(priceListAdapter);

        // The house type dialog is a shared instance from getInstance, so this page registers
        // itself as its listener here and unregisters in onDestroy.
        customHouseTypeDialog = CustomHouseTypeDialog.getInstance();
        customHouseTypeDialog.setGetSelectedDataListener(this);

    }

    
    /**
     * All option rows route to this activity's onClick, while the submit button has its own
     * listener that goes straight to requestOrderUpdata.
     */
    @Override
    protected void initListener() {
    	rl_house_type.setOnClickListener(this);
        tv_gtb_coin_edit.setOnClickListener(this);
        rl_gtb_coin.setOnClickListener(this);
        tv_second_pay_hasElevator.setOnClickListener(this);
        tv_second_pay_noElevator.setOnClickListener(this);
        tv_second_pay_needcut.setOnClickListener(this);
        tv_second_pay_not_needcut.setOnClickListener(this);
        rl_pay_secound_coupon.setOnClickListener(this);
        order_pay_secound_payType.setOnCheckTypeChangedListener(this);
        divideOrderAdapter.setRequestPayInfoListener(this);
        order_paysecond_submitbtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 请求提交
                requestOrderUpdata();
            }
        });

        et_pay_second_floor.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                
                // Requests a new quote only when the trimmed floor really changed and a pay type
                // is already chosen (-1 means none); before that there is nothing to price.
                if (!s.toString().trim().equals(etOldFloorValue) && order_pay_secound_payType.getPayType() != -1) {
                    requestPayInfo();
                }
                // Stored even when no request is sent, so a later pay-type choice compares against
                // the current text.
                etOldFloorValue = s.toString().trim();

            }
        });

        et_stop_distance.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same rule as the floor watcher: a changed trimmed distance requotes only once a
                // pay type is chosen.
                if (!s.toString().trim().equals(etOldDistanceValue) && order_pay_secound_payType.getPayType() != -1) {
                    requestPayInfo();
                }
                etOldDistanceValue = s.toString().trim();
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

        // 1.每次进购物车前清空购物车。
        ProductCreator.getProductController().setSubCart(null);
        // 2.每次进购物车前没有选择的优惠券还没有选择。
        ProductCreator.getProductController().setSelectCouponModel(null);
        // 3.每次进购物车前没有选择过地址
        ProductCreator.getProductController().setSelectAreaId(null);
        // 4.每次进购物车前送货时间无选择时
        ProductCreator.getProductController().setSendtime(null);
        // 5.每次进二次支付页面前清空
        ProductCreator.getProductController().setCurrentFirstCommitEntity(null);
        // Runs after the clearing above because setData may store the response's default coupon as
        // the selected one; clearing afterwards would erase it.
        requestOrderConfirminfo();
    }

    /**
     * 订单信息接口请求
     * 
     */
    private void requestOrderConfirminfo() {
        SimpleProgressDialog.show(this);
        GetOrderNinfoPara para = new GetOrderNinfoPara();
        // The order number comes from the controller's current detail order, which must already be
        // set when this page opens.
        para.orderNo = ProductCreator.getProductController().getCurrentDetailOrder().orderNo;
        ProductCreator.getProductController().getSecondPayInfo(para, new GtbAPICallBack() {
            @Override
            public void onSuccess(Object obj) {
                hideFailView();
                OrderSecondCommitEntity ent = (OrderSecondCommitEntity) obj;
                // Saved before rendering because requestOrderUpdata reads it to decide whether a
                // cutting choice is mandatory.
                showCutting = ent.isShowCutting;
                setData(ent);
            }

            @Override
            public void onNoneResult() {
                super.onNoneResult();
                // An empty result shows the network error view, and onFailViewRefesh retries the
                // same request.
                showNetWorkError();
            }

            @Override
            public void onFailed(Object obj) {
                super.onFailed(obj);
            }

        });

    }

    @Override
    public void onFailViewRefesh() {
        super.onFailViewRefesh();
        // Retrying reloads the order info from scratch, which re-renders every default choice.
        requestOrderConfirminfo();
    }

    /**
     * 请求二次提交
     */
    private void requestOrderUpdata() {
        OrderAddPara para = new OrderAddPara();
        // Checks run in order elevator, cutting, floor, pay type; the first failure shows a toast
        // and returns before any request is built or sent.
        if (elevatorCheck.equals("-1")) {
            ToastUtils.showToast(R.string.order_alert_iselvator);
            return;
        }

        // Cutting is only required when the cutting row is visible, i.e. showCutting is "0".
        if (showCutting.equals("0") && cuttingCheck.equals("-1")) {
            ToastUtils.showToast(R.string.order_alert_isCutting);
            return;
        }

        if (TextUtils.isEmpty(et_pay_second_floor.getText().toString().trim())) {
            ToastUtils.showToast("请输入楼层");
            return;
        }

        if (order_pay_secound_payType.getPayType() == -1) {
            ToastUtils.showToast("请选择支付方式");
            return;
        }
        // 订单券张请求参数
        if (ProductCreator.getProductController().getSelectCouponModel() != null
                && !"".equals(ProductCreator.getProductController().getSelectCouponModel().vouchersNo)) {
            para.vouchersNo = ProductCreator.getProductController().getSelectCouponModel().vouchersNo;
        }
        // When the cutting row is hidden, cuttingCheck can still be "-1", so isCutting is sent as
        // -1.
        para.isCutting = Integer.parseInt(cuttingCheck);
        para.hasLift = Integer.parseInt(elevatorCheck);
        para.areaId = mOrderSecondCommitEntity.areaId;
        para.orderId = ProductCreator.getProductController().getCurrentDetailOrder().id;
        para.consigneeAddress = ProductCreator.getProductController().getCurrentDetailOrder().address;
        para.consigneeContact = ProductCreator.getProductController().getCurrentDetailOrder().userName;
        para.consigneeMobile = ProductCreator.getProductController().getCurrentDetailOrder().mobile;
        para.requestTime = 0;
        if (!et_pay_second_floor.getText().toString().trim().equals("")
                && !TextUtils.isEmpty(et_pay_second_floor.getText().toString().trim())) {
            para.floor = Integer.parseInt(et_pay_second_floor.getText().toString().trim());
        }
        para.payType = String.valueOf(order_pay_secound_payType.getPayType());
        // Delivery choices are the adapter's per-split send time list serialized to JSON, the same
        // form used in requestPayInfo.
        para.deliver = JsonUtils.parseObj2Json(divideOrderAdapter.getSendtimeList());
        para.houseTypeId = houseTypeId;
        // Read from the coin view's text; setData(PayInfoEntity) writes editGtbCoin into that view
        // after each quote, so both carry the same value.
        para.gtbCoin = tv_gtb_coin_edit.getText().toString().trim();
		para.stopDistance = et_stop_distance.getText().toString().trim();
        // A non-cancelable progress dialog and a disabled button stop a second submit while this
        // request is pending; failure or no result re-enables both here, and pay broadcasts
        // re-enable the button.
        SimpleProgressDialog.show(this, false);
        order_paysecond_submitbtn.setEnabled(false);
        ProductCreator.getProductController().orderUpdata(para, new GtbAPICallBack(false) {
            @Override
            public void onSuccess(Object obj) {
                detailModel = (OrderDetailModel) obj;
                // If the server reports the order already paid, onPaid runs; otherwise payment
                // starts with the returned order, delivery times and the pay-type checkbox are
                // reset, and this page finishes.
                if (detailModel.pay_state == PayConstants.PAY_STATE.PAY_STATE_PAID) {
                    onPaid();
                } else {
                    PayCreator.getPayController().requestPay(PaySecoundActivity.this, detailModel);
                    divideOrderAdapter.clearSendtime(true);
                    order_pay_secound_payType.setCheckBoxCheck();
                    finish();
                }

            }

            @Override
            public void onFailed(Object obj) {
                super.onFailed(obj);
                order_paysecond_submitbtn.setEnabled(true);
                SimpleProgressDialog.dismiss();
            }

            @Override
            public void onNoneResult() {
                super.onNoneResult();
                order_paysecond_submitbtn.setEnabled(true);
                SimpleProgressDialog.dismiss();
            }
        });
    }

    // 已经支付成功
    private void onPaid() {
        ToastUtils.showToast(getString(R.string.order_repeat_toast));
        ProductCreator.getProductFlow().enterOrderDetail(this);
        LocalBroadcasts.sendLocalBroadcast("ACTION_PAY_SUCCESS");
    }

    /**
     * The coupon and send-time dialogs are shared instances, so they are dismissed whenever this
     * page stops.
     */
    @Override
    protected void onStop() {
        super.onStop();
        CustomCouponDialog.getInstance().dismissDialog();
        CustomSendTimeDialog.getInstance().dismissExDialog();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters from the shared house type dialog set up in initView.
        customHouseTypeDialog.setGetSelectedDataListener(null);
    }

    /**
     * 获取订单备个接口信息
     */
    private void setData(OrderSecondCommitEntity mOrderSecondCommitEntity) {
        if (mOrderSecondCommitEntity == null) {
            this.mOrderSecondCommitEntity = null;
            return;
        }
        this.mOrderSecondCommitEntity = mOrderSecondCommitEntity;
        divideOrderAdapter.transforData();
        String html = "<font color=#333333 size=48px>总金额：</font><font color=#FF3939 size=48px>"
                + mOrderSecondCommitEntity.totalPrice + "</font>";

        // Shows the order total; a later quote replaces this text with the payable price.
        order_paysecond_needPay_price.setText(Html.fromHtml(html));
        // 默认选择的优惠券
        if (this.mOrderSecondCommitEntity.vouchersOrderOrCartVo == null) {
            tv_pay_secound_coupon.setText(getString(R.string.text_not_use_coupon));
            tv_pay_secound_coupon.setTextColor(getResources().getColor(R.color.simple_text_color2));
        } else {
            // Each voucher with defaultChooseFlag becomes the selected coupon, so if several are
            // flagged the last one in the list wins.
            for (int i = 0; i < this.mOrderSecondCommitEntity.vouchersOrderOrCartVo.vouchersVoList.size(); i++) {
                if (this.mOrderSecondCommitEntity.vouchersOrderOrCartVo.vouchersVoList.get(i).defaultChooseFlag) {

                    ProductCreator.getProductController().setSelectCouponModel(
                            this.mOrderSecondCommitEntity.vouchersOrderOrCartVo.vouchersVoList.get(i));
                    ViewTextUtils.setText(tv_pay_secound_coupon,
                            this.mOrderSecondCommitEntity.vouchersOrderOrCartVo.vouchersVoList.get(i).price,
                            getString(R.string.format_coupon));
                }
            }

        }

        String html2 = "<font color=#333333 size=48px>共计</font><font color=#FF3939 size=48px>"
                + mOrderSecondCommitEntity.totalNum + "</font><font color=#333333 size=48px>件商品</font>";

        order_pay_second_totalnum.setText(Html.fromHtml(html2));
        // 是否显示切菜
        if (mOrderSecondCommitEntity.isShowCutting.equals("0")) {
            rl_second_pay_iscutting_layout.setVisibility(View.VISIBLE);
            line1.setVisibility(View.VISIBLE);
        } else {
            rl_second_pay_iscutting_layout.setVisibility(View.GONE);
            line1.setVisibility(View.GONE);
        }
        // 电梯默认选中
        if (mOrderSecondCommitEntity.hasLift.equals("0")) {
            elevatorCheck = "0";
            setChecked(tv_second_pay_hasElevator);
            setUnChecked(tv_second_pay_noElevator);
        } else if (mOrderSecondCommitEntity.hasLift.equals("1")) {
            elevatorCheck = "1";
            setChecked(tv_second_pay_noElevator);
            setUnChecked(tv_second_pay_hasElevator);
        } else {
            elevatorCheck = "-1";
            setUnChecked(tv_second_pay_noElevator);
            setUnChecked(tv_second_pay_hasElevator);
        }

        // 切菜默认选中
        if (mOrderSecondCommitEntity.isCutting.equals("0")) {
            cuttingCheck = "0";
            setChecked(tv_second_pay_needcut);
            setUnChecked(tv_second_pay_not_needcut);
        } else if (mOrderSecondCommitEntity.isCutting.equals("1")) {
            cuttingCheck = "1";
            setChecked(tv_second_pay_not_needcut);
            setUnChecked(tv_second_pay_needcut);
        } else {
            cuttingCheck = "-1";
            setUnChecked(tv_second_pay_needcut);
            setUnChecked(tv_second_pay_not_needcut);
        }

        // The content and bottom bar become visible only after a non-null order has been rendered.
        sv_pay_second_layout.setVisibility(View.VISIBLE);
        ll_bottom_layout.setVisibility(View.VISIBLE);
        payTypes = mOrderSecondCommitEntity.payTypes;
        order_pay_secound_payType.setPayTypeVisible(payTypes, 0);
        // Checks the controller's current order, not the response, and if it is already paid,
        // onPaid runs right after rendering.
        if (ProductCreator.getProductController().getCurrentDetailOrder().pay_state == PayConstants.PAY_STATE.PAY_STATE_PAID) {
            onPaid();
        }
    }

    @Override
    protected String[] provideBroadcastActions() {
        return new String[] { "ACTION_PAY_SUCCESS", "ACTION_PAY_FAILD", "ACTION_PAY_ONPAY" };
    }

    @Override
    protected void onReceiveBroadcast(String action, Intent intent) {
        // Success and failure both re-enable the submit button and close the page.
        if (action.equals("ACTION_PAY_SUCCESS")) {
            order_paysecond_submitbtn.setEnabled(true);
            finish();
        }
        if (action.equals("ACTION_PAY_FAILD")) {
            order_paysecond_submitbtn.setEnabled(true);
            finish();
        }
        // An in-progress payment only re-enables the submit button and keeps the page open.
        if (action.equals("ACTION_PAY_ONPAY")) {
            order_paysecond_submitbtn.setEnabled(true);
        }
    }

    /**
     * Asks for confirmation in a non-cancelable dialog; the cancel button has no listener and only
     * closes it, while confirming broadcasts both cancel actions and finishes the page.
     */
    @Override
    public void onLeftClicked() {
        super.onLeftClicked();
        
        CustomDialogBuilder builder = new CustomDialogBuilder(this);
        builder.leftBtn(getString(R.string.cancel_btn), null);
        builder.title(getString(R.string.sure_cancel_pay)).rightBtn(R.string.sure_btn, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                LocalBroadcasts.sendLocalBroadcast("ACTION_PAYSECOUND_CANCEL", "PaySecoundActivity");
                LocalBroadcasts.sendLocalBroadcast("PAY_AGAIN_CANCEL");
                finish();
            }
        });
        Dialog dialog = builder.build();
        dialog.setCancelable(false);
        dialog.show();
        
    }

    @Override
    public void onBackPressed() {
        // Back is routed through the same confirmation as the title bar's left button.
        onLeftClicked();
    }

    @Override
    public void onCheckTypeChanged(int type) {
        // A pay type cannot be used before every delivery time is chosen; the toast is shown and
        // the pay view's checkbox is reset instead of requesting a quote.
        if (divideOrderAdapter.isSendtimeEmpty()) {
            ToastUtils.showToast("请选择送货时间");
            order_pay_secound_payType.setCheckBoxCheck();
            return;
        }

        // A coin amount chosen under the previous pay type is discarded, showing 0 and sending ""
        // with the new quote.
        ViewTextUtils.setText(tv_gtb_coin, 0, getString(R.string.format_gtbIcon));
        ViewTextUtils.setText(tv_gtb_coin_edit, "");
        editGtbCoin = "";
        requestPayInfo();

    }

    /**
     * Builds a quote from the page's current state: area, order number, coupon, delivery JSON, pay
     * type, floor, distance, house type, cart id, coins and elevator choice. Success renders the
     * result; failure or no result asks the pay view to restore its current type and checkbox.
     */
    private void requestPayInfo() {
        GetPayInfoPara para = new GetPayInfoPara();
        para.areaId = Integer.parseInt(mOrderSecondCommitEntity.areaId);
        para.orderNo = ProductCreator.getProductController().getCurrentDetailOrder().orderNo;
        if (ProductCreator.getProductController().getSelectCouponModel() != null
                && !"".equals(ProductCreator.getProductController().getSelectCouponModel().vouchersNo)) {
            para.vouchersNo = ProductCreator.getProductController().getSelectCouponModel().vouchersNo;
        }
        para.deliver = JsonUtils.parseObj2Json(divideOrderAdapter.getSendtimeList());
        para.payType = order_pay_secound_payType.getPayType();
        // Floor and stop distance are sent only when non-empty; empty fields keep the request's
        // defaults.
        if (!TextUtils.isEmpty(et_pay_second_floor.getText().toString().trim())) {
            para.floor = Integer.parseInt(et_pay_second_floor.getText().toString().trim());
        }
		if (!TextUtils.isEmpty(et_stop_distance.getText().toString().trim())) {
			para.stopDistance = et_stop_distance.getText().toString().trim();
		}
        para.houseTypeId = houseTypeId;
        para.cartId = ProductCreator.getProductController().getCurrentFirstCommitEntity().cartId;
        para.gtbCoin = editGtbCoin;
        // An unchosen elevator is sent as -1.
        para.hasLift = Integer.parseInt(elevatorCheck);
        SimpleProgressDialog.show(this);
        ProductCreator.getProductController().getPayTypeInfo(para, new GtbAPICallBack() {
            @Override
            public void onSuccess(Object obj) {
                super.onSuccess(obj);
                PayInfoEntity mPayInfoEntity = (PayInfoEntity) obj;
                setData(mPayInfoEntity);
            }

            @Override
            public void onFailed(Object obj) {
                super.onFailed(obj);
                order_pay_secound_payType.setCurrentPayType();
                order_pay_secound_payType.setCheckBoxCheck();
            }

            @Override
            public void onNoneResult() {
                super.onNoneResult();
                order_pay_secound_payType.setCurrentPayType();
                order_pay_secound_payType.setCheckBoxCheck();
            }
        });
    }

    private void setData(PayInfoEntity mPayInfoEntity) {
        // Stored before the null check, so a null quote also makes selectGtbCoin refuse coin
        // input.
        this.mPayInfoEntity = mPayInfoEntity;
        if (mPayInfoEntity == null) {
            return;
        }
        // gtb币
        ViewTextUtils.setText(tv_gtb_coin_edit, editGtbCoin);
        // An empty available coin amount is shown as 0.
        if (TextUtils.isEmpty(mPayInfoEntity.gtbCoin)) {
            ViewTextUtils.setText(tv_gtb_coin, 0, getString(R.string.format_gtbIcon));
        } else {
            ViewTextUtils.setText(tv_gtb_coin, mPayInfoEntity.gtbCoin, getString(R.string.format_gtbIcon));
        }
        // 加载商品列表价格
        priceListAdapter.tansforData(mPayInfoEntity.priceDetailList);
        // Overwrites the total shown by the order-info render with the payable price from this
        // quote.
        String html = "<font color=#333333 size=48px>需支付：</font><font color=#FF3939 size=48px>" + mPayInfoEntity.payPrice
                + "</font>";
        order_paysecond_needPay_price.setText(Html.fromHtml(html));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        // Elevator choices change the price, so they requote once a pay type is set; cutting
        // choices below only update state.
        case R.id.tv_second_pay_hasElevator:
            elevatorCheck = "0";
            setChecked(tv_second_pay_hasElevator);
            setUnChecked(tv_second_pay_noElevator);
            if (order_pay_secound_payType.getPayType() != -1) {
                requestPayInfo();
            }
            break;
        case R.id.tv_second_pay_noElevator:
            elevatorCheck = "1";
            setChecked(tv_second_pay_noElevator);
            setUnChecked(tv_second_pay_hasElevator);
            if (order_pay_secound_payType.getPayType() != -1) {
                requestPayInfo();
            }
            break;
        case R.id.tv_second_pay_needcut:
            cuttingCheck = "0";
            setChecked(tv_second_pay_needcut);
            setUnChecked(tv_second_pay_not_needcut);
            break;
        case R.id.tv_second_pay_not_needcut:
            cuttingCheck = "1";
            setChecked(tv_second_pay_not_needcut);
            setUnChecked(tv_second_pay_needcut);
            break;
        case R.id.rl_pay_secound_coupon:// 优惠券选择
            // The coupon row does nothing when the order carries no voucher info.
            if (mOrderSecondCommitEntity.vouchersOrderOrCartVo == null) {
                return;
            }
            customCouponDialog = CustomCouponDialog.getInstance();
            customCouponDialog.showCouponDialog(this);
            // Selecting a coupon calls back into getUseCoupon, which updates the label and
            // requotes.
            customCouponDialog.setGetUseCouponListener(this);
            break;
        case R.id.tv_gtb_coin_edit:
            selectGtbCoin();
            break;
        case R.id.rl_house_type:// 房型
            // Opens the house type picker with the current id; the choice comes back through
            // getSelectedData.
            customHouseTypeDialog.showDialog(this, houseTypeId);
            break;
        case R.id.rl_gtb_coin:// gtb币
            selectGtbCoin();
            break;

        }

    }

    // 输入要使用的gtb币，超过可用数量时按可用数量计算
    private void selectGtbCoin() {
        // Coins are priced per pay type, so a pay type must be chosen first.
        if (order_pay_secound_payType.getPayType() == -1) {
            ToastUtils.showToast(getString(R.string.toast_select_pay_type));
            return;
        }
        // Refused when there is no quote, or its available coins are empty or exactly the string
        // "0.00".
        if (mPayInfoEntity == null || TextUtils.isEmpty(mPayInfoEntity.gtbCoin) || "0.00".equals(mPayInfoEntity.gtbCoin)) {
            ToastUtils.showToast(getString(R.string.toast_not_use_gtbIcon));
            return;
        }
        final CustomDialogBuilder builder = new CustomDialogBuilder(this);
        builder.text(true, "1");
        builder.leftBtn(getResources().getColor(R.color.simple_text_color15),
                getResources().getString(R.string.cancel_btn), 16, null);
        builder.rightBtn(getResources().getColor(R.color.simple_text_color3),
                getResources().getString(R.string.sure_btn), 16, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Empty input stores "" and sends no quote, so the next quote sends no
                        // coins.
                        editGtbCoin = builder.getContent();
                        if (!StringUtils.isEmpty(editGtbCoin)) {
                            // Example: with "12.50" available and "20" entered, the toast shows,
                            // editGtbCoin becomes "12.50", and that amount is quoted.
                            if (Double.parseDouble(editGtbCoin) > Double.parseDouble(mPayInfoEntity.gtbCoin)) {
                                ToastUtils.showToast(getString(R.string.Toast_gtbIocn_exceed));
                                editGtbCoin = mPayInfoEntity.gtbCoin;
                            }
                            requestPayInfo();
                        }
                    }
                });
        builder.build().show();
    }

    /**
     * Only changes the look of an option; the chosen value itself lives in elevatorCheck or
     * cuttingCheck.
     */
    private void setChecked(TextView textView) {
        ViewSimpleUtils.setBackgroundResource(textView, R.drawable.simple_choice_yellow_sel);
        textView.setTextColor(getResources().getColor(R.color.simple_bg_color6));
    }

    private void setUnChecked(TextView textView) {
        ViewSimpleUtils.setBackgroundResource(textView, R.drawable.simple_not_choice_sel);
        textView.setTextColor(getResources().getColor(R.color.simple_text_color2));
    }

    @Override
    public void getUseCoupon() {
        updataCoupon();
        if (order_pay_secound_payType.getPayType() != -1) {
            requestPayInfo();
        }
    }

    private void updataCoupon() {
        // An empty coupon price clears the label; otherwise it reads, for example, "省5元" for price
        // "5".
        if ("".equals(ProductCreator.getProductController().getSelectCouponModel().price)) {
            ViewTextUtils.setText(tv_pay_secound_coupon, "");
        } else {
            ViewTextUtils.setText(tv_pay_secound_coupon, String.format("省%s元",
                    ProductCreator.getProductController().getSelectCouponModel().price));
        }
    }

    @Override
    public void requestPayInfoState() {
        if (order_pay_secound_payType.getPayType() != -1) {
            requestPayInfo();
        }
    }

    @Override
    public void getSelectedData(HouseType mHouseType) {
        if (mHouseType == null) {
            ViewTextUtils.setText(tv_house_type, "");
            houseTypeId = "";
        } else {
            ViewTextUtils.setText(tv_house_type, mHouseType.name);
            houseTypeId = mHouseType.id;
        }

    }

}
