/*
 * Shows up to five payment rows, each a container, a check box and a discount label held in a
 * holder, and keeps at most one of them checked. init inflates the layout, fills the holders in
 * the order cash, ali, weixin, pos, loan, and sends clicks on every row and box to one shared
 * listener. setPayTypeVisible reveals rows and picks a default by simulating a click. Each click
 * goes through trggerCheck, which updates currentPayType and notifies the registered listener.
 */
package com.velroria.gtb.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renralia.gtb.base.utils.ViewUtils;
import com.velroria.gtb.R;
import com.velroria.gtb.model.entity.product.PayType;
import com.velroria.gtb.pay.common.PayConstants;
import com.velroria.gtb.product.ProductCreator;

import java.util.ArrayList;
import java.util.List;

public class GtbPayView extends RelativeLayout {

    public static interface OnCheckTypeChangedListener {
        public void onCheckTypeChanged(int payType);
    }

    private PayViewHoler cash;
    private PayViewHoler ali;
    private PayViewHoler weixin;
    private PayViewHoler pos;
    private PayViewHoler loan;
    private List<PayViewHoler> payViews;
    /**
     * -1 means nothing is selected; getPayType returns it as is, and setDafaultPayType only falls
     * back to the ali row while it is -1.
     */
    private int currentPayType = -1;
    private OnCheckTypeChangedListener onCheckTypeChangedListener;

    public GtbPayView(Context context) {
        super(context);
        init();
    }

    public GtbPayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GtbPayView(Context context, AttributeSet attrs, int defstyle) {
        super(context, attrs, defstyle);
        init();
    }

    /**
     * Only makes the rows whose type appears in payTypes visible; rows not listed keep their
     * current visibility, and unknown type values are skipped.
     */
    public void setPayTypeVisible(List<PayType> payTypes, int defaultPayType) {
        List<Integer> visiblePayType = new ArrayList<Integer>();
        for (PayType payType : payTypes) {
            int type = payType.payType;
            switch (type) {
            case PayConstants.PAY_TYPE.PAY_TYPE_HUODAOFUKUAN:
                ViewUtils.setViewVisible(cash.PayViewMain);
                break;
            case PayConstants.PAY_TYPE.PAY_TYPE_ALIPAY:
                ViewUtils.setViewVisible(ali.PayViewMain);
                break;
            case PayConstants.PAY_TYPE.PAY_TYPE_WEIXIN:
                ViewUtils.setViewVisible(weixin.PayViewMain);
                break;
            case PayConstants.PAY_TYPE.PAY_TYPE_DELIVERY_POS:
                ViewUtils.setViewVisible(pos.PayViewMain);
                break;
            case PayConstants.PAY_TYPE.PAY_TYPE_BAILING_LOAN:
                ViewUtils.setViewVisible(loan.PayViewMain);
                break;
            }
        }
        setDafaultPayType(defaultPayType);

    }

    public void setPayTypeVisible(List<PayType> payTypes) {
        // Uses the first entry's type as the default, so payTypes must hold at least one element
        // or List.get throws.
        this.setPayTypeVisible(payTypes, payTypes.get(0).payType);
    }

    /**
     * Searches payViews in holder order for the first row with this type and clicks its container,
     * which runs trggerCheck and so also notifies the listener. When no row matches, the ali row
     * is clicked only if nothing is selected yet and the product controller reports a non-null
     * send time; otherwise the selection stays as it was.
     */
    public void setDafaultPayType(int payType) {
        for (int i = 0; i < payViews.size(); i++) {
            PayViewHoler holder = payViews.get(i);
            if (holder.payType == payType) {
                holder.PayViewMain.performClick(); // 通过执行click事件，来选中默认支付方式。
                return;
            }
        }
        if (currentPayType == -1 && ProductCreator.getProductController().getSendtime() != null) {
            ali.PayViewMain.performClick();
        }

    }

    /**
     * Null, non-positive and NaN values count as zero: "0.00" and "-1" give true, "1.5" gives
     * false, and a string Double.valueOf cannot parse falls through to false.
     */
    private boolean isZero(String discount) {
        if (discount == null) {
            return true;
        }
        try {
            if (!(Double.valueOf(discount) > 0)) {
                return true;
            }
        } catch (Exception e) {
            // 无法解析时视为非零
        }
        return false;
    }

    private void init() {
        // initView must run first because initListens dereferences the views it looks up.
        initView();
        initListens();
    }

    private void initView() {
        inflate(getContext(), R.layout.view_pay, this);
        cash = new PayViewHoler();
        ali = new PayViewHoler();
        weixin = new PayViewHoler();
        pos = new PayViewHoler();
        loan = new PayViewHoler();
        payViews = new ArrayList<PayViewHoler>();
        payViews.add(cash);
        payViews.add(ali);
        payViews.add(weixin);
        payViews.add(pos);
        payViews.add(loan);
        cash.PayViewMain = (RelativeLayout) findViewById(R.id.order_paytype_cash);
        ali.PayViewMain = (RelativeLayout) findViewById(R.id.order_paytype_ali);
        weixin.PayViewMain = (RelativeLayout) findViewById(R.id.order_paytype_weixin);
        pos.PayViewMain = (RelativeLayout) findViewById(R.id.order_paytype_pos);
        loan.PayViewMain = (RelativeLayout) findViewById(R.id.order_paytype_loan);

        cash.PayViewCheck = (CheckBox) findViewById(R.id.order_paytype_cash_check);
        ali.PayViewCheck = (CheckBox) findViewById(R.id.order_paytype_ali_check);
        weixin.PayViewCheck = (CheckBox) findViewById(R.id.order_paytype_weixin_check);
        pos.PayViewCheck = (CheckBox) findViewById(R.id.order_paytype_pos_check);
        loan.PayViewCheck = (CheckBox) findViewById(R.id.order_paytype_loan_check);

        cash.PayViewDiscount = (TextView) findViewById(R.id.tv_pay_cash_discount);
        ali.PayViewDiscount = (TextView) findViewById(R.id.tv_pay_ali_discount);
        weixin.PayViewDiscount = (TextView) findViewById(R.id.tv_pay_weixin_discount);
        pos.PayViewDiscount = (TextView) findViewById(R.id.tv_pay_pos_discount);
        loan.PayViewDiscount = (TextView) findViewById(R.id.tv_pay_loan_discount);

        cash.payType = PayConstants.PAY_TYPE.PAY_TYPE_HUODAOFUKUAN;
        ali.payType = PayConstants.PAY_TYPE.PAY_TYPE_ALIPAY;
        weixin.payType = PayConstants.PAY_TYPE.PAY_TYPE_WEIXIN;
        pos.payType = PayConstants.PAY_TYPE.PAY_TYPE_DELIVERY_POS;
        loan.payType = PayConstants.PAY_TYPE.PAY_TYPE_BAILING_LOAN;

    }

    public static class PayViewHoler {
        public RelativeLayout PayViewMain;
        public CheckBox PayViewCheck;
        public TextView PayViewDiscount;
        public int payType;
    }

    /**
     * Check boxes share the row listener, so a direct tap on a box also goes through trggerCheck
     * and cannot leave two boxes checked.
     */
    private void initListens() {
        cash.PayViewMain.setOnClickListener(onClick);
        ali.PayViewMain.setOnClickListener(onClick);
        weixin.PayViewMain.setOnClickListener(onClick);
        pos.PayViewMain.setOnClickListener(onClick);
        loan.PayViewMain.setOnClickListener(onClick);

        cash.PayViewCheck.setOnClickListener(onClick);
        ali.PayViewCheck.setOnClickListener(onClick);
        weixin.PayViewCheck.setOnClickListener(onClick);
        pos.PayViewCheck.setOnClickListener(onClick);
        loan.PayViewCheck.setOnClickListener(onClick);
    }

    public OnClickListener onClick = new OnClickListener() {

        @Override
        public void onClick(View v) {
            trggerCheck(v);
        }
    };

    public int getPayType() {
        return currentPayType;
    }

    /**
     * A CheckBox toggles itself before its click listener runs, so tapping a box that is already
     * checked would uncheck it; forcing true re-checks it. The listener fires on every match, even
     * when the same type is chosen again. Example: tapping the weixin box checks it, sets
     * currentPayType to PAY_TYPE_WEIXIN, unchecks the other four and reports PAY_TYPE_WEIXIN.
     */
    private void trggerCheck(View v) {
        int id = v.getId();
        for (PayViewHoler payViewHoler : payViews) {
            if (payViewHoler.PayViewMain.getId() == id || payViewHoler.PayViewCheck.getId() == id) {
                payViewHoler.PayViewCheck.setChecked(true);
                currentPayType = payViewHoler.payType;
                if (onCheckTypeChangedListener != null) {
                    onCheckTypeChangedListener.onCheckTypeChanged(payViewHoler.payType);
                }
            } else {
                payViewHoler.PayViewCheck.setChecked(false);
            }
        }
    }

    /**
     * 把checkBox的checked状态全部false
     * 
     */
    public void setCheckBoxCheck() {
        // Clears every box and resets the selection to -1 without notifying the listener.
        for (PayViewHoler payViewHoler : payViews) {
            payViewHoler.PayViewCheck.setChecked(false);
            currentPayType = -1;
        }
    }

    public void setCurrentPayType() {
        // Resets only the stored type; a checked box stays checked, so getPayType can return -1
        // while a row still looks selected.
        currentPayType = -1;
    }

    public void setOnCheckTypeChangedListener(OnCheckTypeChangedListener onCheckTypeChangedListener) {
        this.onCheckTypeChangedListener = onCheckTypeChangedListener;
    }
}
