/*
 * Binds a phone number to the account in two steps. The get-code button validates the number and
 * asks the session controller to send a verification code. The commit button then sends the number
 * and the typed code to the product controller. A successful code request hides the button behind
 * a 60-second TimeTickerView countdown and restores it when the countdown finishes. A successful
 * bind sends the ACTION_BIND_COMPLETED local broadcast and closes the activity. Both buttons share
 * one click handler that routes on the view id.
 */
package com.velroria.gtb.product.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.renralia.gtb.api.BaseResult;
import com.renralia.gtb.base.LocalBroadcasts;
import com.renralia.gtb.base.utils.ToastUtils;
import com.renralia.gtb.customui.fragment.BaseFragment;
import com.velroria.gtb.R;
import com.velroria.gtb.api.GtbAPICallBack;
import com.velroria.gtb.model.request.session.SendCodeParam;
import com.velroria.gtb.model.request.usercenter.UserBindPhoneParam;
import com.velroria.gtb.model.response.session.SendCodeResult;
import com.velroria.gtb.product.ProductCreator;
import com.velroria.gtb.session.SessionCreator;
import com.velroria.gtb.utils.StringHelper;
import com.velroria.gtb.view.SimpleProgressDialog;
import com.velroria.gtb.view.TimeTickerView;

public class UserBindPhoneFragment extends BaseFragment implements View.OnClickListener {
    private TimeTickerView ttv_bindphone_time;
    private EditText et_bindphone_phone;
    private EditText et_usermanage_authCode;
    private Button btn_bindphone_getcode;
    private Button btn_bindPhone_commit;

    @Override
    protected void initView(View v) {
        ttv_bindphone_time = (TimeTickerView) v.findViewById(R.id.ttv_bindphone_time);
        et_bindphone_phone = (EditText) v.findViewById(R.id.et_bindphone_phone);
        et_usermanage_authCode = (EditText) v.findViewById(R.id.et_usermanage_authCode);
        btn_bindphone_getcode = (Button) v.findViewById(R.id.btn_bindphone_getcode);
        btn_bindPhone_commit = (Button) v.findViewById(R.id.btn_bindPhone_commit);
    }

    @Override
    protected void initListener() {
        btn_bindphone_getcode.setOnClickListener(this);
        btn_bindPhone_commit.setOnClickListener(this);
    }

    @Override
    public void onLeftClicked() {
        super.onLeftClicked();
        finishActivity(getActivity());
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.fragment_userbindphone;
    }

    @Override
    protected void initData(View v, Bundle savedInstanceState) {
    }

    @Override
    public void onClick(View v) {
        // Both fields are read and trimmed on every click, whichever button was pressed.
        String bindPhoneStr = et_bindphone_phone.getText().toString().trim();
        String authCodeStr = et_usermanage_authCode.getText().toString().trim();
        switch (v.getId()) {
            case R.id.btn_bindPhone_commit:
                // Commit requires only a non-empty code. requestBindPhone reads the phone field
                // again and does not apply the format check.
                if (TextUtils.isEmpty(authCodeStr)) {
                    Toast.makeText(getActivity(), "请输入获取的验证码", Toast.LENGTH_SHORT).show();
                    return;
                }
                requestBindPhone();
                break;
            case R.id.btn_bindphone_getcode:
                // The number must be non-empty and pass StringHelper.isCellphone before a code is
                // requested. Each failed check shows a short toast and returns without sending a
                // request.
                if (TextUtils.isEmpty(bindPhoneStr)) {
                    Toast.makeText(getActivity(), "请输入手机号码", Toast.LENGTH_SHORT).show();
                    return;
                }
                boolean isPhone = StringHelper.isCellphone(bindPhoneStr);
                if (!isPhone) {
                    Toast.makeText(getActivity(), "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
                    return;
                }
                requestRandomCode();
                break;
        }
    }

    /**
     * 绑定手机
     */
    private void requestBindPhone() {
        UserBindPhoneParam userBindPhoneParam = new UserBindPhoneParam();
        // The request body carries the trimmed phone and code text as they stand at commit time.
        userBindPhoneParam.mobile = et_bindphone_phone.getText().toString().trim();
        userBindPhoneParam.validCode = et_usermanage_authCode.getText().toString().trim();
        SimpleProgressDialog.show(getActivity());
        ProductCreator.getProductController().updateUserMobile(userBindPhoneParam, new GtbAPICallBack() {
            @Override
            public void onSuccess(Object obj) {
                // The local broadcast goes out before finish() closes the activity.
                LocalBroadcasts.sendLocalBroadcast("ACTION_BIND_COMPLETED");
                getActivity().finish();
            }

            @Override
            public void onFailed(Object obj) {
                super.onFailed(obj);
                BaseResult baseResult = (BaseResult) obj;
                // On failure the server's desc text is shown as a toast and the form stays open
                // for another attempt.
                ToastUtils.showToast(baseResult.desc);
            }
        });
    }

    /**
     * 请求获取验证码
     */
    private void requestRandomCode() {
        SendCodeParam sendCodeParam = new SendCodeParam();
        sendCodeParam.mobile = et_bindphone_phone.getText().toString().trim();
        sendCodeParam.codeType = 2;

        SimpleProgressDialog.show(getActivity());
        SessionCreator.getSessionController().sendRandomCode(sendCodeParam, new GtbAPICallBack() {
            @Override
            public void onSuccess(Object obj) {
                // Only a successful send starts the countdown.
                getCaculateTime();
            }

            @Override
            public void onFailed(Object obj) {
                SendCodeResult sendCodeResult = (SendCodeResult) obj;
                // Only a failure with code 300004 changes the screen: the button is shown again
                // with a fixed label, the countdown is hidden and the server's desc is shown as a
                // toast. Other failures leave the screen as it is.
                if (sendCodeResult.code == 300004) {
                    btn_bindphone_getcode.setVisibility(View.VISIBLE);
                    ttv_bindphone_time.setVisibility(View.GONE);
                    btn_bindphone_getcode.setText("短信已发送");
                    Toast.makeText(getActivity(), sendCodeResult.desc, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    //获取验证码倒计时
    private void getCaculateTime() {
        // The get-code button stays hidden for the whole countdown, so no new code can be
        // requested until it ends.
        btn_bindphone_getcode.setVisibility(View.GONE);
        ttv_bindphone_time.setVisibility(View.VISIBLE);

        // 60000 ms gives a 60-second countdown. onTick ignores each tick, and onFinish swaps the
        // button and timer views back.
        ttv_bindphone_time.startInTimeMillis(60000);
        ttv_bindphone_time.setTimerListener(new TimeTickerView.TimerListener() {
            @Override
            public void onTick(long time) {
            }
            @Override
            public void onFinish() {
                btn_bindphone_getcode.setVisibility(View.VISIBLE);
                ttv_bindphone_time.setVisibility(View.GONE);
            }
        });
    }
}
