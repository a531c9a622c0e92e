/*
 * Shows a loan repayment screen for the current order and, based on the repay type read from the
 * Ximu controller, either quotes and submits a repayment or shows a saved result. Types 1 and 2
 * first request a quote with repay item "00" or "01". The returned PrevrepayEntity fills the views
 * and is kept in a field, and the confirm button later submits a repayment built from it. After a
 * successful submission that same entity is saved to the backend, and for type 2 a whole-order
 * refund is also requested. Type 3 hides the button, loads the stored record, then queries the
 * repayment result and shows its response code as a toast.
 */
package com.velroria.gtb.ximu.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.renralia.gtb.base.utils.DateUtils;
import com.renralia.gtb.base.utils.ToastUtils;
import com.velroria.gtb.R;
import com.velroria.gtb.api.GtbAPICallBack;
import com.velroria.gtb.model.entity.order.OrderDetailModel;
import com.velroria.gtb.model.request.usercenter.ReturnOrderAllParam;
import com.velroria.gtb.product.ProductCreator;
import com.velroria.gtb.product.ui.activity.GtbBaseActivity;
import com.velroria.gtb.session.common.UserEntityKeeper;
import com.velroria.gtb.view.SimpleProgressDialog;
import com.velroria.gtb.ximu.GtbXmAPICallBack;
import com.velroria.gtb.ximu.RspCode;
import com.velroria.gtb.ximu.XimuCreator;
import com.velroria.gtb.ximu.model.entity.PrevrepayEntity;
import com.velroria.gtb.ximu.model.entity.PrevrepayLocalEntity;
import com.velroria.gtb.ximu.model.entity.PrevrepayqueryEntity;
import com.velroria.gtb.ximu.model.response.PrevrepayloansPara;
import com.velroria.gtb.ximu.model.response.PrevrepayqueryPara;
import com.velroria.gtb.ximu.model.response.PrevrepayresultqueryPara;
import com.velroria.gtb.ximu.model.response.QueryPrevrepayloansPara;
import com.velroria.gtb.ximu.model.response.SavePrevrepayloansPara;
import com.velroria.gtb.ximu.utils.XimuUtils;

import java.util.Date;

public class LoanPayActivity extends GtbBaseActivity implements View.OnClickListener {

    private TextView tv_xm_list_code;
    private TextView tv_repay_amt;
    private TextView tv_repay_day;
    /**
     * Set only by a successful prevrepayquery; prevrepayloans and saverevrepayloans both read it,
     * so a submission needs a finished quote first.
     */
    private PrevrepayEntity prevrepayEntity;
    private TextView tv_re_inte;
    private TextView tv_return_inte;
    private TextView tv_total_repay;
    private Button btn_ximu_sure;
    private OrderDetailModel orderDetailModel;
    /**
     * Read once in initView. 3 loads a saved result, 2 quotes "01" and 1 quotes "00"; any other
     * value hides the label and loads nothing. It must be non-null, because the comparisons unbox
     * it.
     */
    private Integer repayType;
    private PrevrepayLocalEntity dataEntity;
    private TextView tv_xm_label;

    @Override
    protected int provideLayoutResId() {
        return R.layout.activity_ximu_loan_pay;
    }

    //初始化view
    @Override
    protected void initView(Bundle savedInstanceState) {
        tv_xm_list_code = (TextView) findViewById(R.id.tv_xm_list_code);
        tv_repay_amt = (TextView) findViewById(R.id.tv_repay_amt);
        tv_repay_day = (TextView) findViewById(R.id.tv_repay_day);
        tv_re_inte = (TextView) findViewById(R.id.tv_re_inte);
        tv_return_inte = (TextView) findViewById(R.id.tv_return_inte);
        tv_total_repay = (TextView) findViewById(R.id.tv_total_repay);
        btn_ximu_sure = (Button) findViewById(R.id.btn_ximu_sure);
        tv_xm_label = (TextView) findViewById(R.id.tv_xm_label);
        repayType = XimuCreator.getXimuController().getRepayType();
        // Type 3 only views a result, so it has no confirm button. Types other than 2 and 3 hide
        // the label, and type 2 keeps both.
        if (repayType == 3) {
            btn_ximu_sure.setVisibility(View.GONE);
        } else if (repayType == 2) {

        } else {
            tv_xm_label.setVisibility(View.GONE);
        }
    }

    //加载数据
    @Override
    protected void initData(Bundle savedInstanceState) {
        // Loaded before the switch because every request below reads order fields from it.
        orderDetailModel = ProductCreator.getProductController().getCurrentDetailOrder();
        switch (repayType) {
            case 1:
                prevrepayquery("00");
                break;
            case 2:
                prevrepayquery("01");
                break;
            case 3:
                rquestQueryRepaymentResult();
                break;
        }
    }

    @Override
    protected void initListener() {
        btn_ximu_sure.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_ximu_sure:
                // Only type 1 submits as "00". Every other type that reaches here submits as "01";
                // type 3 never does, since its button is gone.
                if (repayType == 1) {
                    prevrepayloans("00");// 提前还款
                } else {
                    prevrepayloans("01");//逾期还款
                }
                break;
            default:
                break;
        }
    }

    private void prevrepayquery(String repay_item) {
        PrevrepayqueryPara para = new PrevrepayqueryPara();
        para.xm_list_code = orderDetailModel.xm_list_code;
        para.out_user_code = UserEntityKeeper.readAccessToken().getMobile();
        // Today's date, formatted as yyyy-MM-dd.
        para.repay_date = DateUtils.dateToString(new Date(), "yyyy-MM-dd");
        para.repay_amt = XimuUtils.SwitchMoneyByCent(orderDetailModel.orderPrice);//应还款总额
        para.repay_item = repay_item;
        //1, 00-提前还款
        //2, 01-逾期还款
        if (para.repay_item.equals("01")) {
            // Only the "01" item carries a repay_reason, fixed to "P"; "00" leaves it unset.
            para.repay_reason = "P";
        }
        para.repay_item = repay_item;
        SimpleProgressDialog.show(LoanPayActivity.this);
        XimuCreator.getXimuController().prevrepayquery(para, new GtbXmAPICallBack() {
            @Override
            public void onSuccess(Object data) {
                //返回提前还款结果信息
                prevrepayEntity = (PrevrepayEntity) data;
                updateUi(prevrepayEntity);
            }

            @Override
            public void onFailed(Object error) {
                // A failed quote closes the screen instead of leaving it with empty views.
                finish();
            }
        });
    }

    private void prevrepayloans(String repay_item) {
        PrevrepayloansPara para = new PrevrepayloansPara();
        para.xm_list_code = orderDetailModel.xm_list_code;
        para.out_user_code = UserEntityKeeper.readAccessToken().getMobile();
        para.repay_date = DateUtils.dateToString(new Date(), "yyyy-MM-dd");
        // The submitted amount is the quote's re_inte plus repay_amt, e.g. 50 and 1000 send the
        // sum 1050 as a string; return_inte and total_repay are not added.
        para.repay_amt = String.valueOf(prevrepayEntity.re_inte + prevrepayEntity.repay_amt);
        para.repay_item = repay_item;
        //1, 00-提前还款
        //2, 01-逾期还款
        if (para.repay_item.equals("01")) {
            para.repay_reason = "P";
        }
        para.repay_item = repay_item;
        SimpleProgressDialog.show(LoanPayActivity.this);
        XimuCreator.getXimuController().prevrepayloans(para, new GtbXmAPICallBack() {
            @Override
            public void onSuccess(Object data) {
                //prevrepayquery的PrevrepayEntity返回的数据来保存
                saverevrepayloans(prevrepayEntity);
                // After a successful submission the quote is saved first. Only type 2 then
                // requests a whole-order refund, using the current detail order's order number.
                if (repayType == 2) {
                    returnOrderAll(ProductCreator.getProductController().getCurrentDetailOrder().orderNo);
                }
                // finish runs right after those requests are started, without waiting for their
                // callbacks; returnOrderAll's own success handler calls finish as well.
                finish();//完成，返回上一页
            }

            @Override
            public void onFailed(Object error) {
                finish();
            }
        });
    }

    //保存还款上传结果
    private void saverevrepayloans(PrevrepayEntity prevrepayEntity) {
        // Maps the quote onto the save request: the order number comes from the loaded order,
        // creditCode from the quote's list code, and the amounts and day count are copied over.
        SavePrevrepayloansPara para = new SavePrevrepayloansPara();
        para.orderNo = orderDetailModel.orderNo;
        para.creditCode = prevrepayEntity.xm_list_code;
        // The (int) casts narrow to 32 bits, so amounts outside the int range would wrap here.
        para.reInte = (int) prevrepayEntity.re_inte;
        para.repayAmt = (int) prevrepayEntity.repay_amt;
        para.repayDay = prevrepayEntity.repay_day;
        para.returnInte = (int) prevrepayEntity.return_inte;
        SimpleProgressDialog.show(this);
        XimuCreator.getXimuController().savePrevrepayloans(para, new GtbAPICallBack() {
            // Both callbacks only defer to the GtbAPICallBack defaults, so the save result changes
            // nothing on this screen.
            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
            }

            @Override
            public void onFailed(Object data) {
                super.onFailed(data);
            }
        });
    }

    /**
     * Fills the views from a live quote; the total line uses the total_repay value the server
     * returned.
     */
    private void updateUi(PrevrepayEntity prevrepayEntity) {
        tv_xm_list_code.setText(String.format("贷款编号:%s", prevrepayEntity.xm_list_code));
        tv_repay_amt.setText(XimuUtils.SwitchMoneyToRMBText(prevrepayEntity.repay_amt));
        tv_repay_day.setText(String.format("%d天", prevrepayEntity.repay_day));
        tv_re_inte.setText(XimuUtils.SwitchMoneyToRMBText(prevrepayEntity.re_inte));
        tv_return_inte.setText(XimuUtils.SwitchMoneyToRMBText(prevrepayEntity.return_inte));
        tv_total_repay.setText(String.format("提前还款总额:%s", XimuUtils.SwitchMoneyToRMBText(prevrepayEntity.total_repay)));
    }

    /**
     * Fills the same views from a saved record, which has no total field. The total is summed here
     * as repayAmt + reInte + returnInte, e.g. 1000 + 50 + 20 = 1070 before money formatting.
     */
    private void updateUi(PrevrepayLocalEntity prevrepayLocalEntity) {
        tv_xm_list_code.setText(String.format("贷款编号:%s", prevrepayLocalEntity.creditCode));
        tv_repay_amt.setText(XimuUtils.SwitchMoneyToRMBText(prevrepayLocalEntity.repayAmt));
        tv_repay_day.setText(String.format("%d天", prevrepayLocalEntity.repayDay));
        tv_re_inte.setText(XimuUtils.SwitchMoneyToRMBText(prevrepayLocalEntity.reInte));
        tv_return_inte.setText(XimuUtils.SwitchMoneyToRMBText(prevrepayLocalEntity.returnInte));
        tv_total_repay.setText(String.format("提前还款总额:%s",
                XimuUtils.SwitchMoneyToRMBText(
                        prevrepayLocalEntity.repayAmt + prevrepayLocalEntity.reInte + prevrepayLocalEntity.returnInte)));
    }


    //提前还款查询结果
    private void requestPrevrepayresultquery() {
        //请求参数
        PrevrepayresultqueryPara para = new PrevrepayresultqueryPara();
        para.xm_list_code = orderDetailModel.xm_list_code;
        para.out_user_code = UserEntityKeeper.readAccessToken().getMobile();
        //repay_item 还款方式  00-提前还款, 01-逾期还款
        if (orderDetailModel.order_state == 998 || orderDetailModel.order_state == 999) {
            para.repay_item = "01";
        } else {
            para.repay_item = "00";
        }
        SimpleProgressDialog.show(LoanPayActivity.this);
        XimuCreator.getXimuController().prevrepayresultquery(para, new GtbXmAPICallBack() {
            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                //请求成功，返回结果
                PrevrepayqueryEntity prevrepayqueryEntity = (PrevrepayqueryEntity) data;
                // The response code is mapped to a message through RspCode.find and shown as a
                // toast; the views are not changed.
                ToastUtils.showToast(RspCode.find(prevrepayqueryEntity.rspCode));
            }

            @Override
            public void onFailed(Object error) {
                super.onFailed(error);
            }
        });
    }

    //提前还款已保存结果查询
    private void rquestQueryRepaymentResult() {
        QueryPrevrepayloansPara queryPrevrepayloansPara = new QueryPrevrepayloansPara();
        queryPrevrepayloansPara.creditCode = orderDetailModel.xm_list_code;
        SimpleProgressDialog.show(LoanPayActivity.this);
        XimuCreator.getXimuController().queryRepaymentResult(queryPrevrepayloansPara, new GtbAPICallBack() {
            @Override
            public void onSuccess(Object data) {
                //请求成功，返回结果
                dataEntity = (PrevrepayLocalEntity) data;
                // Shows the stored record first, then starts the live result query, so the two
                // requests run one after the other.
                updateUi(dataEntity);
                //提前还款查询结果
                requestPrevrepayresultquery();
            }

            @Override
            public void onFailed(Object error) {
                super.onFailed(error);
            }
        });
    }

    //申请整单退款
    public void returnOrderAll(String parentOrderNo) {
        // Requests a refund of the whole order named by parentOrderNo, using the stored access
        // token. Success toasts and closes the screen, and failure falls to the callback default.
        ReturnOrderAllParam param = new ReturnOrderAllParam();
        param.token = UserEntityKeeper.readAccessToken().getToken();
        param.parentOrderNo = parentOrderNo;
        SimpleProgressDialog.show(LoanPayActivity.this);
        ProductCreator.getProductController().returnOrderAll(param, new GtbAPICallBack() {
            @Override
            public void onSuccess(Object data) {
                ToastUtils.showToast("申请成功");
                finish();
            }
        });
    }
}
