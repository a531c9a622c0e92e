/*
 * Lets the user create a logistics top-up order tied to the parent order held by the product
 * controller. initView reads that parent order's number and coin balance, and initData fills the
 * pay-type picker. The count dialog feeds setData, which mirrors the chosen count into the input
 * view and the two summary lines. The coin dialog stores the chosen coin amount in editGtbCoin.
 * requestOrderAdd then reads the count view, editGtbCoin and the picker's pay type, and sends them
 * to the controller.
 */
package com.velroria.gtb.product.ui.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renralia.gtb.base.utils.BigDecimalUtils;
import com.renralia.gtb.base.utils.StringUtils;
import com.renralia.gtb.base.utils.ToastUtils;
import com.renralia.gtb.customui.dialog.CustomDialogBuilder;
import com.renralia.gtb.customui.fragment.BaseFragment;
import com.velroria.gtb.R;
import com.velroria.gtb.api.GtbAPICallBack;
import com.velroria.gtb.model.entity.order.OrderDetailModel;
import com.velroria.gtb.model.entity.product.PayType;
import com.velroria.gtb.model.request.order.OrderAddPara;
import com.velroria.gtb.pay.common.PayConstants;
import com.velroria.gtb.product.ProductCreator;
import com.velroria.gtb.view.CustomFixProduceNumDialog;
import com.velroria.gtb.view.GtbPayView;
import com.velroria.gtb.view.SimpleProgressDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * -类描述：物流单
 */
public class AddLogisticsOrderFragment extends BaseFragment {

    private TextView rl_orderno;
    private RelativeLayout rl_gtb_coin;
    private TextView et_cart_current_input_num;
    private TextView order_commit_totalnum;
    private TextView order_commit_totalmoney;
    private Button order_commit_submit;
    private GtbPayView order_gtbpayview;
    private RelativeLayout add_produce_num_relativelayout;
    /**
     * Kept between clicks so a second tap is ignored while the current dialog is still showing.
     */
    private CustomFixProduceNumDialog dilog;//增加购物车数量输入框
    private TextView tv_gtb_coin_edit ;//编辑工头币
    /**
     * Stays null until the coin dialog is confirmed with non-empty input, so the order request can
     * carry a null coin amount.
     */
    private String editGtbCoin;
    //显示剩余工头币
    private TextView tv_gtb_icon;

    @Override
    protected int provideLayoutResId() {
        return R.layout.fragment_addlogisticsorder;
    }

    @Override
    protected void initView(View root) {
        rl_orderno = (TextView) root.findViewById(R.id.rl_orderno);
        et_cart_current_input_num = (TextView) root.findViewById(R.id.et_cart_current_input_num);
        rl_gtb_coin = (RelativeLayout) root.findViewById(R.id.rl_gtb_coin);
        order_commit_totalnum = (TextView) root.findViewById(R.id.order_commit_totalnum);
        order_commit_totalmoney = (TextView) root.findViewById(R.id.order_commit_totalmoney);
        order_commit_submit = (Button) root.findViewById(R.id.order_commit_submit);
        order_gtbpayview = (GtbPayView)root.findViewById(R.id.order_gtbpayview);
        add_produce_num_relativelayout = (RelativeLayout) root.findViewById(R.id.add_produce_num_relativelayout);
        tv_gtb_icon = (TextView)root.findViewById(R.id.tv_gtb_icon);
        // The parent order is read from the controller and not from arguments, so the controller
        // has to hold a sub-order detail before this view is built.
        OrderDetailModel alideOrderDetail = ProductCreator.getProductController().getSubOrderDetail();
        tv_gtb_icon.setText("有"+ BigDecimalUtils.format(alideOrderDetail.balance)+"工头币");
        rl_orderno.setText("物流补差价关联订单: "+alideOrderDetail.orderNo);
        tv_gtb_coin_edit = (TextView)root.findViewById(R.id.tv_gtb_coin_edit);
    }

    @Override
    protected void initListener() {
        order_commit_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestOrderAdd();
            }
        });

        add_produce_num_relativelayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the showing state is checked; a dismissed dialog is replaced by a new
                // instance on the next tap.
                if (dilog != null) {    //防抖
                    if(dilog.isShowing()){
                        return;
                    }
                }
                dilog = new CustomFixProduceNumDialog(getContext(), 1);
                dilog.setonSureListener(new CustomFixProduceNumDialog.SureListener() {
                    @Override
                    public void onSure(int produceNum) {
                        // The confirmed count goes through setData, which updates both the summary
                        // lines and the count view that requestOrderAdd later reads.
                        setData(produceNum);
                    }
                });
                dilog.show();
            }
        });
        order_gtbpayview.setOnCheckTypeChangedListener(new GtbPayView.OnCheckTypeChangedListener() {
            @Override
            public void onCheckTypeChanged(int payType) {

            }
        });
        rl_gtb_coin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectGtbCoin();
            }
        });
    }

    /**
     * Opens an input dialog for the amount of coin to spend, capped at the parent order's balance.
     */
    private void selectGtbCoin() {

        final OrderDetailModel orderInfo = ProductCreator.getProductController().getSubOrderDetail();
        // A missing order or a balance that formats to "0.00" means there is nothing to spend, so
        // only a toast is shown.
        if(orderInfo!=null && !"0.00".equals(BigDecimalUtils.format(orderInfo.balance))){
            final CustomDialogBuilder builder = new CustomDialogBuilder(getActivity());
            builder.text(true, "1");
            builder.leftBtn(getResources().getColor(R.color.simple_text_color15), getResources().getString(R.string.cancel_btn), 16, null);
            builder.rightBtn(getResources().getColor(R.color.simple_text_color3), getResources().getString(R.string.sure_btn), 16, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {

                    editGtbCoin = builder.getContent();

                    if(!StringUtils.isEmpty(editGtbCoin)){
                        // Both sides are compared as doubles after formatting. For example,
                        // entering 20 against a balance formatted as 12.50 shows a toast and
                        // stores 12.50 instead.
                        if(Double.parseDouble(editGtbCoin) > Double.parseDouble(BigDecimalUtils.format(orderInfo.balance))){
                            ToastUtils.showToast(getString(R.string.Toast_gtbIocn_exceed));
                            editGtbCoin = BigDecimalUtils.format(orderInfo.balance);
                        }
                        tv_gtb_coin_edit.setText(editGtbCoin);
                    }
                }
            });
            builder.build().show();
        }else{
            ToastUtils.showToast(getString(R.string.toast_not_use_gtbIcon));
        }
    }

    @Override
    protected void initData(View root, Bundle savedInstanceState) {
        // Builds two pay-type entries with the first one pre-checked, so the picker starts on that
        // type.
        List<PayType> lists = new ArrayList<PayType>();
        PayType typeModel = new PayType();
        typeModel.payTypeName =  "支付宝";
        typeModel.payType = PayConstants.PAY_TYPE.PAY_TYPE_ALIPAY;
        typeModel.checkFlag = true;
        lists.add(typeModel);
        typeModel = new PayType();
        typeModel.payTypeName =  "微信";
        typeModel.payType = PayConstants.PAY_TYPE.PAY_TYPE_WEIXIN;
        typeModel.checkFlag = false;
        lists.add(typeModel);
        order_gtbpayview.setPayTypeVisible(lists);
        // setData(0) only renders the summary when the count view already holds text; otherwise it
        // returns without touching anything.
        setData(0);
    }

    /**
     * Renders the count and total as coloured HTML and writes the count back into the input view.
     * The total is the count times 1, so a count of 5 shows 5 items and ¥5.
     */
    private void setData(int produceNum) {
        if ("".equals(et_cart_current_input_num.getText().toString().trim())) {
            return;
        }
        String totalnum = "<font color=#333333 size=48px>共</font><font color=#FF3939 size=48px>" + produceNum + "</font><font color=#333333 size=48px>件" + "</font>";
        String totalMoney = "<font color=#333333 size=48px>总金额：" + "</font><font color=#FF3939 size=48px>¥" + produceNum*1+ "</font>";
        order_commit_totalnum.setText(Html.fromHtml(totalnum));
        order_commit_totalmoney.setText(Html.fromHtml(totalMoney));
        et_cart_current_input_num.setText(produceNum + "");
    }


    @Override
    public void onFailViewRefesh() {
        super.onFailViewRefesh();
    }


    @Override
    public void onLeftClicked() {
        super.onLeftClicked();
        getActivity().finish();
    }

    private void requestOrderAdd() {
        OrderDetailModel alideOrderDetail = ProductCreator.getProductController().getSubOrderDetail();//之前的详情
        OrderAddPara para = new OrderAddPara();
        para.parentOrderNo = alideOrderDetail.orderNo;//父订单号
        para.gtbCoin =  editGtbCoin;//工头币使用数量
        // The count is copied before the check below, but nothing is sent when that check fails.
        para.sumLogisticsOrder =et_cart_current_input_num.getText().toString();

        // A blank or "0" count is rejected, so an order needs at least one item.
        if ("".equals(et_cart_current_input_num.getText().toString().trim())||"0".equals(et_cart_current_input_num.getText().toString().trim())){
            ToastUtils.showToast("金额不正确");
            return;
        }
        para.payType = String.valueOf(order_gtbpayview.getPayType());
        // The progress dialog cannot be cancelled and stays until one of the three callbacks
        // dismisses it.
        SimpleProgressDialog.show(getActivity(),false);
        ProductCreator.getProductController().creatLogistOrder(para, new GtbAPICallBack(false) {
            @Override
            public void onSuccess(Object response) {
                super.onSuccess(response);
                SimpleProgressDialog.dismiss();
                // The created order becomes the controller's current detail order, and the
                // pay-to-detail flag is cleared before the screen closes.
                ProductCreator.getProductController().setCurrentDetailOrder((OrderDetailModel) response);
                ProductCreator.getProductController().setIsPayToOrderDetail(false);
                getActivity().finish();
            }

            @Override
            public void onFailed(Object response) {
                super.onFailed(response);
                SimpleProgressDialog.dismiss();
                // Each failure path re-enables the submit button so the user can retry.
                order_commit_submit.setEnabled(true);
                if (response != null) {
                    ToastUtils.showToast((String) response, 2000);
                }
            }

            @Override
            public void onNoneResult() {
                super.onNoneResult();
                SimpleProgressDialog.dismiss();
                order_commit_submit.setEnabled(true);
            }
        });
    }


}
