/*
 * Runs the order confirmation screen. It loads the current cart's confirmation data, fills the
 * price, payment, delivery-time and coin views, collects the consignee and a
 * province–city–district address through nested popups, and submits the order before handing the
 * result to payment. initData starts requestOrderConfirminfo, whose success callback passes the
 * entity to setData; the coin cap, the area list and submission all read that stored entity
 * afterwards. The coin field and the coupon broadcast each update their own field (inputCurrency,
 * or mBonusMoney and mBonusId) and pass the sum of both to upDateUI. Submission checks the inputs
 * in a fixed order, asks for confirmation in a dialog, then requestOrderAdd sends the order.
 */
package com.velroria.gtb.product.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.renralia.gtb.base.LocalBroadcasts;
import com.renralia.gtb.base.utils.ToastUtils;
import com.renralia.gtb.base.utils.ViewUtils;
import com.renralia.gtb.customui.dialog.CustomDialogBuilder;
import com.renralia.gtb.customui.fragment.BaseFragment;
import com.velroria.gtb.R;
import com.velroria.gtb.api.GtbAPICallBack;
import com.velroria.gtb.model.entity.order.OrderConfirmEntity;
import com.velroria.gtb.model.entity.product.Area;
import com.velroria.gtb.model.entity.product.AreaItem;
import com.velroria.gtb.model.entity.usercenter.OrderDetailModel;
import com.velroria.gtb.model.request.order.GetOrderNinfoPara;
import com.velroria.gtb.model.request.order.OrderAddPara;
import com.velroria.gtb.pay.PayCreator;
import com.velroria.gtb.product.ProductCreator;
import com.velroria.gtb.product.ui.adapter.AreaSelectAdapter;
import com.velroria.gtb.utils.StringHelper;
import com.velroria.gtb.utils.ViewTextUtils;
import com.velroria.gtb.view.GtbOrderTimeView;
import com.velroria.gtb.view.GtbPayView;
import com.velroria.gtb.view.PopupSelectWindow;
import com.velroria.gtb.view.SimpleProgressDialog;

import java.util.List;

/**
 * 订单确定填写页面
 *
 */
public class OrderConfirmFragment extends BaseFragment implements View.OnClickListener {

    //收货人信息
    private EditText order_confirm_consignee;
    private EditText order_confirm_phone;
    private EditText order_confirm_detail;  //详细地址
    private EditText order_confirm_remark;  //备注

    //配送信息
    private GtbPayView order_gtbpayview;  //支付方式
    private TextView order_confirm_ssq;     //省市区
    private GtbOrderTimeView order_gtbtimeview; //配送时间

    //书币
    private TextView order_confirm_currency_num;

    //底部提交按钮
    private Button order_confirm_submitbtn; //提交按钮

    //使用优惠券
    private RelativeLayout order_confirm_usebouns_ll;
    private TextView tv_use_ticket_totalmoney;
    private TextView tv_order_confirm_discount;
    //商品明细
    private RelativeLayout order_confirm_goodslist;

    //输入书币
    private EditText order_confirm_currency_et;

    private LinearLayout order_confirm_discount_ll; //折扣价格参数
    private TextView reduceStr_tv;
    private TextView freightStr_tv;

    private ScrollView main_view;

    private TextView order_confirm_freight; //总运费
    private TextView order_confirm_total;   //总价格

    //省市选择器
    private PopupSelectWindow addressSelector;
    //省市选择模型
    private Area selectArea;

    /**
     * Set only by setData after a successful request and null before that, so the coin watcher,
     * the area selector and submission all need the data to have loaded first.
     */
    private OrderConfirmEntity mOrderConfirmEntity;

    /**
     * Coupon amount from the last USE_TICKET_TO_CONFIRMACTIVITY broadcast; it is added to the coin
     * count whenever the discount is recomputed, and stays 0 until a coupon arrives.
     */
    private int mBonusMoney = 0;
    /**
     * Coupon ids from the same broadcast, sent unchanged as bonusId; null if no coupon was chosen.
     */
    private String mBonusId;
    /**
     * Coin count last parsed from order_confirm_currency_et; blank input gives 0. When the field
     * is capped, setText fires the watcher again, so this becomes the balance itself.
     */
    private int inputCurrency = 0;

    private double totalMoney = 0D;
    /**
     * Coupon receiver, registered in initData and unregistered in onDestroy.
     */
    private BroadcastReceiver mReceiver;

    @Override
    protected int provideLayoutResId() {
        return R.layout.fragment_order_confirm;
    }

    @Override
    protected void initView(View rootView) {
        main_view = (ScrollView) rootView.findViewById(R.id.main_view);
        order_confirm_consignee = (EditText) rootView.findViewById(R.id.order_confirm_consignee);
        order_confirm_phone = (EditText) rootView.findViewById(R.id.order_confirm_phone);
        order_confirm_detail = (EditText) rootView.findViewById(R.id.order_confirm_detail);
        order_confirm_remark = (EditText) rootView.findViewById(R.id.order_confirm_remark);
        order_gtbpayview = (GtbPayView) rootView.findViewById(R.id.order_gtbpayview);
        order_confirm_ssq = (TextView) rootView.findViewById(R.id.order_confirm_ssq);
        // One popup is reused for every level of the address pick; showAddressSeletor gives it a
        // new adapter per level.
        addressSelector = new PopupSelectWindow(getActivity());
        order_gtbtimeview = (GtbOrderTimeView) rootView.findViewById(R.id.order_gtbordertimeview);
        order_confirm_currency_num = (TextView) rootView.findViewById(R.id.order_confirm_currency_num);

        order_confirm_submitbtn = (Button) rootView.findViewById(R.id.order_confirm_submitbtn);
        order_confirm_usebouns_ll = (RelativeLayout) rootView.findViewById(R.id.order_confirm_usebouns_ll);
        tv_use_ticket_totalmoney = (TextView) rootView.findViewById(R.id.tv_use_ticket_totalmoney);
        tv_order_confirm_discount = (TextView) rootView.findViewById(R.id.tv_order_confirm_discount);
        order_confirm_goodslist = (RelativeLayout) rootView.findViewById(R.id.order_confirm_goodslist);
        order_confirm_currency_et = (EditText) rootView.findViewById(R.id.order_confirm_currency_et);
        order_confirm_discount_ll = (LinearLayout) rootView.findViewById(R.id.order_confirm_discount_ll);

        reduceStr_tv = (TextView) rootView.findViewById(R.id.reduceStr_tv);
        freightStr_tv = (TextView) rootView.findViewById(R.id.freightStr_tv);
        order_confirm_freight = (TextView) rootView.findViewById(R.id.order_confirm_freight);
        order_confirm_total = (TextView) rootView.findViewById(R.id.order_confirm_total);

    }

    @Override
    protected void initListener() {
        order_confirm_ssq.setOnClickListener(this);
        order_confirm_submitbtn.setOnClickListener(this);
        order_confirm_currency_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Only the trimmed text is parsed, so surrounding spaces are ignored and blank
                // text resets the count to 0.
                if (charSequence != null && !charSequence.toString().trim().equals("")) {
                    try {
                        inputCurrency = Integer.parseInt(charSequence.toString().trim());
                    } catch (NumberFormatException e) {
                        // Too many digits for an int is capped to the balance below; a decimal
                        // such as "1.5" is no coin count and counts as 0.
                        inputCurrency = charSequence.toString().trim().matches("\\d+") ? Integer.MAX_VALUE : 0;
                    }
                } else {
                    inputCurrency = 0;
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable != null && !editable.toString().trim().equals("")) {
                    // Reads the balance from mOrderConfirmEntity, so typing before the data loads
                    // is not handled. Example: balance 50, user types 80, so 80 > 50 and the field
                    // is reset to "50". That nested pass sets inputCurrency to 50 and calls
                    // upDateUI(50 + mBonusMoney), and the outer pass then calls it again with the
                    // same sum.
                    if (inputCurrency > mOrderConfirmEntity.discounts.gtbCurrency) {
                        order_confirm_currency_et.setText(String.valueOf(mOrderConfirmEntity.discounts.gtbCurrency));
                        upDateUI(mOrderConfirmEntity.discounts.gtbCurrency + mBonusMoney);
                    } else {
                        // Clearing the field zeroes inputCurrency in onTextChanged, but this
                        // branch is skipped for blank text, so upDateUI is not called then.
                        upDateUI(inputCurrency + mBonusMoney);
                    }
                }

            }
        });
        order_confirm_goodslist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the goods-list screen through the product flow.
                ProductCreator.getProductFlow().enterOrderGoodsList(getActivity());
            }
        });
    }

    @Override
    protected void initData(View rootView, Bundle savedInstanceState) {
        //获取订单确认页面信息
        requestOrderConfirminfo();
        // Listens for a chosen coupon; actions other than USE_TICKET_TO_CONFIRMACTIVITY, and
        // intents without an action, are ignored.
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction() == null) {
                    return;
                }
                if (intent.getAction().equals("USE_TICKET_TO_CONFIRMACTIVITY")) {
                    // The amount arrives as a string extra and is parsed as an int, so a missing
                    // or non-numeric value throws NumberFormatException here.
                    mBonusMoney = Integer.parseInt(intent.getStringExtra("bonusMoney"));
                    mBonusId = intent.getStringExtra("bonusIds");
                    // Coupon and coin amounts are summed, matching the sum the coin watcher
                    // passes, so the update looks the same whichever changes first.
                    upDateUI(mBonusMoney + inputCurrency);
                }
            }
        };
        LocalBroadcasts.registerLocalReceiver(mReceiver, "USE_TICKET_TO_CONFIRMACTIVITY");
    }

    private void setData(OrderConfirmEntity mEntity) {
        // A null entity clears the stored data and leaves main_view untouched.
        if (mEntity == null) {
            mOrderConfirmEntity = null;
        } else {
            // main_view is made visible only once real data arrives.
            ViewUtils.setViewVisible(main_view);
            mOrderConfirmEntity = mEntity;
            // Double.parseDouble throws if payPrice is null or not numeric.
            totalMoney = Double.parseDouble(mOrderConfirmEntity.payPrice);
            order_gtbpayview.setPayTypeVisible(mOrderConfirmEntity.payTypes);
            order_gtbtimeview.setDeliveryTimeVisible(mOrderConfirmEntity.deliveryTimes);
            // The coin balance is shown through a format resource that takes the count as a
            // string.
            order_confirm_currency_num.setText(String.format(getString(R.string.format_order_currency_num), String.valueOf(mOrderConfirmEntity.discounts.gtbCurrency)));
            order_confirm_submitbtn.setText(String.format(getString(R.string.format_order_confirm_totalmoney), mOrderConfirmEntity.payPrice));

            ViewTextUtils.setText(reduceStr_tv, mEntity.reduceStr);
            ViewTextUtils.setText(freightStr_tv, mEntity.freightStr);

            // Each of these rows pairs a server string with a format resource through
            // ViewTextUtils; the submit button gets the pay price.
            ViewTextUtils.setText(order_confirm_submitbtn, mEntity.payPrice, getString(R.string.format_order_confirm_totalmoney));
            ViewTextUtils.setText(order_confirm_freight, mEntity.freight, getString(R.string.format_order_confirm_freight));
            ViewTextUtils.setText(tv_order_confirm_discount, mEntity.disMoney, getString(R.string.format_order_confirm_disMoney));
            ViewTextUtils.setText(order_confirm_total, mEntity.price, getString(R.string.format_order_confirm_total));

        }
    }

    private void upDateUI(int disMoney) {
    }

    /**
     * 获取订单确认页面信息
     */
    private void requestOrderConfirminfo() {
        SimpleProgressDialog.show(getActivity());
        GetOrderNinfoPara para = new GetOrderNinfoPara();
        // The request is keyed by the cart id of the controller's current cart.
        para.id = ProductCreator.getProductController().getCurrentCart().cartId;
        ProductCreator.getProductController().getOrderNinfo(para, new GtbAPICallBack() {
            @Override
            public void onSuccess(Object object) {
                OrderConfirmEntity mEntity = (OrderConfirmEntity) object;
                setData(mEntity);
            }

            @Override
            public void onNoneResult() {
                super.onNoneResult();
                // Without confirmation data the page has nothing to show or submit, so an empty
                // result or a failure closes the host activity.
                getActivity().finish();
            }

            @Override
            public void onFailed(Object object) {
                super.onFailed(object);
                getActivity().finish();
            }
        });
    }

    private void doOrderSubmit() {
        //确认提交操作
        orderSubmitCheck();
    }

    /**
     * The checks stop at the first failure and show its toast: consignee, phone,
     * province–city–district, detail address, then payment type. The dialog is built only when all
     * of them pass.
     */
    private void orderSubmitCheck() {
        final OrderAddPara para = new OrderAddPara();
        //1：检查收货人
        if (ViewTextUtils.isEmpty(order_confirm_consignee)) {    //为空的情况
            ToastUtils.showToast(getString(R.string.order_alert_consignee));
        } else if (!StringHelper.isCellphone(order_confirm_phone.getText().toString().trim())) {  //2：检查电话号码
            ToastUtils.showToast(getString(R.string.order_alert_phone));
        } else if (isValidAdress()) { //3 检查省市区
            if (ViewTextUtils.isEmpty(order_confirm_detail)) {  //4：详情地址
                ToastUtils.showToast(getString(R.string.order_alert_detail));
                selectArea.detail = ViewTextUtils.getText(order_confirm_detail);
            } else if (order_gtbpayview.getPayType() == -1) { //5 检查支付方式
                ToastUtils.showToast(getString(R.string.order_alert_paytype));
            } else {
                para.contact = ViewTextUtils.getText(order_confirm_consignee);
                para.phone = ViewTextUtils.getText(order_confirm_phone);
                para.remark = ViewTextUtils.getText(order_confirm_remark);
                // dayTime takes getCurrentTimeCheck and sendTime takes getCurrentDayCheck, as the
                // view returns them.
                para.dayTime = order_gtbtimeview.getCurrentTimeCheck();
                para.sendTime = order_gtbtimeview.getCurrentDayCheck();
                // The stored area text comes first, followed by the detail field as typed,
                // untrimmed.
                para.address = selectArea.toString() + order_confirm_detail.getText().toString();
                para.invoice = 0;//默认为0
                para.payType = String.valueOf(order_gtbpayview.getPayType());
                // The coin count is sent as last parsed; the watcher has already capped it to the
                // balance.
                para.currency = String.valueOf(inputCurrency);
                // randomCode is read from the current cart at submit time.
                para.randomCode = ProductCreator.getProductController().getCurrentCart().randomCode;
                para.bonusId = mBonusId;
                CustomDialogBuilder builder = new CustomDialogBuilder(getActivity());
                // Only the right button sends the order, so nothing is submitted until the user
                // confirms.
                builder.title(R.string.order_commit)
                        .leftBtn(R.string.cancel_btn, null)
                        .rightBtn(R.string.sure_btn, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                requestOrderAdd(para);
                            }
                        });
                builder.build().show();
            }
        }
    }

    /**
     * 请求添加订单,收货人信息、配送方式、支付方式------进行订单的提交
     */
    private void requestOrderAdd(OrderAddPara para) {
        // The button stays disabled while the request runs, which blocks a second submit; it is
        // re-enabled only on failure or an empty result.
        order_confirm_submitbtn.setEnabled(false);
        SimpleProgressDialog.show(getActivity(), false);
        ProductCreator.getProductController().orderAdd(para, new GtbAPICallBack() {
            @Override
            public void onSuccess(Object object) {
                // The success object is cast to OrderDetailModel and passed straight to the pay
                // controller.
                super.onSuccess(object);
                //调用支付
                PayCreator.getPayController().requestPay(getActivity(), (OrderDetailModel) object);
            }

            @Override
            public void onFailed(Object object) {
                super.onFailed(object);
                order_confirm_submitbtn.setEnabled(true);
            }

            @Override
            public void onNoneResult() {
                super.onNoneResult();
                order_confirm_submitbtn.setEnabled(true);
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.order_confirm_submitbtn:  //确认提交
                doOrderSubmit();
                break;
            case R.id.order_confirm_ssq: //选择省市区
                // Each tap starts a fresh Area and clears the label, so a new pick replaces the
                // old address instead of adding to it.
                selectArea = new Area();
                // initAreaInfo reads the loaded entity, so the selector needs the confirmation
                // data to be present.
                showAddressSeletor(initAreaInfo());
                order_confirm_ssq.setText("");
                break;
            default:
                break;
        }
    }

    /**
     * Each tap records the chosen item, then reopens the same popup with that item's children; an
     * item with no children ends the chain and closes the popup.
     */
    private void showAddressSeletor(final List<AreaItem> data) {
        AreaSelectAdapter areaSelectAdapter = new AreaSelectAdapter(getActivity());
        areaSelectAdapter.setData(data);
        addressSelector.show("请选择地址", areaSelectAdapter, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The children are read before onAddressSelect runs; for a province → city →
                // district pick, this runs three times and the district has no children.
                List<AreaItem> areaChild = data.get(position).areaChild;
                onAddressSelect(data.get(position));
                if (areaChild == null || areaChild.isEmpty()) {
                    addressSelector.dismiss();
                } else {//开启下一级的地址选择器
                    showAddressSeletor(areaChild);
                }
            }
        });
    }


    /**
     * The item's level decides which Area field it fills; an item at another level fills none of
     * them but is still added to the label.
     */
    private void onAddressSelect(AreaItem areaChild) {
        if (areaChild.areaLevel == AreaItem.AREA_LEVEL_PROVICE) {
            selectArea.province_name = areaChild.areaName;
        }
        if (areaChild.areaLevel == AreaItem.AREA_LEVEL_CITY) {
            selectArea.city_name = areaChild.areaName;
        }
        if (areaChild.areaLevel == AreaItem.AREA_LEVEL_DISTRICT) {
            selectArea.district_name = areaChild.areaName;
            // After a district is chosen, focus moves to the detail field, which is the next input
            // to fill.
            order_confirm_detail.requestFocus();
        }
        // Names are appended with two trailing spaces, so three picks leave the label as "province
        // city  district  ".
        ViewTextUtils.appendText(order_confirm_ssq, areaChild.areaName + "  ");
    }

    private boolean isValidAdress() {
        // The pick counts as valid only if province, city and district are all set, that is, the
        // user went through all three levels.
        if (selectArea == null || TextUtils.isEmpty(selectArea.province_name) || TextUtils.isEmpty(selectArea.city_name) || TextUtils.isEmpty(selectArea.district_name)) {
            ToastUtils.showToast(getString(R.string.order_alert_ssq));
            return false;
        }
        return true;
    }

    private List<AreaItem> initAreaInfo() {
        // Returns the top-level areas from the loaded entity, which start the selector chain.
        return mOrderConfirmEntity.areas;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the coupon receiver that initData registered.
        LocalBroadcasts.unregisterLocalReceiver(mReceiver);
    }

    @Override
    protected String[] provideBroadcastActions() {
        // Both actions are listed, but onReceiveBroadcast acts only on the success action.
        return new String[]{"ACTION_ORDER_ADD_SUCCESS", "ACTION_ORDER_ADD_FAILD"};
    }

    @Override
    protected void onReceiveBroadcast(String action, Intent intent) {
        if (action.equals("ACTION_ORDER_ADD_SUCCESS")) {
            // A successful order add closes the host activity.
            getActivity().finish();
            order_confirm_submitbtn.setEnabled(true);
        }
    }

    @Override
    public void onLeftClicked() {
        super.onLeftClicked();
        // The back button closes the host activity through finishActivity.
        finishActivity(getActivity());
    }


}
