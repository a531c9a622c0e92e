/*
 * Runs the registration screen: initView binds the widgets from the layout given by
 * provideLayoutResId, initListener wires the clicks, and onClick routes each click by view id to
 * calling service, going back to login, requesting an SMS code or registering. Registration first
 * runs checkRequestRegister, which builds a LoginParam from the fields or shows a toast and
 * returns null, then sends the param through the session controller and offers identity
 * verification on success. A successful code request swaps the code button for a 60-second
 * countdown. The agreement flag isSelect is set by its image toggle and read by the validation
 * step, and three broadcast actions can close the hosting activity.
 */
package com.velroria.gtb.session.ui.fragment;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.renralia.gtb.base.utils.Md5Util;
import com.renralia.gtb.customui.dialog.CustomDialogBuilder;
import com.renralia.gtb.customui.fragment.BaseFragment;
import com.velroria.gtb.R;
import com.velroria.gtb.api.GtbAPICallBack;
import com.velroria.gtb.model.request.session.LoginParam;
import com.velroria.gtb.model.request.session.LogonParam;
import com.velroria.gtb.model.request.session.SendCodeParam;
import com.velroria.gtb.model.response.session.SendCodeResult;
import com.velroria.gtb.product.ProductCreator;
import com.velroria.gtb.product.ui.activity.AuthentUserInfoActivity;
import com.velroria.gtb.session.SessionCreator;
import com.velroria.gtb.session.common.CommonConstans;
import com.velroria.gtb.umen.StatisticsUtils;
import com.velroria.gtb.utils.StringHelper;
import com.velroria.gtb.view.SimpleProgressDialog;
import com.velroria.gtb.view.TimeTickerView;

/***
 * Description	: 注册
 */
public class RegisterFragment extends BaseFragment implements View.OnClickListener {
    /**
     * View references are filled by initView and used by the listeners and callbacks, so initView
     * must run before initListener.
     */
    private Button btnRegister, btnGetRandom, btnGetInviteCode;
    private EditText etPassword, etInviteCode, etUserName;
    /**
     * Countdown shown in place of btnGetRandom while a sent code is still fresh; the two views are
     * kept so that only one is visible at a time.
     */
    private TimeTickerView ttvCaculateTime;
    private TextView tv_back_login;
    private EditText verification_et;
    private ImageView img_xieyi;
    /**
     * Whether the user has ticked the agreement; it starts false, so registration is refused until
     * the image is tapped once.
     */
    private boolean isSelect = false;
    private TextView tv_xieyi;

    /**
     * Sends an empty LogonParam with a plain GtbAPICallBack, so no result is handled here.
     */
    private void requestLogon() {
        LogonParam param = new LogonParam();
        SessionCreator.getSessionController().logon(param, new GtbAPICallBack());
    }


    @Override
    protected void initView(View view) {

        btnRegister = (Button) view.findViewById(R.id.btn_register);
        btnGetRandom = (Button) view.findViewById(R.id.find_verifi_btn);
        btnGetInviteCode = (Button) view.findViewById(R.id.btn_call_service);

        etUserName = (EditText) view.findViewById(R.id.et_rigister_userName);
        etPassword = (EditText) view.findViewById(R.id.et_rigister_psw);
        etInviteCode = (EditText) view.findViewById(R.id.et_rigister_inviter);

        ttvCaculateTime = (TimeTickerView) view.findViewById(R.id.ttv_rigister_caculate_time);
        tv_back_login = (TextView) view.findViewById(R.id.tv_back_login);
        verification_et = (EditText) view.findViewById(R.id.find_verification_et);
        img_xieyi = (ImageView) view.findViewById(R.id.img_xieyi);
        tv_xieyi = (TextView) view.findViewById(R.id.tv_xieyi);
    }

    @Override
    protected void initListener() {
        btnGetRandom.setOnClickListener(this);
        btnGetInviteCode.setOnClickListener(this);
        tv_back_login.setOnClickListener(this);
        // Stores the web-page title and a null URL on the shared product controller before the
        // common web view is opened.
        tv_xieyi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProductCreator.getProductController().setH5Title("用户协议和隐私条款");
                ProductCreator.getProductController().setRequestH5Url(null);
                ProductCreator.getProductFlow().enterCommWebView(RegisterFragment.this.getActivity());
            }
        });
        // Flips isSelect on each tap and swaps the image to match, so the checkbox picture and the
        // flag stay in step.
        img_xieyi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isSelect) {
                    isSelect = true;
                    img_xieyi.setImageResource(R.drawable.checkbtn_press);
                } else {
                    isSelect = false;
                    img_xieyi.setImageResource(R.drawable.checkbtn_normal);
                }
            }
        });
        btnRegister.setOnClickListener(this);
    }

    @Override
    protected void initData(View view, Bundle savedInstanceState) {

    }


    /**
     * One listener serves four views, and the case is chosen by view id; the field values are read
     * before the switch on every click.
     */
    @Override
    public void onClick(View v) {

        String userName = etUserName.getText().toString().trim();
        String password = etPassword.getText().toString().trim();
        String inviteCode = etInviteCode.getText().toString().trim();
        String verification = verification_et.getText().toString().trim();

        switch (v.getId()) {
            //获取邀请码
            case R.id.btn_call_service:
                CustomDialogBuilder customDialogBuilder = new CustomDialogBuilder(getActivity());
                customDialogBuilder.title(getResources().getColor(com.velroria.gtb.R.color.simple_text_color3), getResources().getString(com.velroria.gtb.R.string.call_server_title))
                        .leftBtn(getResources().getColor(com.velroria.gtb.R.color.simple_text_color1), getResources().getString(com.velroria.gtb.R.string.cancel_btn), null)
                        .rightBtn(getResources().getColor(com.velroria.gtb.R.color.simple_text_color1), getResources().getString(com.velroria.gtb.R.string.call_btn), new DialogInterface.OnClickListener() {
                            // With CALL_PHONE granted the number is called directly; without it
                            // the same tel URI opens the dialer through ACTION_DIAL, which needs
                            // no permission, so the user still reaches the number.
                            public void onClick(DialogInterface dialog, int i) {
                                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + "4000000000"));
                                if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                                    getActivity().startActivity(new Intent(Intent.ACTION_DIAL, intent.getData()));
                                    return;
                                }
                                getActivity().startActivity(intent);
                            }
                        });
                customDialogBuilder.build().show();

                break;
            //去登录
            case R.id.tv_back_login:
                SessionCreator.getSessionFlow().enterNormalLogin(getActivity());
                break;

            //注册
            case R.id.btn_register:
                requestRegister();
                break;
            //获取验证码
            case R.id.find_verifi_btn:
                // The code is only requested for a non-empty phone number that passes
                // StringHelper.isCellphone; otherwise a toast is shown and no request is sent.
                if (TextUtils.isEmpty(userName)) {
                    Toast.makeText(getActivity(), "请输入手机号码", Toast.LENGTH_SHORT).show();
                } else if (!StringHelper.isCellphone(userName)) {
                    Toast.makeText(getActivity(), "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
                } else
                    requestRandomCode();
                break;

            default:
                break;
        }

    }


    /**
     * Back action on this screen goes to the normal login flow after the base handling.
     */
    @Override
    public void onLeftClicked() {
        super.onLeftClicked();
        SessionCreator.getSessionFlow().enterNormalLogin(getActivity());
    }

    /***
     * Description	: 验证填写的注册信息
     */
    private LoginParam checkRequestRegister() {
        LoginParam param = new LoginParam();
        String userName = etUserName.getText().toString().trim();
        String password = etPassword.getText().toString().trim();
        String inviteCode = etInviteCode.getText().toString().trim();
        String verificationCode = verification_et.getText().toString().trim();
        // Checks run in a fixed order and stop at the first failure: agreement, phone empty, phone
        // format, invite code, verification code, password empty, password length. For example,
        // with the agreement ticked and a valid phone but an empty invite code, only the
        // invite-code toast appears and null is returned.
        if (!isSelect) {
            Toast.makeText(getActivity(), "请选中协议", Toast.LENGTH_SHORT).show();
            return null;
        } else if (TextUtils.isEmpty(userName)) {
            Toast.makeText(getActivity(), "请输入手机号码", Toast.LENGTH_SHORT).show();
            return null;

        } else {
            if (StringHelper.isCellphone(userName)) {
                param.mobile = userName;
            } else {
                Toast.makeText(getActivity(), "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
                return null;
            }

        }
        if (TextUtils.isEmpty(inviteCode)) {
            Toast.makeText(getActivity(), "请输入邀请码", Toast.LENGTH_SHORT).show();
            return null;
        } else
            param.inviteCode = inviteCode;

        if (TextUtils.isEmpty(verificationCode)) {
            Toast.makeText(getActivity(), "请输入验证码", Toast.LENGTH_SHORT).show();
            return null;
        } else
            param.validCode = verificationCode;

        if (TextUtils.isEmpty(password)) {
            Toast.makeText(getActivity(), "请输入密码", Toast.LENGTH_SHORT).show();
            return null;
        } else if (!StringHelper.isLength(password, 6)) {
            Toast.makeText(getActivity(), getString(R.string.psw_length_check), Toast.LENGTH_SHORT).show();
            return null;
        }else{
            // The password is not sent as typed; the param carries the MD5 sum of its bytes in the
            // platform default charset.
            param.password = Md5Util.makeMd5Sum(password.getBytes());
        }
        return param;
    }

    private void requestRegister() {
        // A null result means a toast has already been shown, so the method returns without
        // showing the progress dialog or sending a request.
        final LoginParam param = checkRequestRegister();

        if (param == null)
            return;
        SimpleProgressDialog.show(getActivity());
        SessionCreator.getSessionController().register(param, new GtbAPICallBack() {
            @Override
            public void onSuccess(Object data) {
                // After a successful registration the user chooses between the home page and
                // identity verification.
                CustomDialogBuilder customDialogBuilder = new CustomDialogBuilder(getActivity());
                customDialogBuilder.title("实名认证可以使用授信权益，要实名认证吗")
                        .leftBtn(R.string.cancel_btn, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Cancel leaves registration by opening the home page and
                                // finishing the hosting activity.
                                ProductCreator.getProductFlow().enterHomePage(getActivity());
                                getActivity().finish();
                            }
                        })
                        .rightBtn(R.string.sure_btn, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Confirm opens AuthentUserInfoActivity with the boolean extra tag
                                // set to true, and the hosting activity is not finished here.
                                Intent intent = new Intent(getActivity(), AuthentUserInfoActivity.class);
                                intent.putExtra("tag", true);
                                startActivity(intent);
                            }
                        });
                customDialogBuilder.build().show();
            }

            @Override
            public void onFailed(Object data) {
                // Both failure paths keep the base callback handling and then record a register
                // statistics event.
                super.onFailed(data);
                StatisticsUtils.umenStart(getActivity(), "register", null);
            }

            @Override
            public void onNoneResult() {
                super.onNoneResult();
                StatisticsUtils.umenStart(getActivity(), "register", null);
            }
        });
    }

    /**
     * Description	: 获取验证码倒计时
     */
    private void getCaculateTime() {
        // The button is hidden before the countdown starts, so a second code cannot be requested
        // until onFinish brings it back.
        btnGetRandom.setVisibility(View.GONE);
        ttvCaculateTime.setVisibility(View.VISIBLE);
        // 60000 ms gives a 60-second wait.
        ttvCaculateTime.startInTimeMillis(60000);
        ttvCaculateTime.setTimerListener(new TimeTickerView.TimerListener() {
            @Override
            public void onTick(long remainTime) {

            }

            @Override
            public void onFinish() {
                // When the countdown ends the views are swapped back, restoring the code button.
                btnGetRandom.setVisibility(View.VISIBLE);
                ttvCaculateTime.setVisibility(View.GONE);
            }
        });
    }

    // 请求验证码
    private void requestRandomCode() {
        SendCodeParam param = new SendCodeParam();
        // The code type marks this as a registration code, and the mobile is read again from the
        // field at request time.
        param.codeType = CommonConstans.CODE_TYPE_REGISTER;
        param.mobile = etUserName.getText().toString().trim();
        SimpleProgressDialog.show(getActivity());
        SessionCreator.getSessionController().sendRandomCode(param, new GtbAPICallBack() {
            @Override
            public void onSuccess(Object data) {
                getCaculateTime();
            }

            @Override
            public void onFailed(Object data) {
                // The failure payload is taken to be a SendCodeResult; its code picks an extra
                // action, and its desc is shown as a toast in every case.
                SendCodeResult result = (SendCodeResult) data;
                // For code 300004 the button is shown again with text saying the SMS was sent, and
                // the countdown is hidden.
                if (result.code == 300004) {
                    btnGetRandom.setVisibility(View.VISIBLE);
                    ttvCaculateTime.setVisibility(View.GONE);
                    btnGetRandom.setText("短信已发送");
                } else if (result.code == 200011) {
                    // For code 200011 the screen moves to the normal login flow.
                    SessionCreator.getSessionFlow().enterNormalLogin(getActivity());
                }
                Toast.makeText(getActivity(), result.desc, Toast.LENGTH_SHORT).show();
            }
        });
    }

    // 重写广播监听
    @Override
    protected String[] provideBroadcastActions() {
        // The fragment receives only these three actions in onReceiveBroadcast.
        return new String[]{"ACTION_WEIXIN_LOGIN_SUCCESS", "ACTION_WEIXIN_SUCCESS_AFTER", "ACTION_REGISTER_LOGIN"};
    }

    // 处理广播消息
    @Override
    protected void onReceiveBroadcast(String action, Intent intent) {
        super.onReceiveBroadcast(action, intent);
        // Each action is tested by its own if, not an else chain, so exactly one branch runs for a
        // given action string.
        if (action.equals("ACTION_WEIXIN_LOGIN_SUCCESS")) {
            // ACTION_WEIXIN_LOGIN_SUCCESS only shows the progress dialog and leaves the activity
            // open.
            SimpleProgressDialog.show(getActivity());
        }
        if (action.equals("ACTION_WEIXIN_SUCCESS_AFTER")) {
            // ACTION_WEIXIN_SUCCESS_AFTER finishes the activity without opening another screen.
            getActivity().finish();
        }
        if (action.equals("ACTION_REGISTER_LOGIN")) {
            // ACTION_REGISTER_LOGIN goes to the home page before finishing, like the cancel choice
            // after registering.
            ProductCreator.getProductFlow().enterHomePage(getActivity());
            getActivity().finish();
        }
    }

    /**
     * Layout inflated for this fragment; every id looked up in initView must exist in it.
     */
    @Override
    protected int provideLayoutResId() {
        return R.layout.activity_register;
    }

    /**
     * The lifecycle overrides only call super and add no behaviour of their own.
     */
    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

}
