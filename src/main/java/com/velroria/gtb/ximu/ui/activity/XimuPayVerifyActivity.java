/*
 * Verifies the user's phone by SMS code before starting a loan payment for the current order. The
 * phone field is prefilled from the stored access token. The send button validates the number,
 * requests a code, and on success swaps itself for a 60-second countdown. The next button
 * validates the number and code, checks the code with the server, and on success hands the current
 * detail order to the pay controller.
 */
package com.velroria.gtb.ximu.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.renralia.gtb.base.utils.ToastUtils;
import com.velroria.gtb.R;
import com.velroria.gtb.api.GtbAPICallBack;
import com.velroria.gtb.pay.PayCreator;
import com.velroria.gtb.product.ProductCreator;
import com.velroria.gtb.product.ui.activity.GtbBaseActivity;
import com.velroria.gtb.session.common.UserEntityKeeper;
import com.velroria.gtb.utils.StringHelper;
import com.velroria.gtb.utils.ViewTextUtils;
import com.velroria.gtb.view.SimpleProgressDialog;
import com.velroria.gtb.view.TimeTickerView;
import com.velroria.gtb.ximu.XimuCreator;
import com.velroria.gtb.ximu.model.entity.CheckXmCodeEntity;
import com.velroria.gtb.ximu.model.response.CheckCodeCreditParam;
import com.velroria.gtb.ximu.model.response.SendCodeCreditParam;

/**
 * Description：支付前短信验证码校验页面
 */
public class XimuPayVerifyActivity extends GtbBaseActivity implements View.OnClickListener {

    private EditText tv_ximu_verify_name;
    private EditText et_ximu_verify_code;
    private Button btn_get_verify;
    private Button btn_ximu_next;
    private TimeTickerView ttv_caculate_time;

    /**
     * Timestamps in milliseconds, taken when the send and check requests start.
     */
    private long codeSendTime;
    private long codeCheckTime;
    private boolean phoneCodeIsFirstPass = true;

    @Override
    protected int provideLayoutResId() {
        return R.layout.activity_ximu_pay_verify;
    }

    //初始化view
    @Override
    protected void initView(Bundle savedInstanceState) {
        tv_ximu_verify_name = (EditText) findViewById(R.id.tv_ximu_verify_name);
        et_ximu_verify_code = (EditText) findViewById(R.id.et_ximu_verify_code);
        btn_get_verify = (Button) findViewById(R.id.btn_get_verify);
        btn_ximu_next = (Button) findViewById(R.id.btn_ximu_next);
        ttv_caculate_time = (TimeTickerView) findViewById(R.id.ttv_caculate_time);
    }

    //加载数据
    @Override
    protected void initData(Bundle savedInstanceState) {
        // Prefilled, but it is an EditText, so the number can still be edited; it is validated
        // again before each request.
        tv_ximu_verify_name.setText(UserEntityKeeper.readAccessToken().getMobile());
    }

    @Override
    protected void initListener() {
        btn_get_verify.setOnClickListener(this);
        btn_ximu_next.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_get_verify:
                if (checkMobile()) {
                    requestRandomCode();
                }
                break;
            case R.id.btn_ximu_next:
                // && short-circuits, so the code is checked only when the number is valid, and at
                // most one toast appears.
                if (checkMobile() && checkValidCode()) {
                    requestCheckRandomCode();
                }
                break;
        }
    }

    private void getCalculateTime() {
        // The countdown takes the send button's place, so no new code can be requested until
        // onFinish brings the button back.
        btn_get_verify.setVisibility(View.GONE);
        ttv_caculate_time.setVisibility(View.VISIBLE);
        // 60 * 1000 = 60000 ms, a 60-second wait.
        ttv_caculate_time.startInTimeMillis(60 * 1000);
        ttv_caculate_time.setTimerListener(new TimeTickerView.TimerListener() {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                btn_get_verify.setVisibility(View.VISIBLE);
                ttv_caculate_time.setVisibility(View.GONE);
            }
        });
    }

    //发送验证码
    private void requestRandomCode() {
        SendCodeCreditParam codeParam = new SendCodeCreditParam();
        codeParam.mobile = tv_ximu_verify_name.getText().toString().trim();
        SimpleProgressDialog.show(this);
        // Stamped before the call, so it records when the request was made, not when the code was
        // delivered.
        codeSendTime = System.currentTimeMillis();
        XimuCreator.getXimuController().sendRandomCodeCredit(codeParam, new GtbAPICallBack() {
            @Override
            public void onSuccess(Object data) {
                // The countdown starts only after the server accepts the send; a failure leaves
                // the send button available.
                getCalculateTime();
            }

            @Override
            public void onFailed(Object data) {
            }
        });
    }

    //验证验证码
    private void requestCheckRandomCode() {
        codeCheckTime = System.currentTimeMillis();
        CheckCodeCreditParam checkCodeParam = new CheckCodeCreditParam();
        checkCodeParam.mobile = tv_ximu_verify_name.getText().toString().trim();
        // The mobile is trimmed here, while the code is read through ViewTextUtils.getText, the
        // same helper checkValidCode used.
        checkCodeParam.validCode = ViewTextUtils.getText(et_ximu_verify_code);
        SimpleProgressDialog.show(this);
        XimuCreator.getXimuController().checkRandomCodeCredit(checkCodeParam, new GtbAPICallBack() {
            @Override
            public void onSuccess(Object data) {
                CheckXmCodeEntity entity = (CheckXmCodeEntity) data;
                // Payment starts only after the server accepts the code.
                requestSubmitcustaccrinfo();
            }

            @Override
            public void onFailed(Object data) {

            }
        });
    }

    private boolean checkMobile() {
        boolean checkSuccess = true;
        String mobile = ViewTextUtils.getText(tv_ximu_verify_name);
        // Returns false and shows a toast when StringHelper.isCellphone rejects the field text.
        if (!StringHelper.isCellphone(mobile)) {
            ToastUtils.showToast("请输入正确的手机号码");
            checkSuccess = false;
        }
        return checkSuccess;
    }

    private boolean checkValidCode() {
        boolean checkSuccess = true;
        String validCode = ViewTextUtils.getText(et_ximu_verify_code);
        // Only a blank code is rejected here; the server check decides whether the code is
        // correct.
        if (StringHelper.isBlank(validCode)) {
            ToastUtils.showToast("请输入正确的验证码");
            checkSuccess = false;
        }
        return checkSuccess;
    }

    private void requestSubmitcustaccrinfo() {
        // Opens a progress dialog, then passes this activity and the current detail order to the
        // pay controller to start the loan payment.
        SimpleProgressDialog.show(XimuPayVerifyActivity.this, false);
        //发起贷款支付
        PayCreator.getPayController().requestLoanPay(this, ProductCreator.getProductController().getCurrentDetailOrder());
    }
}
