/*
 * Invitation-code login screen. The user either enters an invite code to start WeChat login, or
 * confirms a dialog that opens the dialer with the customer service number. An empty code only
 * shows a toast. A non-empty code is put into a WXLoginParam on the session controller, WeChat
 * login is started, and the hosting activity is finished. initListener and onClick both
 * dereference the buttons and field that initView binds, so initView has to run first.
 */
package com.velroria.gtb.session.ui.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.renralia.gtb.customui.dialog.CustomDialogBuilder;
import com.renralia.gtb.customui.fragment.BaseFragment;
import com.velroria.gtb.R;
import com.velroria.gtb.model.request.session.WXLoginParam;
import com.velroria.gtb.session.SessionCreator;

/**
 * 授权登录页面
 */
public class UserAccreditFragment extends BaseFragment implements View.OnClickListener {

    private EditText et_accredit_inviteCode;
    private Button btn_accredit_inviteCode;
    private Button btn_accredit_login;

    /**
     * 提供布局的id
     */
    @Override
    protected int provideLayoutResId() {
        return R.layout.activity_user_accredit;
    }

    /**
     * 初始化控件
     */
    @Override
    protected void initView(View view) {
        et_accredit_inviteCode = (EditText) view.findViewById(R.id.et_accredit_inviter);
        btn_accredit_inviteCode = (Button) view.findViewById(R.id.btn_call_service);
        btn_accredit_login = (Button) view.findViewById(R.id.btn_accredit_login);
    }

    /**
     * 初始化控件监听
     */
    @Override
    protected void initListener() {
        // Both buttons are looked up in initView; if it has not run yet, these calls throw
        // NullPointerException.
        btn_accredit_inviteCode.setOnClickListener(this);
        btn_accredit_login.setOnClickListener(this);
    }

    @Override
    protected void initData(View view, Bundle savedInstanceState) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_call_service:
                //客服电话
                CustomDialogBuilder builder = new CustomDialogBuilder(getActivity());
                // The left button has no listener of its own. Dialing happens only from the right,
                // confirming button.
                builder.title(R.string.call_server_title)
                        .leftBtn(R.string.cancel_btn, null)
                        .rightBtn(R.string.sure_btn, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // ACTION_DIAL opens the dialer with the number filled in and needs
                                // no runtime permission; it runs only after the user confirms in
                                // this dialog.
                                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:4000000000"));
                                getActivity().startActivity(intent);
                            }
                        });
                builder.build().show();
                break;

            case R.id.btn_accredit_login:
                // The code is trimmed, so input made only of spaces counts as empty and is
                // rejected.
                String inviteCode = et_accredit_inviteCode.getText().toString().trim();
                if (TextUtils.isEmpty(inviteCode)) {
                    Toast.makeText(getActivity(), "请拨打客服获取邀请码", Toast.LENGTH_SHORT).show();
                    return;
                }
                requestWXLogin(inviteCode);
                // The activity finishes right after login is started. This screen never waits for
                // the login result, and an empty code never reaches this line.
                getActivity().finish();
                break;
        }
    }

    /**
     * 点击左边回退键回调  退出页面
     */
    @Override
    public void onLeftClicked() {
        super.onLeftClicked();
        // The hosting activity is closed after the base class handles the left click.
        getActivity().finish();
    }

    /**
     * 发起微信第三方登录
     */
    private void requestWXLogin(String inviteCode) {
        // Only the invite code is filled in. It is stored on the session controller before
        // startWeiXinLogin, so it is already set when the login flow begins.
        WXLoginParam wxLoginParam = new WXLoginParam();
        wxLoginParam.inviteCode = inviteCode;
        SessionCreator.getSessionController().setCurrentWXLoginParam(wxLoginParam);
        SessionCreator.getSessionController().startWeiXinLogin(getActivity());
    }
}
