/*
 * Shows the payment step for the current order: the user picks a pay type, may apply part of a
 * coin balance, and submits. initData tells the pay view which pay types to offer. Each pick goes
 * to onCheckTypeChanged, which fills the shared payTypePara and calls requestPayInfo, whose
 * response is rendered by setData. The coin dialog changes editGtbCoin and renders again without a
 * new request. secondPay then either submits a cash-on-delivery agreement, which needs the
 * agreement box ticked and mPayInfoEntity already set by setData, or writes the choice onto the
 * current order and hands it to the pay controller.
 */
package com.velroria.gtb.product.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renralia.gtb.base.utils.BigDecimalUtils;
import com.renralia.gtb.base.utils.JsonUtils;
import com.renralia.gtb.base.utils.StringUtils;
import com.renralia.gtb.base.utils.ToastUtils;
import com.renralia.gtb.customui.dialog.CustomDialogBuilder;
import com.velroria.gtb.R;
import com.velroria.gtb.api.GtbAPICallBack;
import com.velroria.gtb.model.entity.order.OrderDetailModel;
import com.velroria.gtb.model.entity.product.PayInfoEntity;
import com.velroria.gtb.model.entity.product.PriceDetailVo;
import com.velroria.gtb.model.request.product.GetPayInfoPara;
import com.velroria.gtb.model.request.product.HuodaoPayParam;
import com.velroria.gtb.pay.PayCreator;
import com.velroria.gtb.pay.common.PayConstants;
import com.velroria.gtb.product.ProductCreator;
import com.velroria.gtb.product.ui.adapter.PriceListAdapter;
import com.velroria.gtb.utils.ConvertUpMoney;
import com.velroria.gtb.utils.DateUtils;
import com.velroria.gtb.utils.ViewTextUtils;
import com.velroria.gtb.view.GtbPayView;
import com.velroria.gtb.view.NoScrollListView;
import com.velroria.gtb.view.SimpleProgressDialog;
import com.velroria.gtb.view.popupWindow.CommonPopupWindow;

import java.math.BigDecimal;
import java.util.Date;

/**
 * 描述：待支付详情
 */

public class SelectPayTypeActivity extends GtbBaseActivity implements GtbPayView.OnCheckTypeChangedListener,
        CommonPopupWindow.ViewInterface {

    private NoScrollListView paytype_commit_priceList;
    /**
     * Holds the price rows; setData replaces its data each time it runs.
     */
    private PriceListAdapter adapter;
    private TextView tv_gtb_icon;
    /**
     * Shows the coin amount entered in the dialog; tapping it or rl_gtb_coin opens the same
     * dialog.
     */
    private TextView tv_gtb_coin_edit;
    private RelativeLayout rl_gtb_coin;
    private TextView paytype_needPay_price;
    /**
     * Pay type selector; a getPayType() result of -1 is treated as no type chosen.
     */
    private GtbPayView order_gtbpayview;
    private Button paytype_commit_sure;
    private OrderDetailModel mOrderDetailModel;

    /**
     * Null until the dialog or a type change sets it; a type change sets "0.00". When not empty it
     * is parsed as a decimal and subtracted from the amount due.
     */
    private String editGtbCoin;    //输入的使用vip币的数量

    /**
     * Last pay info rendered by setData; null until the first successful response, which
     * selectGtbCoin and the agreement paths rely on.
     */
    private PayInfoEntity mPayInfoEntity;
    //huodao
    private LinearLayout ll_xieyi;
    private ImageView img_xieyi;
    private TextView tv_xieyi;
    private CommonPopupWindow xieyiPopupWindow;
    /**
     * Whether the agreement box is ticked; secondPay needs it true for cash on delivery, and
     * setData resets it whenever another pay type is shown.
     */
    private boolean isSelect = false;
    /**
     * One request object reused for every pay info request, including retries, so the latest
     * payWay and gtbCoin written into it are what gets sent.
     */
    private GetPayInfoPara payTypePara = new GetPayInfoPara();
    /**
     * Agreement text built by setData in the cash-on-delivery branch and shown by getChildView;
     * empty until that branch has run.
     */
    private String
            chengruoContent = "";

    @Override
    protected String[] provideBroadcastActions() {
        // Subscribes to no broadcasts, so onReceiveBroadcast is never given anything to handle.
        return new String[0];
    }

    @Override
    protected void onReceiveBroadcast(String action, Intent intent) {

    }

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
        // Registering here routes every pay type pick to onCheckTypeChanged, the only place
        // besides the retry that requests pay info.
        order_gtbpayview.setOnCheckTypeChangedListener(this);

        //huodao
        ll_xieyi = (LinearLayout) findViewById(R.id.ll_xieyi);
        img_xieyi = (ImageView) findViewById(R.id.img_xieyi);
        tv_xieyi = (TextView) findViewById(R.id.tv_xieyi);
    }

    @Override
    protected void initListener() {
        // Submitting is done entirely in secondPay, which picks its branch from
        // payTypePara.payWay.
        paytype_commit_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                secondPay();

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

        //chengruo
        tv_xieyi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopWindow();
            }
        });
        img_xieyi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag and the check image change together, so the image always shows whether
                // secondPay will accept a cash-on-delivery submit.
                if (!isSelect) {
                    isSelect = true;
                    img_xieyi.setImageResource(R.drawable.checkbtn_press);
                } else {
                    isSelect = false;
                    img_xieyi.setImageResource(R.drawable.checkbtn_normal);
                }
            }
        });
    }

    /**
     * Refuses the loan pay type once the order has a number, then refuses when no type is chosen;
     * otherwise opens an input dialog whose confirm clamps the amount and renders it again.
     */
    private void selectGtbCoin() {
        /**
         * 支付方式9且已有订单号时不能使用工豆币
         */
        if (order_gtbpayview.getPayType() == PayConstants.PAY_TYPE.PAY_TYPE_LOAN && ProductCreator.getProductController().getCurrentDetailOrder().orderNo != null) {
            ToastUtils.showToast(getString(R.string.toast_unabel_gtbcoin));
            return;
        }
        if (order_gtbpayview.getPayType() == -1) {
            ToastUtils.showToast(getString(R.string.toast_select_pay_type));
            return;
        }
        // The zero test compares text, so only the exact string "0.00" counts as no balance; a
        // null entity or an empty balance also shows the toast.
        if (mPayInfoEntity != null && !TextUtils.isEmpty(mPayInfoEntity.gtbCoin) && !"0.00".equals(mPayInfoEntity.gtbCoin)) {
            CustomDialogBuilder builder = new CustomDialogBuilder(SelectPayTypeActivity.this);
            builder.text(true, "1");// 输入框
            builder.leftBtn(getResources().getColor(R.color.simple_text_color15), getResources().getString(R.string.cancel_btn), 16.0F,
                    null);
            builder.rightBtn(getResources().getColor(R.color.simple_text_color3), getResources().getString(R.string.sure_btn), 16.0F,
                    new DialogInterface.OnClickListener() {// 右边按钮的点击事件

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // An entry that is not a number, such as ".", changes nothing. An
                            // empty entry clears the amount, so the shown price matches what is
                            // paid.
                            String content = builder.getContent();
                            if (!StringUtils.isEmpty(content)) {
                                try {
                                    // The parse only checks the text; the value is parsed again
                                    // below once it has been stored.
                                    new BigDecimal(content);
                                } catch (NumberFormatException e) {
                                    return;
                                }
                            }
                            editGtbCoin = content;
                            if (!StringUtils.isEmpty(editGtbCoin)) {
                                // Clamps first to the order's payMoney, then to the balance.
                                // Example: payMoney 50, balance 30, entry 80 becomes "50.00", then
                                // "30.00", with a toast for each step.
                                if (BigDecimalUtils.moreThan(new BigDecimal(editGtbCoin), ProductCreator.getProductController()
                                        .getCurrentDetailOrder().payMoney)) {
                                    ToastUtils.showToast(getString(R.string.Toast_gtbIocn_exceed));
                                    editGtbCoin = BigDecimalUtils.format(ProductCreator.getProductController()
                                            .getCurrentDetailOrder().payMoney);
                                }
                                if (BigDecimalUtils.moreThan(new BigDecimal(editGtbCoin), new BigDecimal(mPayInfoEntity.gtbCoin))) {
                                    ToastUtils.showToast(getString(R.string.Toast_gtbIocn_exceed));
                                    editGtbCoin = BigDecimalUtils.format(new BigDecimal(mPayInfoEntity.gtbCoin));
                                }
                            }
                            // Keeps the request's gtbCoin in step with the entry, using "0.00" for
                            // an empty entry, so a later retry sends the same amount.
                            payTypePara.gtbCoin = StringUtils.isEmpty(editGtbCoin) ? "0.00" : editGtbCoin;
                            // Renders again from the stored entity without a new request; setData
                            // subtracts editGtbCoin itself.
                            setData(mPayInfoEntity);
                        }
                    });
            builder.build().show();
        } else {
            ToastUtils.showToast(getString(R.string.toast_not_use_gtbIcon));
        }
    }

    /**
     * Uses the controller's pay type list when it is non-empty, else the first commit entity's
     * list; if both are empty or null the pay view is given nothing.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        // 判空重新设值
        if (ProductCreator.getProductController().getPayTypes() == null || ProductCreator.getProductController().getPayTypes().size() == 0) {
            if (ProductCreator.getProductController().getCurrentFirstCommitEntity().payTypes != null &&
                    ProductCreator.getProductController().getCurrentFirstCommitEntity().payTypes.size() != 0) {
                order_gtbpayview.setPayTypeVisible(ProductCreator.getProductController().getCurrentFirstCommitEntity().payTypes);
            }
        } else {
            order_gtbpayview.setPayTypeVisible(ProductCreator.getProductController().getPayTypes());
        }

    }

    /**
     * The branch is chosen from payTypePara.payWay, the type last sent in a request, not from the
     * pay view's current selection.
     */
    private void secondPay() {
        // payWay is stored as a String; the concatenation turns a null payWay into "null", which
        // never matches, so that case takes the normal pay branch.
        if (String.valueOf(PayConstants.PAY_TYPE.PAY_TYPE_HUODAOFUKUAN).equals(payTypePara.payWay + "")) {
            // 货到支付
            if (!isSelect) {
                ToastUtils.showToast("先同意货到付款承诺书");
                return;
            }
            // Identity fields come from mPayInfoEntity, which must have been filled by a
            // cash-on-delivery response in setData.
            HuodaoPayParam param = new HuodaoPayParam();
            param.cardName = mPayInfoEntity.cardName;
            param.cardId = mPayInfoEntity.cardId;
            param.orderCreateTime = mPayInfoEntity.orderCreateTime;
            param.creditAvailableDate = mPayInfoEntity.creditAvailableDate;
            param.userName = mPayInfoEntity.userName;
            param.orderNo = ProductCreator.getProductController().getCurrentDetailOrder().orderNo;
            BigDecimal gtbCoin = BigDecimal.ZERO;
            BigDecimal orderNeedPay;
            // Uses the same subtraction as setData so the submitted amount matches the one shown.
            // Example: payMoney 100.00 with coin "20" gives 80.00.
            if (!StringUtils.isEmpty(editGtbCoin)) {
                orderNeedPay = BigDecimalUtils.reduce(ProductCreator.getProductController().getCurrentDetailOrder().payMoney, new
                        BigDecimal(editGtbCoin));
            } else {
                orderNeedPay = ProductCreator.getProductController().getCurrentDetailOrder().payMoney;
            }
            param.gtbCoin = StringUtils.isEmpty(editGtbCoin) ? "0.00" : editGtbCoin;
            param.orderTotalAmount = BigDecimalUtils.format(orderNeedPay);
            // The upper-case text is built from the formatted amount, so both amount fields
            // describe the same number.
            param.orderTotalAmountUpper = ConvertUpMoney.toChinese(BigDecimalUtils.format(orderNeedPay));
            // If date formatting throws, signTime stays unset and the submission still goes ahead.
            try {
                param.signTime = DateUtils.dateToString(new Date(), "yyyy年MM月dd日");
            } catch (Exception e) {
            }
            param.signPicUrl = "";

            // Only success closes the screen after a toast; no result shows the network error
            // view, and a failure gets just the base callback's handling.
            ProductCreator.getProductController().sumbitHuoDaoPay(param, new GtbAPICallBack() {
                @Override
                public void onSuccess(Object o) {
                    super.onSuccess(o);
                    hideFailView();
                    ToastUtils.showToast("操作成功");
                    finish();

                }

                @Override
                public void onFailed(Object o) {
                    super.onFailed(o);
                }

                @Override
                public void onNoneResult() {
                    super.onNoneResult();
                    showNetWorkError();
                }
            });

        } else {
            /**请求*/
            OrderDetailModel orderDetailInfo = ProductCreator.getProductController().getCurrentDetailOrder();
            // 拼接传入请求的支付方式
            orderDetailInfo.payType = order_gtbpayview.getPayType();
            // 拼接传入请求的VipCoin入参
            orderDetailInfo.vipMoney = editGtbCoin;
            // The pay type and coin amount (possibly null or "0.00") were written onto the shared
            // current order above. finish() only schedules closing, so this activity can still
            // serve as the context for requestPay on the next line.
            finish();
            PayCreator.getPayController().requestPay(this, orderDetailInfo);

        }
    }

    /**
     * Shows a progress dialog, then renders the response through setData; a failure calls the pay
     * view's two reset methods, and no result shows the network error view.
     */
    private void requestPayInfo(GetPayInfoPara para) {
        SimpleProgressDialog.show(SelectPayTypeActivity.this);
        ProductCreator.getProductController().getPayTypeInfoV2(para, new GtbAPICallBack() {
            @Override
            public void onSuccess(Object o) {
                super.onSuccess(o);
                hideFailView();
                PayInfoEntity payInfoEntity = (PayInfoEntity) o;
                setData(payInfoEntity);
            }

            @Override
            public void onFailed(Object o) {
                super.onFailed(o);
                order_gtbpayview.setCurrentPayType();
                order_gtbpayview.setCheckBoxCheck();
            }

            @Override
            public void onNoneResult() {
                super.onNoneResult();
                showNetWorkError();
            }
        });
    }

    @Override
    public void onFailViewRefesh() {
        // Resends the same payTypePara, including any gtbCoin the coin dialog stored after the
        // last type change.
        super.onFailViewRefesh();
        requestPayInfo(payTypePara);
    }

    /**
     * Ignores a null entity. The cash-on-delivery branch takes the price rows and payMoney from
     * the current detail order and uses the response only for identity and balance fields; the
     * other branch takes rows and orderNeedPay from the response.
     */
    private void setData(PayInfoEntity payInfoEntity) {
        if (payInfoEntity == null) {
            return;
        }
        mPayInfoEntity = payInfoEntity;
        // Compares without concatenating, so a null payWay goes to the else branch.
        if (String.valueOf(PayConstants.PAY_TYPE.PAY_TYPE_HUODAOFUKUAN).equals(payTypePara.payWay)) {
            paytype_commit_sure.setText("提交");
            ll_xieyi.setVisibility(View.VISIBLE);
            // 获取完整清单
            for (PriceDetailVo priceDetail : ProductCreator.getProductController().getCurrentDetailOrder().priceDetailList) {
                // Rows whose description contains 钱包 get the coin as a negative price, e.g.
                // "12.50" gives "-12.50" and an empty entry gives "-0.00". The order's list is
                // changed in place, so the change stays on the order.
                if (priceDetail.des.contains("钱包")) {
                    priceDetail.price = "-" + ((StringUtils.isEmpty(editGtbCoin) ? ("0.00") : editGtbCoin));
                }
            }
            adapter.tansforData(ProductCreator.getProductController().getCurrentDetailOrder().priceDetailList);
            ViewTextUtils.setText(tv_gtb_coin_edit, editGtbCoin);
            // 应付金额，判断工豆是否为空
            BigDecimal gtbCoin = BigDecimal.ZERO;
            BigDecimal orderNeedPay;
            // This amount feeds both the agreement text and the due label below, so they agree
            // with what secondPay submits.
            if (!StringUtils.isEmpty(editGtbCoin)) {
                orderNeedPay = BigDecimalUtils.reduce(ProductCreator.getProductController().getCurrentDetailOrder().payMoney, new
                        BigDecimal(editGtbCoin));
            } else {
                orderNeedPay = ProductCreator.getProductController().getCurrentDetailOrder().payMoney;
            }
            // 设置承诺书内容
            chengruoContent =
                    "本人：" + payInfoEntity.cardName + "（以下简称“我”），在此，特郑重向示例科技公司承诺：\n\n我于" +
                            payInfoEntity.orderCreateTime + "（导入订单时间）" +
                            "在示例科技公司“工头帮”APP上提交订单，" +
                            "订单编号为：" + ProductCreator.getProductController().getCurrentDetailOrder().orderNo + "，" +
                            "下单账号为：" + payInfoEntity.userName + "，" +
                            "订单总金额为：" + BigDecimalUtils.format(orderNeedPay) + "元（大写：" + ConvertUpMoney.toChinese
                            (BigDecimalUtils.format(orderNeedPay)) + "）。\n\n" +
                            "我承诺我将于" + payInfoEntity.creditAvailableDate + "前" +
                            "（导入授信期限）向示例科技公司支付该订单货款" + BigDecimalUtils.format(orderNeedPay) + "元。若我未按时" +
                            "支付货款，则从逾期之日起，每逾期一天以日利率万分之五计算，向示例科技公司支付逾期利息。\n\n" +
                            "我自愿签署此承诺书，并保证严格遵守上述承诺。如有违反，我将完全承担因违反上述承诺事项造成的一切经济损失和法律后果，" +
                            "且不提出与承诺无关的异议。本承诺书自签署之日起生效。\n" +
                            "因本承诺书内容或其执行发生争议，双方应友好协商解决；协商不成时，任何一方均可向示例科技公司所在地人民法院提起诉讼。";

            // Formats the due amount into the "需支付：¥%s" label.
            ViewTextUtils.setText(paytype_needPay_price, BigDecimalUtils.format(orderNeedPay), "需支付：¥%s");

            // 设置工豆
            if (TextUtils.isEmpty(payInfoEntity.gtbCoin)) {
                // An empty balance is shown as 0 instead of formatting empty text.
                ViewTextUtils.setText(tv_gtb_icon, 0, getString(R.string.format_gtbIcon));
            } else {
                ViewTextUtils.setText(tv_gtb_icon, payInfoEntity.gtbCoin, getString(R.string.format_gtbIcon));
            }

        } else {
            // Leaving cash on delivery clears the tick, so coming back to it needs a new tick
            // before secondPay accepts it.
            isSelect = false;
            img_xieyi.setImageResource(R.drawable.checkbtn_normal);
            paytype_commit_sure.setText("支付");
            ll_xieyi.setVisibility(View.GONE);
            mPayInfoEntity = payInfoEntity;
            // 获取完整清单
            for (PriceDetailVo priceDetail : payInfoEntity.priceDetailList) {
                // Here the response's own rows are changed, not the order's.
                if (priceDetail.des.contains("钱包")) {
                    priceDetail.price = "-" + ((StringUtils.isEmpty(editGtbCoin) ? ("0.00") : editGtbCoin));
                }
            }
            adapter.tansforData(payInfoEntity.priceDetailList);
            ViewTextUtils.setText(tv_gtb_coin_edit, editGtbCoin);
            // 应付金额，判断工豆是否为空
            BigDecimal gtbCoin = BigDecimal.ZERO;
            BigDecimal orderNeedPay;
            if (!StringUtils.isEmpty(editGtbCoin)) {
                // Subtracts from the server's orderNeedPay. Example: 200.00 with coin "50" gives
                // 150.00.
                orderNeedPay = BigDecimalUtils.reduce(payInfoEntity.orderNeedPay, new BigDecimal(editGtbCoin));
            } else {
                orderNeedPay = payInfoEntity.orderNeedPay;
            }
            ViewTextUtils.setText(paytype_needPay_price, BigDecimalUtils.format(orderNeedPay), "需支付：¥%s");

            // 设置工豆
            if (TextUtils.isEmpty(payInfoEntity.gtbCoin)) {
                ViewTextUtils.setText(tv_gtb_icon, 0, getString(R.string.format_gtbIcon));
            } else {
                ViewTextUtils.setText(tv_gtb_icon, payInfoEntity.gtbCoin, getString(R.string.format_gtbIcon));
            }
        }
    }

    /**
     * Each pick drops any earlier coin entry: editGtbCoin becomes "0.00", so later renders
     * subtract zero and the wallet row shows "-0.00". It then fills the shared request and asks
     * for that type's pay info.
     */
    @Override
    public void onCheckTypeChanged(int type) {
        /**
         *  切换支付方式，需要重新请求界面
         *  1. 重置工豆币相关
         *  2. 注意需重置"payTypePara.gtbCoin"（默认值为"0.00"）
         */
        editGtbCoin = "0.00";
        ViewTextUtils.setText(tv_gtb_icon, 0, getString(R.string.format_gtbIcon));
        ViewTextUtils.setText(tv_gtb_coin_edit, "");
        payTypePara.payWay = type + "";
        // 工豆币编辑入参
        payTypePara.gtbCoin = StringUtils.isEmpty(editGtbCoin) ? "0.00" : editGtbCoin;
        // 支付方式切换标识
        payTypePara.payWay = type + "";
        // The order number is sent as cartNumber.
        payTypePara.cartNumber = ProductCreator.getProductController().getCurrentDetailOrder().orderNo;
        // Sends the whole current order serialized as JSON with every request.
        payTypePara.orderInfo = JsonUtils.parseObj2Json(ProductCreator.getProductController().getCurrentDetailOrder());
        requestPayInfo(payTypePara);
    }

    @Override
    public void onLeftClicked() {
        // The confirm button runs the same steps as the back key handler below.
        super.onLeftClicked();
        CustomDialogBuilder builder = new CustomDialogBuilder(SelectPayTypeActivity.this);
        builder.title(getResources().getColor(R.color.simple_text_color3), "确定是要取消支付吗");
        builder.leftBtn(getResources().getColor(R.color.simple_text_color1), getResources().getString(R.string.cancel_btn),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
        builder.rightBtn(getResources().getColor(R.color.simple_text_color1), getResources().getString(R.string.sure_btn),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // When started with isFrom "1", clears the controller's pay-to-detail flag
                        // and opens the order detail screen before closing; any other value just
                        // closes.
                        if ("1".equals(getIntent().getStringExtra("isFrom"))) {
                            ProductCreator.getProductController().setIsPayToOrderDetail(false);
                            ProductCreator.getProductFlow().enterOrderDetail(SelectPayTypeActivity.this);
                            finish();
                        } else {
                            finish();
                        }
                    }
                });
        builder.build().show();
    }

    /**
     * Callback from the popup builder; it fills the agreement view with chengruoContent, the card
     * ID from mPayInfoEntity and today's date, and its confirm button dismisses the popup.
     */
    @Override
    public void getChildView(View view, int layoutResId) {
        if (layoutResId == R.layout.pop_xieyi_dialog_view) {
            view.findViewById(R.id.tv_sure).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    xieyiPopupWindow.dismiss();
                }
            });
            ((TextView) view.findViewById(R.id.tv_tip)).setText(chengruoContent);
            ((TextView) view.findViewById(R.id.tv_cardid)).setText("身份证：" + mPayInfoEntity.cardId);
            // If formatting fails the date field keeps its layout text.
            try {
                ((TextView) view.findViewById(R.id.tv_time)).setText(DateUtils.dateToString(new Date(),
                        "yyyy年MM月dd日"));
            } catch (Exception e) {
            }
        }

    }

    /**
     * Repeat taps are ignored while the popup is showing; otherwise a new full-screen popup is
     * built each time, so getChildView refills it with the current agreement text.
     */
    public void showPopWindow() {
        if (xieyiPopupWindow != null && xieyiPopupWindow.isShowing()) {
            return;
        }
        xieyiPopupWindow = new CommonPopupWindow.Builder(this)
                .setView(R.layout.pop_xieyi_dialog_view)
                .setWidthAndHeight(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                .setViewOnclickListener(this)
                .create();
        // tv_gtb_icon serves only as the parent view for showing the popup; placement is centred
        // with no offset.
        xieyiPopupWindow.showAtLocation(tv_gtb_icon,Gravity.CENTER,0,0);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back never reaches super.onKeyDown; it shows the cancel dialog, and closing is left to
        // that dialog's confirm button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            CustomDialogBuilder builder = new CustomDialogBuilder(SelectPayTypeActivity.this);
            builder.title(getResources().getColor(R.color.simple_text_color3), "确定是要取消支付吗");
            builder.leftBtn(getResources().getColor(R.color.simple_text_color1), getResources().getString(R.string.cancel_btn),
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
            builder.rightBtn(getResources().getColor(R.color.simple_text_color1), getResources().getString(R.string.sure_btn),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            if ("1".equals(getIntent().getStringExtra("isFrom"))) {
                                ProductCreator.getProductController().setIsPayToOrderDetail(false);
                                ProductCreator.getProductFlow().enterOrderDetail(SelectPayTypeActivity.this);
                                finish();
                            } else {
                                finish();
                            }
                        }
                    });
            builder.build().show();
            return false;
        }
        // Every other key gets the default handling.
        return super.onKeyDown(keyCode, event);
    }

}
