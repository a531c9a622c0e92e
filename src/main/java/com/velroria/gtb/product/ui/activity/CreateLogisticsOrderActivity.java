/*
 * Builds a logistics order against a parent order number typed by the user. The next button looks
 * up that order's coin balance and stores a sub-order detail in the shared product controller. The
 * coin row and the submit button both read that stored detail back, and each stops with a toast
 * when none is held. The quantity dialog writes a count into the quantity field and the two
 * summary labels. Submit packs the stored order number, the chosen coin amount, the count and the
 * pay type into one create request. On success, the two offered pay types get a dialog that opens
 * the order detail screen with or without the pay flag.
 */
package com.velroria.gtb.product.ui.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renralia.gtb.base.utils.BigDecimalUtils;
import com.renralia.gtb.base.utils.StringUtils;
import com.renralia.gtb.base.utils.ToastUtils;
import com.renralia.gtb.customui.activity.BaseActivity;
import com.renralia.gtb.customui.dialog.CustomDialogBuilder;
import com.velroria.gtb.R;
import com.velroria.gtb.api.GtbAPICallBack;
import com.velroria.gtb.model.entity.order.OrderDetailModel;
import com.velroria.gtb.model.entity.product.JiFenInfoModel;
import com.velroria.gtb.model.entity.product.PayType;
import com.velroria.gtb.model.request.order.OrderAddPara;
import com.velroria.gtb.model.request.product.UpdateSmPayPara;
import com.velroria.gtb.pay.common.PayConstants;
import com.velroria.gtb.product.ProductCreator;
import com.velroria.gtb.view.CustomFixProduceNumDialog;
import com.velroria.gtb.view.GtbPayView;
import com.velroria.gtb.view.SimpleProgressDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 付款信息页面
 */

public class CreateLogisticsOrderActivity extends BaseActivity {
    /**
     * Parent order number entered by the user, bound to the view with id et_userName.
     */
    private EditText et_parentOrderNo;
    /**
     * Quantity field. Its text is sent as sumLogisticsOrder, and while it is blank, setData
     * changes nothing.
     */
    private TextView et_cart_current_input_num;
    private RelativeLayout rl_gtb_coin;
    private TextView order_commit_totalnum; // 订单总数量
    private TextView order_commit_totalmoney; // 订单总金额
    private Button order_commit_submit; // 提交订单
    private GtbPayView order_gtbpayview;
    private RelativeLayout add_produce_num_relativelayout;
    //数字输入框
    private CustomFixProduceNumDialog dilog;
    private TextView tv_gtb_icon;
    private TextView tv_gtb_coin_edit;

    /**
     * Coin amount confirmed in the coin dialog, capped at the balance. It is null until the dialog
     * is confirmed and is sent as-is with the order.
     */
    private String editGtbCoin;
    private TextView rl_orderno;
    private Button btn_next;

    @Override
    protected int provideLayoutResId() {
        return R.layout.act_addlogisticsorder;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        et_parentOrderNo = (EditText) findViewById(R.id.et_userName);
        et_cart_current_input_num = (TextView) findViewById(R.id.et_cart_current_input_num);
        rl_gtb_coin = (RelativeLayout) findViewById(R.id.rl_gtb_coin);
        order_commit_totalnum = (TextView) findViewById(R.id.order_commit_totalnum);
        order_commit_totalmoney = (TextView) findViewById(R.id.order_commit_totalmoney);
        order_commit_submit = (Button) findViewById(R.id.order_commit_submit);
        order_gtbpayview = (GtbPayView) findViewById(R.id.order_gtbpayview);
        add_produce_num_relativelayout = (RelativeLayout) findViewById(R.id.add_produce_num_relativelayout);
        tv_gtb_icon = (TextView) findViewById(R.id.tv_gtb_icon);
        tv_gtb_coin_edit = (TextView) findViewById(R.id.tv_gtb_coin_edit);
        btn_next= (Button) findViewById(R.id.btn_next);
    }


    /**
     * Only the exact empty string is rejected, so text made of spaces is sent as the order number.
     * A non-empty field starts the balance lookup under a progress dialog.
     */
    private void getJiFenInfo(){
        if(("").equals(et_parentOrderNo.getText().toString())){
            ToastUtils.showToast("未填写订单号");
            return;
        }
        // Declared final so the success callback reads the order number that was actually sent,
        // not the field's current text.
        final UpdateSmPayPara updateSmPayPara = new UpdateSmPayPara();
        updateSmPayPara.parentOrderNo = et_parentOrderNo.getText().toString();
        SimpleProgressDialog.show(CreateLogisticsOrderActivity.this);

        ProductCreator.getProductController().requestJiFenInfo(updateSmPayPara, new GtbAPICallBack() {
            @Override
            public void onSuccess(Object t) {
                super.onSuccess(t);
                // The order and its balance are what the coin dialog and the submit read.
                OrderDetailModel detail = new OrderDetailModel();
                detail.orderNo = updateSmPayPara.parentOrderNo;
                detail.balance = ((JiFenInfoModel) t).balance;
                ProductCreator.getProductController().setSubOrderDetail(detail);
            }

            @Override
            public void onFailed(Object t) {
                super.onFailed(t);
                // A non-null failure payload is cast to String and shown as a toast.
                if (t != null) {
                    ToastUtils.showToast((String) t);
                }
            }

            @Override
            public void onNoneResult() {
                super.onNoneResult();
            }
        });
    }


    @Override
    protected void initListener() {
        order_commit_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestOrderAdd();
            }
        });

        add_produce_num_relativelayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //选择数量Dialog
                if (null != dilog && dilog.isShowing()) {
                    return;
                }
                // A fresh dialog is built on each tap once no earlier one is showing. The chosen
                // number goes to setData, which updates both labels and the quantity field.
                dilog = new CustomFixProduceNumDialog(CreateLogisticsOrderActivity.this, 1);
                dilog.setonSureListener(new CustomFixProduceNumDialog.SureListener() {
                    @Override
                    public void onSure(int num) {
                        setData(num);
                    }
                });
                dilog.show();
            }
        });

        // The pay type is read from the view at submit time, so a change needs no handling here.
        order_gtbpayview.setOnCheckTypeChangedListener(new GtbPayView.OnCheckTypeChangedListener() {
            @Override
            public void onCheckTypeChanged(int type) {

            }
        });

        rl_gtb_coin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectGtbCoin();
            }
        });

        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getJiFenInfo();
            }
        });
    }

    /**
     * 是否使用赶推币
     */
    private void selectGtbCoin() {
        // The coin dialog only opens when a sub-order detail exists and its balance does not
        // format to "0.00". Otherwise a toast says coins cannot be used.
        final OrderDetailModel detailModel = ProductCreator.getProductController().getSubOrderDetail();
        if(detailModel != null && !("0.00").equals(BigDecimalUtils.format(detailModel.balance))){
            final CustomDialogBuilder builder = new CustomDialogBuilder(CreateLogisticsOrderActivity.this);
            builder.text(true,"1");
            builder.leftBtn(getResources().getColor(R.color.simple_text_color15),
                    getResources().getString(R.string.cancel_btn),16f,null);
            builder.rightBtn(getResources().getColor(R.color.simple_text_color3),
                    getResources().getString(R.string.sure_btn),16f,new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // editGtbCoin takes the entry even when it is empty, but the label
                            // only updates for a non-empty one. An entry above the balance is
                            // replaced by the formatted balance after a toast. For example, 80
                            // typed against a balance that formats to 50.00 becomes 50.00.
                            editGtbCoin = builder.getContent();
                            if(! StringUtils.isEmpty(editGtbCoin)){
                                if(Double.parseDouble(editGtbCoin) > Double.parseDouble(BigDecimalUtils.format(detailModel.balance))){
                                    ToastUtils.showToast(getString(R.string.Toast_gtbIocn_exceed));
                                    editGtbCoin= BigDecimalUtils.format(detailModel.balance);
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
    protected void initData(Bundle savedInstanceState) {

        // Offers two pay types, with Alipay marked checked and WeChat unchecked.
        List<PayType> paytypes = new ArrayList<>();
        PayType type = new PayType();
        type.payTypeName = "支付宝";
        type.payType = PayConstants.PAY_TYPE.PAY_TYPE_ALIPAY;
        type.checkFlag = true;
        paytypes.add(type);
        PayType type1 = new PayType();
        type1.payTypeName = "微信";
        type1.payType = PayConstants.PAY_TYPE.PAY_TYPE_WEIXIN;
        type1.checkFlag = false;
        paytypes.add(type1);
        order_gtbpayview.setPayTypeVisible(paytypes);


        // While the quantity field is blank, setData(0) returns at once. If the field has text, it
        // resets the labels and the field to 0.
        setData(0);
    }


    /**
     * Renders the count and the total as HTML font markup, then writes the count back into the
     * quantity field. The total is the count times one, so 3 gives 共3件 and 总金额：¥3. When the field
     * trims to empty, nothing changes, including a new count chosen in the dialog.
     */
    private void setData(int num) {
        if(("").equals(et_cart_current_input_num.getText().toString().trim())){
            return;
        }
        //金额样式
        String numStr = "<font color=#333333 size=48px>共</font><font color=#FF3939 size=48px>" + num + "</font><font color=#333333 size=48px>件</font>";
        String moneyStr = "<font color=#333333 size=48px>总金额：</font><font color=#FF3939 size=48px>" + "¥" + num * 1 + "</font>";
        order_commit_totalnum.setText(Html.fromHtml(numStr));
        order_commit_totalmoney.setText(Html.fromHtml(moneyStr));

        //默认的数量
        et_cart_current_input_num.setText(num + "");
    }

    @Override
    public void onFailViewRefesh() {
        super.onFailViewRefesh();
    }

    @Override
    public void onLeftClicked() {
        super.onLeftClicked();
        finish();
    }

    /**
     * Stops with a toast when the controller does not yet hold a sub-order detail.
     */
    private void requestOrderAdd() {
        OrderDetailModel model = ProductCreator.getProductController().getSubOrderDetail();
        if (model == null) {
            ToastUtils.showToast("未填写订单号");
            return;
        }
        // The order number comes from the stored detail, not the text field. Editing the field
        // after a lookup therefore has no effect until the next lookup.
        OrderAddPara addPara = new OrderAddPara();
        addPara.parentOrderNo = model.orderNo;
        addPara.gtbCoin=editGtbCoin;
        // Validation runs after the count is copied in. A field that trims to empty or to "0"
        // stops with a toast, and no request is sent.
        addPara.sumLogisticsOrder = et_cart_current_input_num.getText().toString();
        if(("").equals(et_cart_current_input_num.getText().toString().trim()) || ("0").equals(et_cart_current_input_num.getText().toString().trim())
                ){
            ToastUtils.showToast("金额不正确");
            return;
        }
        // The pay type is read from the view at this moment and sent as the decimal string of its
        // int value.
        addPara.payType=String.valueOf(order_gtbpayview.getPayType());
        // On failure or no result, the progress dialog is dismissed and the submit button
        // re-enabled.
        SimpleProgressDialog.show(CreateLogisticsOrderActivity.this, false);
        ProductCreator.getProductController().creatLogistOrder(addPara, new GtbAPICallBack(false) {
            @Override
            public void onSuccess(Object t) {
                super.onSuccess(t);
                final OrderDetailModel model = (OrderDetailModel) t;
                // The created order is stored in the controller before either dialog choice opens
                // the order detail screen.
                ProductCreator.getProductController().setCurrentDetailOrder(model);
                // Only Alipay or WeChat shows the continue-to-pay dialog. Its two buttons differ
                // only in the pay flag stored before opening the order detail and finishing this
                // screen.
                if(order_gtbpayview.getPayType() == PayConstants.PAY_TYPE.PAY_TYPE_ALIPAY || order_gtbpayview.getPayType() == PayConstants.PAY_TYPE.PAY_TYPE_WEIXIN){
                    final CustomDialogBuilder builder = new CustomDialogBuilder(CreateLogisticsOrderActivity.this);
                    builder.title(CreateLogisticsOrderActivity.this.getResources().getColor(R.color.simple_text_color3),"订单已经生成，确定是继续支付。");
                    builder.leftBtn(CreateLogisticsOrderActivity.this.getResources().getColor(R.color.simple_text_color1),
                            CreateLogisticsOrderActivity.this.getResources().getString(R.string.cancel_btn),new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    ProductCreator.getProductController().setIsPayToOrderDetail(false);
                                    ProductCreator.getProductFlow().enterOrderDetail(CreateLogisticsOrderActivity.this);
                                    finish();
                                }
                            });
                    builder.rightBtn(CreateLogisticsOrderActivity.this.getResources().getColor(R.color.simple_text_color1),
                            CreateLogisticsOrderActivity.this.getResources().getString(R.string.sure_btn), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    ProductCreator.getProductController().setIsPayToOrderDetail(true);
                                    ProductCreator.getProductFlow().enterOrderDetail(CreateLogisticsOrderActivity.this);
                                    finish();
                                }
                            });
                    builder.build().show();
                }
            }
            @Override
            public void onFailed(Object t) {
                super.onFailed(t);
                SimpleProgressDialog.dismiss();
                order_commit_submit.setEnabled(true);
                if (t != null) {
                    ToastUtils.showToast((String) t, 2000);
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
