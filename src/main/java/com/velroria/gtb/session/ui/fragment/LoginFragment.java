/*
 * Runs the login screen, where a phone number and password are entered, with links to password
 * reset and registration and a WeChat login path. initData pre-fills both fields from the
 * "welcome" SharedPreferences and then checks READ_PHONE_STATE; once that permission is granted,
 * the device id is kept in uniqueId and sent with every login. Tapping the login button or
 * pressing the keyboard's send action copies the trimmed fields into userName and passWord, then
 * runs checkLogin, which leads to requestLogin. A successful login opens the home page, clears the
 * password and finishes the activity. WeChat login starts through the session controller, and two
 * broadcasts finish it off: one hands the returned code to wxLogin, the other closes the activity.
 */
package com.velroria.gtb.session.ui.fragment;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renralia.gtb.base.utils.Md5Util;
import com.renralia.gtb.customui.fragment.BaseFragment;
import com.velroria.gtb.R;
import com.velroria.gtb.api.GtbAPICallBack;
import com.velroria.gtb.model.request.session.LoginParam;
import com.velroria.gtb.model.request.session.SendCodeParam;
import com.velroria.gtb.model.response.session.SendCodeResult;
import com.velroria.gtb.product.ProductCreator;
import com.velroria.gtb.session.SessionCreator;
import com.velroria.gtb.session.common.CommonConstans;
import com.velroria.gtb.session.common.UserEntityKeeper;
import com.velroria.gtb.utils.DeviceUtils;
import com.velroria.gtb.utils.StringHelper;
import com.velroria.gtb.view.SimpleProgressDialog;
import com.velroria.gtb.view.TimeTickerView;

import java.util.HashMap;
import java.util.Map;

public class LoginFragment extends BaseFragment implements View.OnClickListener {


    /**
     * userName and passWord are snapshots of the fields taken at submit time. checkLogin and
     * requestLogin read these fields, not the views, so every path into checkLogin must set them
     * first.
     */
    private String userName;
    private String passWord;
    private Button btnRandom;
    private TextView tv_go_rigister;
    private Button btnLogin;
    private EditText etUserName;
    private EditText etUserPsw;
    private ImageView iv_spread, iv_cancel;
    private LinearLayout ll_login_layout, ll_login_logo;
    private TimeTickerView ttvCaculateTime;
    private TextView tv_login_weixinLogin;
    private ImageView iv_weixin_logo;
    private RelativeLayout rl_weixin_logo;
    /**
     * Holds the device id once READ_PHONE_STATE is granted. Until then it keeps its initial value,
     * and requestLogin sends whatever it holds.
     */
    private String uniqueId ="";

    /**
     * Request code passed to requestPermissions and matched again in onRequestPermissionsResult.
     */
    private static final int CHECK_PERMISSION_READ = 1;


    @Override
    protected void initData(View rootView, Bundle savedInstanceState) {
        // A stored value is only written into its field when it is non-empty, so an empty field
        // keeps its layout hint. The cursor is moved to the end of the restored user name.
        if (!getActivity().getSharedPreferences("welcome", Context.MODE_PRIVATE).getString("userName", "").equals("")) {
            etUserName.setText(getActivity().getSharedPreferences("welcome", Context.MODE_PRIVATE).getString("userName", ""));
            etUserName.setSelection(etUserName.length());
        }
        if (!getActivity().getSharedPreferences("welcome", Context.MODE_PRIVATE).getString("password", "").equals("")) {
            etUserPsw.setText(getActivity().getSharedPreferences("welcome", Context.MODE_PRIVATE).getString("password", ""));
        }

        // The permission check comes after the pre-fill, so a permission dialog doesn't hold up
        // the fields being restored.
        checkPermission();
    }




    @Override
    protected void initView(View rootView) {
        btnRandom = (Button) rootView.findViewById(R.id.btn_get_psw);
        btnLogin = (Button) rootView.findViewById(R.id.btn_login);
        etUserName = (EditText) rootView.findViewById(R.id.et_userName);
        etUserPsw = (EditText) rootView.findViewById(R.id.et_psw);
        ll_login_layout = (LinearLayout) rootView.findViewById(R.id.ll_login_layout);
        iv_cancel = (ImageView) rootView.findViewById(R.id.iv_cancel);
        iv_spread = (ImageView) rootView.findViewById(R.id.iv_spread);
        ttvCaculateTime = (TimeTickerView) rootView.findViewById(R.id.ttv_caculate_time);
        tv_go_rigister = (TextView) rootView.findViewById(R.id.tv_go_rigister);
        tv_login_weixinLogin = (TextView) rootView.findViewById(R.id.tv_login_weixinLogin);
        iv_weixin_logo = (ImageView) rootView.findViewById(R.id.iv_weixin_logo);
        rl_weixin_logo = (RelativeLayout) rootView.findViewById(R.id.ll_weixin_view);
        ll_login_logo = (LinearLayout) rootView.findViewById(R.id.ll_login_logo);
        ll_login_logo.setBackgroundColor(getActivity().getResources().getColor(R.color.simple_bg_color1));
    }

    @Override
    protected void initListener() {
        iv_spread.setOnClickListener(this);
        iv_cancel.setOnClickListener(this);
        btnRandom.setOnClickListener(this);
        btnLogin.setOnClickListener(this);
        tv_go_rigister.setOnClickListener(this);
        tv_login_weixinLogin.setOnClickListener(this);
        rl_weixin_logo.setOnClickListener(this);
        etUserPsw.setOnEditorActionListener(onEditorActionListener);
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.activity_login;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_get_psw:
                SessionCreator.getSessionFlow().enterFindPassword(getActivity());
                // Reset and register both navigate first and then clear the password field one
                // second later, so the field is empty when the user comes back.
                this.clearPsw();
            break;
            case R.id.btn_login:
                userName = etUserName.getText().toString().trim();
                passWord = etUserPsw.getText().toString().trim();
                checkLogin();
            break;
            case R.id.tv_go_rigister:
                SessionCreator.getSessionFlow().enterRegister(getActivity());
                this.clearPsw();
            break;
            case R.id.tv_login_weixinLogin:
            case R.id.ll_weixin_view:
                requestWeixinLogin();
            break;
        }

    }

    /**
     * Only IME_ACTION_SEND is handled. It submits the same way the login button does and hides the
     * keyboard, and returning true consumes the action. Any other action returns false so the
     * editor's default handling still runs.
     */
    public TextView.OnEditorActionListener onEditorActionListener = new TextView.OnEditorActionListener() {
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            /**判断是否是“发送”键*/
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                userName = etUserName.getText().toString().trim();
                passWord = etUserPsw.getText().toString().trim();
                checkLogin();
                /**隐藏软键盘*/
                hintKeyBroad();
                return true;
            }
            return false;
        }
    };

    /**
     * 验证
     */
    private void checkLogin() {
        // Checks run in order: phone empty, phone format, password empty, password length. The
        // first failure shows a toast and stops, so requestLogin runs only when every check
        // passes.
        if (TextUtils.isEmpty(userName)) {
            Toast.makeText(getActivity(), "请输入手机号码", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!StringHelper.isCellphone(userName)) {
            Toast.makeText(getActivity(), "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
            return;
        }

        if (TextUtils.isEmpty(passWord)) {
            Toast.makeText(getActivity(), "请输入密码", Toast.LENGTH_SHORT).show();
            return;
        }
        // The same StringHelper.isLength(…, 6) rule is used on the password-reset screen, so a
        // password accepted there also passes here.
        if (!StringHelper.isLength(passWord, 6)) {
            Toast.makeText(getActivity(), getString(R.string.psw_length_check), Toast.LENGTH_SHORT).show();
            return;
        }
        requestLogin();
    }

    private void hintKeyBroad() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden using the password field's window token, because that is the
        // field the send action comes from.
        imm.hideSoftInputFromWindow(etUserPsw.getWindowToken(), 0);
    }

    /**
     * MarshMallow版本之后处理，检测权限问题
     */
    private void checkPermission(){
        // If the permission is missing, a system request is made and the id is read later in
        // onRequestPermissionsResult. If it is already granted, the id is read at once.
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE}, CHECK_PERMISSION_READ);
        } else {
            uniqueId = DeviceUtils.getDeviceId(getActivity());
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case CHECK_PERMISSION_READ:
                // The length guard treats an empty result array as a denial, which happens when
                // the request is interrupted, so uniqueId keeps its earlier value.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // The permission is checked again before the device id is read, because
                    // reading it requires that permission to be granted.
                    if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                        uniqueId = DeviceUtils.getDeviceId(getActivity());
                    }
                }
                break;
        }
    }

    /**触发登陆*/
    private void requestLogin() {
        LoginParam loginParam = new LoginParam();
        loginParam.uniqueId = uniqueId;
        // The local IP is turned into a string with String.valueOf, whatever type
        // getLocalIpAddress returns.
        loginParam.intranetIP = String.valueOf(DeviceUtils.getLocalIpAddress(getActivity()));
        // As on the reset screen, only the MD5 of the trimmed password's bytes is sent.
        loginParam.password = Md5Util.makeMd5Sum(passWord.getBytes());
        loginParam.mobile = userName;

        SimpleProgressDialog.show(getActivity());

        SessionCreator.getSessionController().login(loginParam, new GtbAPICallBack() {
            @Override
            public void onSuccess(Object arg) {
                Map<String, Object> infoMap = new HashMap<>();

                infoMap.put("userId", UserEntityKeeper.readAccessToken().getId());
                // The home page is opened before this activity is finished, and clearPsw's delayed
                // clear still runs on the field's view.
                ProductCreator.getProductFlow().enterHomePage(getActivity());
                clearPsw();
                getActivity().finish();
            }

            @Override
            public void onFailed(Object arg) {
                // Failure and empty results are left to the base callback's handling.
                super.onFailed(arg);
            }

            @Override
            public void onNoneResult() {
                super.onNoneResult();
            }

        });
    }

    private void clearPsw() {
        // postDelayed runs the clear on the UI thread 1000 ms later, so it is safe to touch the
        // EditText there.
        etUserPsw.postDelayed(new Runnable() {
            @Override
            public void run() {
                etUserPsw.setText("");
            }
        }, 1000);
    }

    private void clearData() {
        etUserName.setText("");
        etUserPsw.setText("");
    }

    /**
     * 倒计时显示
     */
    private void getCaculateTime() {
        // The code button is hidden and a 60000 ms countdown takes its place; when the countdown
        // finishes it puts the button back.
        btnRandom.setVisibility(View.GONE);
        ttvCaculateTime.setVisibility(View.VISIBLE);
        ttvCaculateTime.startInTimeMillis(60 * 1000);
        ttvCaculateTime.setTimerListener(new TimeTickerView.TimerListener() {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                btnRandom.setVisibility(View.VISIBLE);
                ttvCaculateTime.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 请求网络获取验证码
     */
    private void requestRandomCode() {

        SendCodeParam sendCodeParam = new SendCodeParam();
        sendCodeParam.mobile = etUserName.getText().toString().trim();
        // Login uses the shared login code-type constant, not the literal that the reset screen
        // uses.
        sendCodeParam.codeType = CommonConstans.CODE_TYPE_LOGIN;
        SimpleProgressDialog.show(getActivity());

        SessionCreator.getSessionController().sendRandomCode(sendCodeParam, new GtbAPICallBack() {
            @Override
            public void onSuccess(Object arg) {
                getCaculateTime();
            }

            @Override
            public void onFailed(Object arg) {
                SendCodeResult sendCodeResult = (SendCodeResult) arg;

                // Code 300004 restores the button with the text "SMS sent", and code 200012 opens
                // registration.
                if (sendCodeResult.code == 300004) {
                    btnRandom.setVisibility(View.VISIBLE);
                    ttvCaculateTime.setVisibility(View.GONE);
                    btnRandom.setText("短信已发送");
                } else if (sendCodeResult.code == 200012) {
                    //访问注册界面
                    SessionCreator.getSessionFlow().enterRegister(getActivity());
                }
                // The server's desc text is shown as a toast for every failure code, including the
                // two handled above.
                Toast.makeText(getActivity(), sendCodeResult.desc, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**请求微信登陆*/
    private void requestWeixinLogin() {
        // The dialog is shown before the WeChat flow starts; the result comes back later through
        // the broadcasts below.
        SimpleProgressDialog.show(getActivity());
        SessionCreator.getSessionController().startWeiXinLogin(getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected String[] provideBroadcastActions() {
        // Names of the broadcast actions this fragment subscribes to. onReceiveBroadcast compares
        // against these same exact strings.
        return new String[]{"ACTION_WEIXIN_LOGIN_SUCCESS", "ACTION_WEIXIN_SUCCESS_AFTER"};
    }

    @Override
    protected void onReceiveBroadcast(String action, Intent intent) {
        super.onReceiveBroadcast(action, intent);
        //微信登陆
        if (action.equals("ACTION_WEIXIN_LOGIN_SUCCESS")) {
            SimpleProgressDialog.show(getActivity());
            SessionCreator.getSessionController().wxLogin(getActivity(), intent.getStringExtra("TAG_WEIXIN_LOGIN_CODE"));
        }
        //微信登陆回来 关闭掉页面
        if (action.equals("ACTION_WEIXIN_SUCCESS_AFTER")) {
                    // After the WeChat login completes, the login activity closes so that back
                    // navigation does not return to it.
                    getActivity().finish();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
