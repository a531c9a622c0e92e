/*
 * Runs the password-reset screen, which takes a phone number, an SMS verification code and a new
 * password. The verify button checks the phone number and asks the session controller to send a
 * code with codeType 1. If that succeeds, the button is swapped for a 60-second countdown that
 * puts it back when the countdown ends. The commit button runs checkSubmit, which checks all three
 * fields and turns the new password into an MD5 digest before findPassword sends it. A successful
 * reset shows a toast, opens the home page and finishes the hosting activity.
 */
package com.velroria.gtb.session.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.renralia.gtb.base.utils.Md5Util;
import com.renralia.gtb.base.utils.ToastUtils;
import com.renralia.gtb.customui.fragment.BaseFragment;
import com.velroria.gtb.R;
import com.velroria.gtb.api.GtbAPICallBack;
import com.velroria.gtb.model.request.session.FindPasswordParam;
import com.velroria.gtb.model.request.session.SendCodeParam;
import com.velroria.gtb.model.response.session.SendCodeResult;
import com.velroria.gtb.product.ProductCreator;
import com.velroria.gtb.session.SessionCreator;
import com.velroria.gtb.utils.StringHelper;
import com.velroria.gtb.view.SimpleProgressDialog;
import com.velroria.gtb.view.TimeTickerView;

public class FindPasswordFragment extends BaseFragment implements View.OnClickListener{

    /**
     * These views are bound in initView, and initListener and onClick dereference them, so they
     * hold nothing usable until initView has run.
     */
    private EditText find_phone_et,find_verification_et,find_password_et;
    private Button find_verifi_btn,btn_commit;
    /**
     * Countdown view shown in place of find_verifi_btn while a new code can't be requested yet; it
     * is bound from the layout id ttv_rigister_caculate_time.
     */
    private TimeTickerView find_timeticker_btn;
    private TextView tv_back_login;

    @Override
    protected void initData(View rootView, Bundle savedInstanceState) {
    }

    @Override
    protected void initView(View rootView) {
        find_phone_et = (EditText) rootView.findViewById(R.id.find_phone_et);
        find_verification_et = (EditText) rootView.findViewById(R.id.find_verification_et);
        find_password_et = (EditText) rootView.findViewById(R.id.find_password_et);
        find_verifi_btn = (Button) rootView.findViewById(R.id.find_verifi_btn);
        find_timeticker_btn = (TimeTickerView) rootView.findViewById(R.id.ttv_rigister_caculate_time);
        btn_commit = (Button) rootView.findViewById(R.id.btn_commit);
        tv_back_login = (TextView) rootView.findViewById(R.id.tv_back_login);
    }

    @Override
    protected void initListener() {
        btn_commit.setOnClickListener(this);
        find_verifi_btn.setOnClickListener(this);
        tv_back_login.setOnClickListener(this);
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.fragment_password_find;
    }

    @Override
    public void onClick(View v) {
        // One handler serves all three clickable views, and the view id chooses the branch.
        switch (v.getId()) {
            case R.id.btn_commit:
                requestFindPassword();
                break;
            case R.id.find_verifi_btn:
                // The phone number is checked for emptiness and then for format before any request
                // is made. Either failure shows a toast and returns, so no network call happens.
                if (TextUtils.isEmpty(find_phone_et.getText().toString().trim())) {
                    ToastUtils.showToast("请输入手机号");
                    return;
                }
                if (!StringHelper.isCellphone(find_phone_et.getText().toString().trim())) {
                    Toast.makeText(getActivity(), "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
                    return;
                }
                requestRandomCode();
                break;
            case R.id.tv_back_login:
                // The back link finishes the whole host activity instead of popping a fragment, so
                // the screen below it in the activity stack comes back.
                getActivity().finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onLeftClicked() {
        super.onLeftClicked();
        // The toolbar's left button also closes the host activity, after the base class has
        // handled the click.
        finishActivity(getActivity());
    }

    /**
     *请求校验
     */
    private FindPasswordParam checkSubmit() {
        // Fields are checked in order: phone, then code, then password. The first failure shows a
        // toast and returns null, which requestFindPassword treats as a signal to stop, so the
        // partly filled param is dropped.
        FindPasswordParam findPasswordParam = new FindPasswordParam();
        String mobile = find_phone_et.getText().toString().trim();
        if (TextUtils.isEmpty(mobile)) {
            Toast.makeText(getActivity(), "请输入手机号码", Toast.LENGTH_SHORT).show();
            return null;
        }
        if (!StringHelper.isCellphone(mobile)) {
            Toast.makeText(getActivity(), "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
            return null;
        }
        findPasswordParam.mobile = mobile;

        String validCode = find_verification_et.getText().toString().trim();
        if (TextUtils.isEmpty(validCode)) {
            ToastUtils.showToast("请输入验证码");
            return null;
        }

        findPasswordParam.validCode = validCode;

        String passWord = find_password_et.getText().toString().trim();
        if (TextUtils.isEmpty(passWord)) {
            ToastUtils.showToast("请输入新密码");
            return null;
        }

        // The exact length rule lives in StringHelper.isLength, and the message shown comes from
        // the psw_length_check string resource.
        if (!StringHelper.isLength(passWord, 6)) {
            Toast.makeText(getActivity(), getString(R.string.psw_length_check), Toast.LENGTH_SHORT).show();
            return null;
        }

        // Only the MD5 digest is stored in the request, never the typed text. The digest is taken
        // over the trimmed password encoded in the platform default charset, so leading and
        // trailing spaces are never part of the password.
        findPasswordParam.password = Md5Util.makeMd5Sum(passWord.getBytes());

        return findPasswordParam;
    }

    /**
     * 请求找回密码
     */
    private void requestFindPassword() {
        FindPasswordParam param = checkSubmit();
        if (param == null) {
            return;
        }


        // The progress dialog is shown only after validation passes, so input errors never leave a
        // dialog on screen.
        SimpleProgressDialog.show(getActivity());

        SessionCreator.getSessionController().findPassword(param, new GtbAPICallBack() {
            @Override
            public void onSuccess(Object arg) {
                // Success shows the reset confirmation and goes straight to the home page, without
                // sending the user back to login.
                ToastUtils.showToast(R.string.set_psw_again);

                //访问主界面
                ProductCreator.getProductFlow().enterHomePage(getActivity());
                // The reset screen's activity is finished so that pressing back from the home page
                // does not return here.
                getActivity().finish();
            }
        });
    }

    /**
     * 倒计时显示
     */
    private void getCaculateTime() {
        // The send button is hidden while the countdown is visible, so a second code can't be
        // requested during the 60 * 1000 = 60000 ms window.
        find_verifi_btn.setVisibility(View.GONE);
        find_timeticker_btn.setVisibility(View.VISIBLE);
        find_timeticker_btn.startInTimeMillis(60 * 1000);
        // Only the finish event is acted on: it makes the send button visible again and hides the
        // countdown.
        find_timeticker_btn.setTimerListener(new TimeTickerView.TimerListener() {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                find_verifi_btn.setVisibility(View.VISIBLE);
                find_timeticker_btn.setVisibility(View.GONE);
            }
        });
    }


    /**
     * 验证发送验证码信息
     */
    private SendCodeParam checkRandowCode() {
        SendCodeParam sendCodeParam = new SendCodeParam();
        // This screen hard-codes code type 1, while the login screen uses
        // CommonConstans.CODE_TYPE_LOGIN.
        sendCodeParam.codeType = 1;
        String mobile = find_phone_et.getText().toString().trim();
        if (TextUtils.isEmpty(mobile)) {
            Toast.makeText(getActivity(), "请输入手机号码", Toast.LENGTH_SHORT).show();
            return null;
        }
        if (!StringHelper.isCellphone(mobile)) {
            Toast.makeText(getActivity(), "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
            return null;
        }
        sendCodeParam.mobile = mobile;
        return sendCodeParam;
    }

    /**
     * 请求获取验证码
     */
    private void requestRandomCode() {

        // The request is built from the phone field as it reads at click time.
        SendCodeParam sendCodeParam = checkRandowCode();

        SimpleProgressDialog.show(getActivity());
        SessionCreator.getSessionController().sendRandomCode(sendCodeParam, new GtbAPICallBack() {
            @Override
            public void onSuccess(Object arg) {
                // The countdown starts only once the server accepts the send request.
                getCaculateTime();
            }

            @Override
            public void onFailed(Object arg) {
                SendCodeResult sendCodeResult = (SendCodeResult) arg;

                // Only two failure codes get handling here. Code 300004 restores the send button
                // with the text "SMS sent" and hides the countdown, and code 200011 opens the
                // normal login screen. Any other code is left to the callback's base behaviour.
                if (sendCodeResult.code == 300004) {
                    find_verifi_btn.setVisibility(View.VISIBLE);
                    find_timeticker_btn.setVisibility(View.GONE);
                    find_verifi_btn.setText("短信已发送");
                } else if (sendCodeResult.code == 200011) {
                    //访问登录界面
                    SessionCreator.getSessionFlow().enterNormalLogin(getActivity());
                }
            }
        });
    }
}
