/*
 * Shows one order's details and lets the user cancel or pay it. initData takes the id of the
 * product controller's current detail order and calls requestOrderDetail. That request's callback
 * either fills the sections through updateUI and its show helpers, or switches to the empty or
 * network-error view. Both fail-view retry hooks repeat the request with the stored orderId.
 * Cancel goes through a confirmation dialog to requestCancelOrder, which broadcasts and closes the
 * activity on success, pay hands off to PayFlow, and a pay-success local broadcast also closes the
 * activity.
 */
package com.velroria.gtb.product.ui.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.renralia.gtb.base.LocalBroadcasts;
import com.renralia.gtb.customui.dialog.CustomDialogBuilder;
import com.renralia.gtb.customui.fragment.BaseFragment;
import com.velroria.gtb.R;
import com.velroria.gtb.api.GtbAPICallBack;
import com.velroria.gtb.model.entity.order.OrderDetailModel;
import com.velroria.gtb.model.request.usercenter.OrderCancelParam;
import com.velroria.gtb.model.request.usercenter.OrderDetailParam;
import com.velroria.gtb.model.response.usercenter.OrderDetailResult;
import com.velroria.gtb.pay.common.PayConstants;
import com.velroria.gtb.pay.flow.PayFlow;
import com.velroria.gtb.product.ProductCreator;
import com.velroria.gtb.product.ui.adapter.OrderDetailChildAdapter;
import com.velroria.gtb.session.common.UserEntityKeeper;
import com.velroria.gtb.session.otherplatform.wxapi.ShareDialog;
import com.velroria.gtb.utils.ViewTextUtils;
import com.velroria.gtb.view.NoScrollListView;
import com.velroria.gtb.view.SimpleProgressDialog;

/**
 * Acts as its own click listener, so a single onClick dispatches on the clicked view's id.
 */
public class OrderDetailFragment extends BaseFragment implements View.OnClickListener {

    private TextView tv_order_detail_state;
    private TextView tv_order_detail_user_name;
    private TextView tv_order_detail_user_phone;
    private TextView tv_order_detail_user_address;
    private TextView tv_order_detail_create_time;
    private TextView tv_order_detail_send_time;
    private TextView tv_order_detail_user_remark;
    private TextView tv_order_detail_pay_type;
    private TextView tv_order_detail_discount_bonus;
    private TextView tv_order_detail_discount_currency;

    private RelativeLayout rl_order_detail_discount;
    private LinearLayout ll_order_detail_discount_bonus;
    private LinearLayout ll_order_detail_discount_currency;
    private LinearLayout ll_order_detail_remark;
    private LinearLayout ll_order_detail_freight;

    /**
     * Product rows of the order, filled through orderDetailChildAdapter.
     */
    private NoScrollListView lv_order_detail_product_list;
    private OrderDetailChildAdapter orderDetailChildAdapter;

    private Button btn_order_detail_cancel_order ,btn_order_detail_paying, btn_order_detail_delete_order;

    private ImageView iv_order_detail_share;

    /**
     * Container for the order content: updateUI makes it visible, while back navigation, a failure
     * with a code other than 500009 and a response with no result hide it.
     */
    private RelativeLayout order_detail_layout;

    private TextView tv_order_detail_ordercount;
    private TextView tv_order_detail_ordermoney;
    private TextView tv_order_detail_orderdiscount;
    private RelativeLayout rl_order_detail_topay;

    /**
     * Id of the most recently requested order, set by requestOrderDetail and resent by
     * onFailViewSetting and onFailViewRefesh; if initData found no current order it is still null,
     * and a retry then sends a null id.
     */
    private String orderId;

    private OrderDetailModel currentDetail;


    private ScrollView sv_order_detail;

    private TextView tv_order_detail_freight;

    @Override
    protected int provideLayoutResId() {
        return R.layout.fragment_order_detail;
    }

    @Override
    protected void initView(View rootView) {
        this.tv_order_detail_ordercount = (TextView) rootView.findViewById(R.id.tv_order_detail_ordercount);
        this.tv_order_detail_ordermoney = (TextView) rootView.findViewById(R.id.tv_order_detail_ordermoney);
        this.tv_order_detail_orderdiscount = (TextView) rootView.findViewById(R.id.tv_order_detail_orderdiscount);
        this.rl_order_detail_topay = (RelativeLayout) rootView.findViewById(R.id.rl_order_detail_topay);

        this.tv_order_detail_ordercount = (TextView) rootView.findViewById(R.id.tv_order_detail_ordercount);
        this.btn_order_detail_cancel_order = (Button) rootView.findViewById(R.id.btn_order_detail_cancel_order);
        this.btn_order_detail_paying= (Button) rootView.findViewById(R.id.btn_order_detail_paying);
        this.btn_order_detail_delete_order = (Button) rootView.findViewById(R.id.btn_order_detail_delete_order);

        this.tv_order_detail_state = (TextView) rootView.findViewById(R.id.tv_order_detail_state);

        this.tv_order_detail_user_name = (TextView) rootView.findViewById(R.id.tv_order_detail_user_name);
        this.tv_order_detail_user_phone = (TextView) rootView.findViewById(R.id.tv_order_detail_user_phone);
        this.tv_order_detail_user_address = (TextView) rootView.findViewById(R.id.tv_order_detail_user_address);

        this.tv_order_detail_create_time = (TextView) rootView.findViewById(R.id.tv_order_detail_create_time);
        this.tv_order_detail_send_time = (TextView) rootView.findViewById(R.id.tv_order_detail_send_time);

        this.tv_order_detail_user_remark = (TextView) rootView.findViewById(R.id.tv_order_detail_user_remark);

        this.tv_order_detail_pay_type = (TextView) rootView.findViewById(R.id.tv_order_detail_pay_type);

        this.tv_order_detail_discount_bonus = (TextView) rootView.findViewById(R.id.tv_order_detail_discount_bonus);
        this.tv_order_detail_discount_currency = (TextView) rootView.findViewById(R.id.tv_order_detail_discount_currency);

        this.rl_order_detail_discount = (RelativeLayout) rootView.findViewById(R.id.rl_order_detail_discount);
        this.ll_order_detail_discount_bonus = (LinearLayout) rootView.findViewById(R.id.ll_order_detail_discount_bonus);
        this.ll_order_detail_discount_currency = (LinearLayout) rootView.findViewById(R.id.ll_order_detail_discount_currency);
        this.ll_order_detail_remark = (LinearLayout) rootView.findViewById(R.id.ll_order_detail_remark);

        this.lv_order_detail_product_list = (NoScrollListView) rootView.findViewById(R.id.lv_order_detail_product_list);

        this.iv_order_detail_share = (ImageView) rootView.findViewById(R.id.iv_order_detail_share);

        this.order_detail_layout = (RelativeLayout) rootView.findViewById(R.id.order_detail_layout);

        this.sv_order_detail= (ScrollView) rootView.findViewById(R.id.sv_order_detail);

        this.tv_order_detail_freight= (TextView) rootView.findViewById(R.id.tv_order_detail_freight);
        this.ll_order_detail_freight= (LinearLayout) rootView.findViewById(R.id.ll_order_detail_freight);

        orderDetailChildAdapter = new OrderDetailChildAdapter(getActivity());
        lv_order_detail_product_list.setAdapter(orderDetailChildAdapter);
    }

    /**
     * Only cancel and pay are registered here, both routed to onClick; the share icon's listener
     * is attached on each load in showShareBtn.
     */
    @Override
    protected void initListener() {
        btn_order_detail_cancel_order.setOnClickListener(this);
        btn_order_detail_paying.setOnClickListener(this);
    }

    @Override
    public void onLeftClicked() {
        // Back navigation closes the hosting activity through finishActivity and hides the order
        // content.
        super.onLeftClicked();
        finishActivity(getActivity());
        order_detail_layout.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void initData(View rootView, Bundle savedInstanceState) {
        // When the controller has no current detail order nothing is requested, so the content is
        // never filled and orderId stays null.
        if (ProductCreator.getProductController().getCurrentDetailOrder() != null){
            requestOrderDetail(ProductCreator.getProductController().getCurrentDetailOrder().id);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_order_detail_cancel_order:
                // Asks for confirmation first: the left button has no listener, and only the right
                // button starts the cancel request.
                CustomDialogBuilder builder = new CustomDialogBuilder(getActivity());
                builder.title(R.string.cancel_order_text)
                        .leftBtn(R.string.cancel_btn, null)
                        .rightBtn(R.string.sure_btn, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // The id is read from the controller again at confirm time rather
                                // than taken from the orderId field.
                                requestCancelOrder(ProductCreator.getProductController().getCurrentDetailOrder().id);
                            }
                        });
                builder.build().show();
                break;
            case R.id.btn_order_detail_paying:
                // Payment continues in PayFlow and this activity is finished right away, without
                // waiting for a pay result.
                PayFlow.enterPaySecound(getActivity());
                getActivity().finish();
                break;
        }
    }

    /**
     * 请求取消订单
     * @param orderId
     */
    public void requestCancelOrder(final String orderId){
        final OrderCancelParam param = new OrderCancelParam();
        // Cancelling sends the access token along with the order id, while the detail request
        // sends only the id.
        param.token = UserEntityKeeper.readAccessToken().getToken();
        param.orderId = orderId;
        SimpleProgressDialog.show(getActivity());
        // Only onSuccess is overridden, so a failed cancel leaves this screen open with its
        // buttons unchanged.
        ProductCreator.getProductController().cancelOrder(param, new GtbAPICallBack() {
            @Override
            public void onSuccess(Object data) {
                // Announces the cancellation as a local broadcast before closing, so screens
                // registered for this action can react.
                LocalBroadcasts.sendLocalBroadcast("ACTION_ORDER_CANCLE_SUCCESS");
                getActivity().finish();
            }
        });
    }

    @Override
    public void onFailViewSetting() {
        super.onFailViewSetting();
        // After the base class sets up the fail view, the detail load is retried with the stored
        // orderId.
        requestOrderDetail(orderId);
    }

    /**
     * 请求订单详情
     */
    public void requestOrderDetail(String orderId) {

        // Stored so the retry hooks can repeat this same request.
        this.orderId = orderId;
        SimpleProgressDialog.show(getActivity());
        final OrderDetailParam param = new OrderDetailParam();
        param.id = orderId;
        // The response arrives through the callback below, and each branch decides whether the
        // order content is shown.
        ProductCreator.getProductController().getOrderInfo(param,
                new GtbAPICallBack() {

                    @Override
                    public void onSuccess(Object data) {
                        super.onSuccess(data);
                        hideFailView();
                        // The success payload must be an OrderDetailModel; any other type makes
                        // this cast throw ClassCastException.
                        OrderDetailModel result = (OrderDetailModel) data;

                        // The loaded model is kept in currentDetail as well as shown.
                        currentDetail = result;

                        updateUI(result);
                        hideFailView();
                    }

                    @Override
                    public void onFailed(Object data) {
                        // The failure payload is cast to OrderDetailResult so its code can be
                        // read.
                        OrderDetailResult result = (OrderDetailResult) data;
                        // Failure code 500009 switches to the empty view and leaves the content
                        // visibility as it was; any other code shows the network error and hides
                        // the content.
                        if (result.code == 500009) {
                            showEmpty();
                        } else {
                            showNetWorkError();
                            order_detail_layout.setVisibility(View.INVISIBLE);
                        }
                    }

                    @Override
                    public void onNoneResult() {
                        super.onNoneResult();
                        // A call that returns no result is handled like a network failure.
                        showNetWorkError();
                        order_detail_layout.setVisibility(View.INVISIBLE);
                    }
                });
    }

    /**
     * Each show helper sets visibility as well as text, so a reload with different amounts hides
     * rows that an earlier load made visible.
     */
    private void updateUI(final OrderDetailModel orderDetailModel) {
        order_detail_layout.setVisibility(View.VISIBLE);
        // Posting defers the scroll until this method has written the new content, so a reload
        // also starts at the top.
        sv_order_detail.post(new Runnable() {
            @Override
            public void run() {
                sv_order_detail.fullScroll(ScrollView.FOCUS_UP);//滚动到顶
            }
        });

        // With a null model only the visibility and scroll steps run, and the previous text stays.
        if (orderDetailModel != null) {
            // Format with one %s, which orderState fills.
            String orderState = "\u8ba2\u5355%s";
            ViewTextUtils.setText(tv_order_detail_state,orderDetailModel.orderState,orderState);
            ViewTextUtils.setText(tv_order_detail_user_name,orderDetailModel.userName);
            ViewTextUtils.setText(tv_order_detail_user_phone,orderDetailModel.mobile);
            ViewTextUtils.setText(tv_order_detail_user_address,orderDetailModel.address);
            ViewTextUtils.setText(tv_order_detail_create_time,orderDetailModel.createTime);
            ViewTextUtils.setText(tv_order_detail_send_time,orderDetailModel.sendTime);
            String shopNumstr = "\u5171%s\u4ef6\u5546\u54c1";
            // The format's single %s takes shopNum; for example, shopNum 3 yields the count
            // sentence with 3 in place of %s.
            ViewTextUtils.setText(tv_order_detail_ordercount,orderDetailModel.shopNum,String.format(shopNumstr,orderDetailModel.shopNum));
            String totalMoneystr = "\u00a5 %s";
            // Freight is written unconditionally with the currency-prefix format, so a freight of
            // 0 shows the prefix, a space and 0.
            ViewTextUtils.setText(tv_order_detail_freight, String.format(totalMoneystr,orderDetailModel.freight));
            ViewTextUtils.setText(tv_order_detail_ordermoney,orderDetailModel.orderMoney,String.format(totalMoneystr,orderDetailModel.orderMoney));
            //优惠币和优惠红包的显示
            showDiscount(orderDetailModel);

            showDiscountInfo(orderDetailModel);

            showRemarkInfo(orderDetailModel);

            // Pay type text is set as received, with no format.
            ViewTextUtils.setText(tv_order_detail_pay_type,orderDetailModel.pay);
            //是否显示分享
            showShareBtn(orderDetailModel);

            // The adapter is created once in initView; each successful load replaces its rows with
            // the sub-orders of the loaded order, which getOrderInfo made the current one.
            orderDetailChildAdapter.transforData();
            //显示是否需要支付
            isShowPayView(orderDetailModel);
        }
    }

    private void showFreight(OrderDetailModel orderDetailModel){
        String freightStr = "\u00a5 %s";
        if (Double.parseDouble(orderDetailModel.freight) == 0){
            ll_order_detail_freight.setVisibility(View.GONE);
        }else {
            ll_order_detail_freight.setVisibility(View.VISIBLE);
            ViewTextUtils.setText(tv_order_detail_freight,String.format(freightStr,orderDetailModel.freight));
        }
    }

    /**
     * 显示优惠币和和红包
     * @param orderDetailModel
     */
    private void showDiscountInfo(OrderDetailModel orderDetailModel){
        // Example: bounsMoney 0 and currency 5 keep the block visible, hide the bonus row and show
        // 5 in the currency row; both at 0 hide the whole block.
        if (orderDetailModel.bounsMoney==0&&orderDetailModel.currency==0){
            rl_order_detail_discount.setVisibility(View.GONE);
        }else{
            rl_order_detail_discount.setVisibility(View.VISIBLE);
            // Each row is checked on its own, so one zero amount hides only its own row.
            if (orderDetailModel.bounsMoney==0){
                ll_order_detail_discount_bonus.setVisibility(View.GONE);
            }else {
                ll_order_detail_discount_bonus.setVisibility(View.VISIBLE);
                String bonusMoneyStr = "\u00a5 %s";
                // The amount fills the single %s after the currency prefix.
                ViewTextUtils.setText(tv_order_detail_discount_bonus, orderDetailModel.bounsMoney,String.format(bonusMoneyStr,orderDetailModel.bounsMoney));
            }
            if (orderDetailModel.currency==0){
                ll_order_detail_discount_currency.setVisibility(View.GONE);
            }else {
                ll_order_detail_discount_currency.setVisibility(View.VISIBLE);
                String currencyStr = "\u00a5 %s";
                ViewTextUtils.setText(tv_order_detail_discount_currency, orderDetailModel.currency,String.format(currencyStr,orderDetailModel.currency));
            }
        }
    }

    /**
     * 是否显示分享按钮
     * @param orderDetailModel
     */
    private void showShareBtn(final OrderDetailModel orderDetailModel){
        // isActivityTime alone decides whether sharing is offered.
        if (orderDetailModel.isActivityTime){
            iv_order_detail_share.setVisibility(View.VISIBLE);
            // The listener is re-attached on each load, so it shares the orderNo of the latest
            // model.
            iv_order_detail_share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ShareDialog.showShareDialog(getActivity(),orderDetailModel.orderNo);
                }
            });
        }else {
            iv_order_detail_share.setVisibility(View.GONE);
        }
    }

    /**
     * 是否显示备注
     * @param orderDetailModel
     */
    private void showRemarkInfo(OrderDetailModel orderDetailModel){
        // Both null and an empty string hide the remark row; any other text, even whitespace, is
        // shown.
        if (orderDetailModel.remark==null||orderDetailModel.remark.equals("")){
            ll_order_detail_remark.setVisibility(View.GONE);
        }else{
            ll_order_detail_remark.setVisibility(View.VISIBLE);
            ViewTextUtils.setText(tv_order_detail_user_remark, orderDetailModel.remark);
        }
    }

    /**
     * reduceMoney arrives as text and is parsed as a double, so null throws NullPointerException
     * and non-numeric text throws NumberFormatException.
     */
    private void showDiscount(final OrderDetailModel orderDetailModel) {
        // HTML with one %s placed in the #ff3939 span between two #999999 spans.
        String reduceMoneystr = "<font color='#999999'>\uff08\u5df2\u4f18\u60e0: </font><font color='#ff3939'>\u00a5 %s</font><font color='#999999'>\uff09</font>";
        // The zero case formats the int literal 0, so the text reads "0" whatever zero amount
        // reduceMoney holds. For example, "12.50" shows as "12.50" inside the red span. The markup
        // needs Html.fromHtml to render the colours.
        if (Double.parseDouble(orderDetailModel.reduceMoney) == 0){
            tv_order_detail_orderdiscount.setText(Html.fromHtml(String.format(reduceMoneystr,0)));
        }else{
            tv_order_detail_orderdiscount.setText(Html.fromHtml(String.format(reduceMoneystr,orderDetailModel.reduceMoney)));
        }
    }
    /**
     * 是否显示支付View
     * @param orderDetailModel
     */
    private void isShowPayView(OrderDetailModel orderDetailModel) {
        // Buttons appear only for an unpaid order with order_state 0 and a payType of ALIPAY or
        // WEIXIN; for example, an unpaid order with order_state 0 and any other payType hides
        // both, as does any pay_state other than PAY_STATE_UNPAID.
        if (orderDetailModel.pay_state == PayConstants.PAY_STATE.PAY_STATE_UNPAID&&orderDetailModel.order_state == 0) {
            if (orderDetailModel.payType==PayConstants.PAY_TYPE.PAY_TYPE_ALIPAY||orderDetailModel.payType==PayConstants.PAY_TYPE.PAY_TYPE_WEIXIN){
                btn_order_detail_cancel_order.setVisibility(View.VISIBLE);
                btn_order_detail_paying.setVisibility(View.VISIBLE);
            }else{
                //是否显示支付区域
                btn_order_detail_cancel_order.setVisibility(View.GONE);
                btn_order_detail_paying.setVisibility(View.GONE);
            }
        } else {
            //是否显示支付区域
            btn_order_detail_cancel_order.setVisibility(View.GONE);
            btn_order_detail_paying.setVisibility(View.GONE);
        }
    }

    @Override
    public void onFailViewRefesh() {
        // Refresh from the fail view repeats the last detail request; unlike onFailViewSetting, it
        // does not call the base method first.
        requestOrderDetail(orderId);
    }

    @Override
    protected String[] provideBroadcastActions() {
        // The only broadcast this fragment registers for; onReceiveBroadcast closes the activity
        // when it arrives.
        return new String[]{"ACTION_PAY_SUCCESS"};
    }

    @Override
    protected void onReceiveBroadcast(String action, Intent intent) {
        super.onReceiveBroadcast(action, intent);
        if (action.equals("ACTION_PAY_SUCCESS")) {
            // The intent is not inspected, so any pay success closes this screen, whichever order
            // was paid.
            getActivity().finish();
        }
    }
}
