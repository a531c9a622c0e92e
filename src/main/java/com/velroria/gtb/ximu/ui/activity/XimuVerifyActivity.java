/*
 * Collects a mobile number, gets an SMS code for it, checks that code, then sends verification
 * statistics and opens the loan page at the URL the server returns. Taps reach onClick, which
 * validates the inputs before each network call. A successful send starts a 60-second countdown. A
 * successful check passes the server entity to requestSubmitcustaccrinfo. That method combines the
 * entity with three fields set earlier: codeSendTime, codeCheckTime and phoneCodeIsFirstPass. The
 * interval it reports is only meaningful if a code was sent from this screen before the check.
 */
package com.velroria.gtb.ximu.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.renralia.gtb.base.utils.DateUtils;
import com.renralia.gtb.base.utils.ToastUtils;
import com.velroria.gtb.R;
import com.velroria.gtb.api.GtbAPICallBack;
import com.velroria.gtb.product.ui.activity.GtbBaseActivity;
import com.velroria.gtb.session.common.UserEntityKeeper;
import com.velroria.gtb.utils.StringHelper;
import com.velroria.gtb.utils.ViewTextUtils;
import com.velroria.gtb.view.SimpleProgressDialog;
import com.velroria.gtb.view.TimeTickerView;
import com.velroria.gtb.ximu.GtbXmAPICallBack;
import com.velroria.gtb.ximu.XimuCreator;
import com.velroria.gtb.ximu.model.entity.CheckXmCodeEntity;
import com.velroria.gtb.ximu.model.entity.UrlEntity;
import com.velroria.gtb.ximu.model.response.CheckCodeCreditParam;
import com.velroria.gtb.ximu.model.response.SendCodeCreditParam;
import com.velroria.gtb.ximu.model.response.SubmitcustaccrinfoPara;

/**
 * 喜木借款
 * 验证手机号
 */
public class XimuVerifyActivity extends GtbBaseActivity implements View.OnClickListener {
    private EditText tv_ximu_verify_name;
    private EditText et_ximu_verify_code;
    private Button btn_get_verify;
    private Button btn_ximu_next;
    private TimeTickerView ttv_caculate_time;
    /**
     * Starts true and becomes false after any failed code check, so "YES" is sent only when the
     * first check succeeded; nothing sets it back to true.
     */
    private boolean phoneCodeIsFirstPass = true;
    /**
     * Millisecond timestamp taken when a send request starts; codeCheckTime is subtracted from it
     * to get the fill-to-send interval.
     */
    private long codeSendTime;
    private long codeCheckTime;

    @Override
    protected int provideLayoutResId() {
        return R.layout.activity_ximu_verify;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        tv_ximu_verify_name = (EditText) findViewById(R.id.tv_ximu_verify_name);
        et_ximu_verify_code = (EditText) findViewById(R.id.et_ximu_verify_code);
        btn_get_verify = (Button) findViewById(R.id.btn_get_verify);
        btn_ximu_next = (Button) findViewById(R.id.btn_ximu_next);
        ttv_caculate_time = (TimeTickerView) findViewById(R.id.ttv_caculate_time);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void initListener() {
        btn_get_verify.setOnClickListener(this);
        btn_ximu_next.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        // Both buttons require a valid mobile number; the next button also requires a non-blank
        // code before calling the server.
        switch (v.getId()) {
            case R.id.btn_get_verify:
                if (checkMobile()) {
                    requestRandomCode();
                }
                break;
            case R.id.btn_ximu_next:
                if (checkMobile() && checkValidCode()) {
                    requestCheckRandomCode();
                }
                break;
        }
    }

    /**
     * Hides the get-code button behind a 60000 ms countdown and shows it again in onFinish, so no
     * new code can be requested until the countdown ends.
     */
    private void getCalculateTime() {
        btn_get_verify.setVisibility(View.GONE);
        ttv_caculate_time.setVisibility(View.VISIBLE);
        ttv_caculate_time.startInTimeMillis(60000);
        ttv_caculate_time.setTimerListener(new TimeTickerView.TimerListener() {
            @Override
            public void onTick(long tickTime) {

            }

            @Override
            public void onFinish() {
                btn_get_verify.setVisibility(View.VISIBLE);
                ttv_caculate_time.setVisibility(View.GONE);
            }
        });
    }

    private void requestRandomCode() {
        SendCodeCreditParam codeParam = new SendCodeCreditParam();
        codeParam.mobile = tv_ximu_verify_name.getText().toString().trim();
        SimpleProgressDialog.show(this);
        // Recorded before the request goes out, so the time is kept even if the send fails.
        codeSendTime = System.currentTimeMillis();
        XimuCreator.getXimuController().sendRandomCodeCredit(codeParam, new GtbAPICallBack() {
            @Override
            public void onSuccess(Object obj) {
                // The countdown starts only after the server accepts the send.
                getCalculateTime();
            }

            @Override
            public void onFailed(Object obj) {
            }
        });
    }

    private void requestCheckRandomCode() {
        // Taken when the check is requested, not when it succeeds.
        codeCheckTime = System.currentTimeMillis();
        CheckCodeCreditParam checkCodeParam = new CheckCodeCreditParam();
        checkCodeParam.mobile = tv_ximu_verify_name.getText().toString().trim();
        checkCodeParam.validCode = ViewTextUtils.getText(et_ximu_verify_code);

        SimpleProgressDialog.show(this);
        XimuCreator.getXimuController().checkRandomCodeCredit(checkCodeParam, new GtbAPICallBack() {
            @Override
            public void onSuccess(Object obj) {
                // The controller is expected to deliver a CheckXmCodeEntity on success; its
                // countSum and addWhen fill the submit parameters.
                CheckXmCodeEntity checkXmCodeEntity = (CheckXmCodeEntity) obj;
                requestSubmitcustaccrinfo(checkXmCodeEntity);
            }

            @Override
            public void onFailed(Object obj) {
                // Any failed attempt marks the first pass as failed, including a later retry.
                phoneCodeIsFirstPass = false;
            }
        });
    }

    /**
     * Shows a toast and returns false when StringHelper.isCellphone rejects the trimmed text.
     */
    private boolean checkMobile() {
        boolean isValidParams = true;
        String mobile = ViewTextUtils.getText(tv_ximu_verify_name);
        if (!StringHelper.isCellphone(mobile)) {
            ToastUtils.showToast("请输入正确的手机号码");
            isValidParams = false;
        }
        return isValidParams;
    }

    /**
     * Only rejects a blank code; its length and format are left to the server check.
     */
    private boolean checkValidCode() {
        boolean isValidParams = true;
        String validCode = ViewTextUtils.getText(et_ximu_verify_code);
        if (StringHelper.isBlank(validCode)) {
            ToastUtils.showToast("请输入正确的验证码");
            isValidParams = false;
        }
        return isValidParams;
    }

    private void requestSubmitcustaccrinfo(CheckXmCodeEntity checkXmCodeEntity) {
        SubmitcustaccrinfoPara submitcustaccrinfoPara = new SubmitcustaccrinfoPara();
        submitcustaccrinfoPara.out_user_id = UserEntityKeeper.readAccessToken().id;//用户ID编号（来源于合作平台）
        submitcustaccrinfoPara.out_user_code = UserEntityKeeper.readAccessToken().getMobile(); //用户编码（自定义）
        submitcustaccrinfoPara.cust_tel = tv_ximu_verify_name.getText().toString().trim();//客户的手机号码
        submitcustaccrinfoPara.phone_code_is_first_pass = phoneCodeIsFirstPass ? "YES" : "NO";//手机验证码第一次输入时判断是否通过,YES 通过，NO 不通过,
        // Example: sent at 1000000 ms and checked at 1045500 ms gives 45500 / 1000 = 45; integer
        // division drops the fraction.
        submitcustaccrinfoPara.phone_code_fill_to_send_time = String.valueOf(((codeCheckTime - codeSendTime) / 1000));//表示用户输入的验证码与系统发送验证码的时间间隔(单位秒),
        submitcustaccrinfoPara.phone_code_times = String.valueOf(checkXmCodeEntity.countSum);//用户点击次数
        submitcustaccrinfoPara.phone_code_send_to_pass_times = String.valueOf(checkXmCodeEntity.countSum);//表示用户经过几次发送验证码并通过验证码,手机验证码验证次数
        // addWhen is parsed with the pattern yyyy-MM-dd HH:mm:ss, and the result is the whole
        // seconds from that time to now.
        submitcustaccrinfoPara.phone_code_pass_to_1st_send_time = String.valueOf(((System.currentTimeMillis() - DateUtils.stringToDate(checkXmCodeEntity.addWhen, "yyyy-MM-dd HH:mm:ss").getTime()) / 1000));//验证码通过时与第一次发送验证码的时间间隔(单位秒),
        submitcustaccrinfoPara.phone_verify_code = ViewTextUtils.getText(et_ximu_verify_code);//手机验证码

        SimpleProgressDialog.show(this);
        XimuCreator.getXimuController().submitcustaccrinfo(submitcustaccrinfoPara, new GtbXmAPICallBack() {
            @Override
            public void onSuccess(Object obj) {
                // The returned xm_url is handed to the flow, which opens the loan application with
                // this activity as context.
                UrlEntity result = (UrlEntity) obj;
                //喜木借款申请
                XimuCreator.getXimuFlow().enterLoanActivity(XimuVerifyActivity.this, result.xm_url);
            }

            @Override
            public void onFailed(Object obj) {
            }
        });
    }
}
