/*
 * Drives the login-authorization screen, where the user enters a mobile number, asks for an SMS
 * verification code, optionally gives an invite code, and then submits the login. The send-code
 * response sets isNeedInvite, and that shared flag both shows or hides the invite row and decides
 * whether login requires an invite code. Submitting stores a WXLoginParam on the session
 * controller and retries the WeChat login with the code saved in preferences. The screen closes
 * when the ACTION_WEIXIN_SUCCESS_AFTER broadcast arrives. The invite button instead offers to call
 * a fixed service number, asking for CALL_PHONE with request code 0 and finishing the call in
 * onRequestPermissionsResult when needed.
 */
package com.velroria.gtb.session.ui.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.renralia.gtb.base.utils.ViewUtils;
import com.renralia.gtb.customui.dialog.CustomDialogBuilder;
import com.renralia.gtb.statistics.util.PreferencesUtils;
import com.velroria.gtb.R;
import com.velroria.gtb.api.GtbAPICallBack;
import com.velroria.gtb.model.request.session.SendCodeParam;
import com.velroria.gtb.model.request.session.WXLoginParam;
import com.velroria.gtb.model.response.session.SendCodeResult;
import com.velroria.gtb.product.ui.activity.GtbBaseActivity;
import com.velroria.gtb.session.SessionCreator;
import com.velroria.gtb.session.common.CommonConstans;
import com.velroria.gtb.utils.StringHelper;
import com.velroria.gtb.view.SimpleProgressDialog;
import com.velroria.gtb.view.TimeTickerView;

/**
 * Des：登录授权页
 */
public class UserAccreditActivity extends GtbBaseActivity implements View.OnClickListener {

    private Button btn_accredit_inviteCode;
    private EditText et_accredit_inviteCode;
    private Button btn_accredit_login;
    private EditText et_accredit_mobile;
    private EditText et_accredit_verification_code;
    private Button btn_accredit_verification_code;
    private TimeTickerView ttv_accredit_caculate_time;
    private RelativeLayout rl_invited_view;
    /**
     * Invite flag taken from the send-code result: "0" shows the invite row and makes an invite
     * code mandatory at login, "1" hides the row and drops the requirement. It starts as "0", so
     * login asks for an invite code until a send-code call succeeds with "1".
     */
    private String isNeedInvite = "0";

    @Override
    protected int provideLayoutResId() {
        return R.layout.activity_user_accredit;
    }

    /**
     * Binds every view field; onClick, the send-code callback and the countdown all dereference
     * these fields, so they stay null until this has run.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        et_accredit_inviteCode = (EditText) findViewById(R.id.et_accredit_inviter);
        btn_accredit_inviteCode = (Button) findViewById(R.id.btn_accredit_inviter);
        btn_accredit_login = (Button) findViewById(R.id.btn_accredit_login);
        et_accredit_mobile = (EditText) findViewById(R.id.et_accredit_mobile);
        et_accredit_verification_code = (EditText) findViewById(R.id.et_accredit_verification_code);
        btn_accredit_verification_code = (Button) findViewById(R.id.btn_accredit_verification_code);
        ttv_accredit_caculate_time = (TimeTickerView) findViewById(R.id.ttv_accredit_caculate_time);
        rl_invited_view = (RelativeLayout) findViewById(R.id.rl_invited_view);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    /**
     * All three buttons share this activity as their listener, and onClick tells them apart by
     * view id.
     */
    @Override
    protected void initListener() {
        btn_accredit_inviteCode.setOnClickListener(this);
        btn_accredit_verification_code.setOnClickListener(this);
        btn_accredit_login.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // All three inputs are read and trimmed on every click, including the invite button's
        // click, which uses none of them.
        String mobile = et_accredit_mobile.getText().toString().trim();
        String inviter = et_accredit_inviteCode.getText().toString().trim();
        String verificationCode = et_accredit_verification_code.getText().toString().trim();
        switch (v.getId()) {
            case R.id.btn_accredit_inviter:
                try {
                    CustomDialogBuilder builder = new CustomDialogBuilder(UserAccreditActivity.this);
                    builder.title(R.string.call_server_title).
                            leftBtn(R.string.cancel_btn, null).
                            rightBtn(R.string.sure_btn, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The call intent is built before the permission check; on
                                    // denial the permission is requested with code 0 and the
                                    // method returns, and onRequestPermissionsResult rebuilds the
                                    // same intent once the user grants it.
                                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:4000000000"));
                                    if (ContextCompat.checkSelfPermission(UserAccreditActivity.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                                        //申请CALL_PHONE权限
                                        ActivityCompat.requestPermissions(UserAccreditActivity.this, new String[]{Manifest.permission.CALL_PHONE},
                                                0);
                                        return;
                                    }
                                    startActivity(intent);
                                }
                            });
                    builder.build().show();
                } catch (Exception e) {
                }

                break;
            case R.id.btn_accredit_verification_code:
                // Validation runs in order: empty number first, then the StringHelper.isCellphone
                // format check, and only a number that passes both triggers a send-code request.
                if (TextUtils.isEmpty(mobile)) {
                    Toast.makeText(this, "请输入手机号码", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (!StringHelper.isCellphone(mobile)) {
                    Toast.makeText(this, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
                    return;
                }
                requestRandomCode();
                break;

            // Login checks mobile presence, mobile format and code presence in that order, and
            // requires an invite code only while isNeedInvite is "0"; for example, after a
            // send-code result of "1" an empty invite field passes and an empty inviteCode is
            // sent.
            case R.id.btn_accredit_login:
                if (TextUtils.isEmpty(mobile)) {
                    Toast.makeText(this, "请输入手机号码", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (!StringHelper.isCellphone(mobile)) {
                    Toast.makeText(this, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (TextUtils.isEmpty(verificationCode)) {
                    Toast.makeText(this, "请获取验证码", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (isNeedInvite.equals("0")) {
                    if (TextUtils.isEmpty(inviter)) {
                        Toast.makeText(this, "请拨打客服获取邀请码", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                requestWXLogin(inviter, mobile, verificationCode);

                break;

        }

    }


    /**
     * Runs the base handling first and then closes the screen.
     */
    @Override
    public void onLeftClicked() {
        super.onLeftClicked();
        this.finish();
    }

    /**
     * 获取验证码
     */
    private void requestRandomCode() {
        // The mobile number is re-read and trimmed from the field, giving the same value that
        // onClick validated just before this call.
        SendCodeParam sendCodeParam = new SendCodeParam();
        sendCodeParam.codeType = CommonConstans.CODE_TYPE_BIND_MOBILE;
        sendCodeParam.mobile = et_accredit_mobile.getText().toString().trim();
        SimpleProgressDialog.show(this);
        SessionCreator.getSessionController().
                sendRandomCode(sendCodeParam, new GtbAPICallBack() {
                            @Override
                            public void onSuccess(Object result) {
                                // On success the 60-second countdown starts, and the result, cast
                                // to String, replaces isNeedInvite.
                                getCaculateTime();
                                isNeedInvite = (String) result;
                                // Only "0" and "1" change the invite row; any other string leaves
                                // the row as it is but still replaces isNeedInvite, which then no
                                // longer requires an invite code.
                                if (result.equals("0")) {
                                    ViewUtils.setViewVisible(rl_invited_view);
                                } else if (result.equals("1")) {
                                    ViewUtils.setViewGone(rl_invited_view);
                                }
                            }
                            @Override
                            public void onFailed(Object result) {
                                // Only failure code 300004 changes the UI here: the send button
                                // comes back with a new label and the timer is hidden. Other
                                // failures leave the screen unchanged.
                                if (((SendCodeResult) result).code==300004){
                                    btn_accredit_verification_code.setVisibility(View.VISIBLE);
                                    ttv_accredit_caculate_time.setVisibility(View.GONE);
                                    btn_accredit_verification_code.setText("短信已发送");
                                }
                            }
                        }
                );
    }


    /**
     * 登录授权
     */
    private void requestWXLogin(String inviter, String mobile, String verificationCode) {
        // The parameters are stored on the session controller before wxLoginAgain is called, and
        // the WeChat code passed to it is read from preferences under the key weixincode.
        WXLoginParam wxLoginParam = new WXLoginParam();
        wxLoginParam.inviteCode = inviter;
        wxLoginParam.mobile = mobile;
        wxLoginParam.validCode = verificationCode;
        SessionCreator.getSessionController().setCurrentWXLoginParam(wxLoginParam);
        SessionCreator.getSessionController().wxLoginAgain(UserAccreditActivity.this,
                PreferencesUtils.getStringByKey(UserAccreditActivity.this, "weixincode"));
    }


    /**
     * 获取验证码倒计时
     */
    private void getCaculateTime() {
        // Swaps the send button for the ticker and counts down 60 * 1000 = 60000 ms; onFinish
        // swaps them back so the user can request another code.
        btn_accredit_verification_code.setVisibility(View.GONE);
        ttv_accredit_caculate_time.setVisibility(View.VISIBLE);
        ttv_accredit_caculate_time.startInTimeMillis(60 * 1000);
        ttv_accredit_caculate_time.setTimerListener(new TimeTickerView.TimerListener() {
            @Override
            public void onTick(long remainMS) {
            }

            @Override
            public void onFinish() {
                btn_accredit_verification_code.setVisibility(View.VISIBLE);
                ttv_accredit_caculate_time.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Subscribes to this single action, which onReceiveBroadcast handles.
     */
    @Override
    protected String[] provideBroadcastActions() {
        return new String[]{"ACTION_WEIXIN_SUCCESS_AFTER"};
    }

    @Override
    protected void onReceiveBroadcast(String action, Intent intent) {
        super.onReceiveBroadcast(action, intent);
        // A successful WeChat login elsewhere closes this screen.
        if (action.equals("ACTION_WEIXIN_SUCCESS_AFTER")) {
            UserAccreditActivity.this.finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Request code 0 matches the request made from the call dialog; a denial or an empty
        // result does nothing.
        if (requestCode == 0) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                //获得授权
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:4000000000"));
                // The permission is checked once more before the call is placed; if it is still
                // missing, the method returns without calling.
                if (ContextCompat.checkSelfPermission(UserAccreditActivity.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
                startActivity(intent);

            }
        }
    }
}
