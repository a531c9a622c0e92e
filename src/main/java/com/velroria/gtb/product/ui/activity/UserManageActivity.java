/*
 * Profile-editing screen: initView requests the user's info, and upDateUI fills the nickname, user
 * name and company fields from the reply and keeps it in mUserInfoModel as the baseline. Text
 * watchers on the two edit fields compare their trimmed text with that baseline to enable or grey
 * out the commit button, and store space-stripped copies that form the update request. Commit
 * checks for empty input and emoji before sending, and the update reply becomes the new baseline.
 * The title bar's left button and Back both go through showHintDilog, which asks for confirmation
 * when unsaved edits exist. The fail view's refresh and a bind-completed broadcast reload the
 * info.
 */
package com.velroria.gtb.product.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renralia.gtb.base.utils.ToastUtils;
import com.renralia.gtb.customui.dialog.CustomDialogBuilder;
import com.velroria.gtb.R;
import com.velroria.gtb.api.GtbAPICallBack;
import com.velroria.gtb.model.entity.usercenter.UserInfoModel;
import com.velroria.gtb.model.request.usercenter.UpdateUserInfoParam;
import com.velroria.gtb.model.request.usercenter.UserInfoParam;
import com.velroria.gtb.product.ProductCreator;
import com.velroria.gtb.utils.ViewTextUtils;
import com.velroria.gtb.view.SimpleProgressDialog;

/**
 * 修改个人信息
 */
public class UserManageActivity extends GtbBaseActivity implements View.OnClickListener{
    /** 绑定手机*/
    private LinearLayout usermanage_bindphone;
    /**  提交修改*/
    private TextView tv_userManage_commit;
    /** 用户昵称 */
    private TextView tv_userManage_nickname;
    /** 编辑用户名称 */
    private EditText et_usermanage_username;
    /** 编辑用户公司*/
    private EditText et_usermanage_company;
    /** 绑定手机的线性布局*/
    private LinearLayout ll_usermanage_bindphone;
    /**
     * Baseline for change detection, set only by upDateUI; while it is null the watchers leave the
     * commit button alone and showHintDilog finishes at once.
     */
    private UserInfoModel mUserInfoModel;
    /** 绑定手机 */
    private TextView tv_userManage_bindPhone;
    /** 展示手机号码*/
    private TextView tv_userManage_showPhone;
    /** 编辑的用户名称*/
    private String userNamestr;
    /**绑定手机的分割线 */
    private View line_user_manage;
    /** 编辑的公司名*/
    private String companyStr;
    /** 除开上边信息的底部*/
    private LinearLayout ll_usermanage_layout;
    @Override
    protected int provideLayoutResId() {
        return R.layout.fragment_usermanage;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // usermanage_bindphone and ll_usermanage_bindphone are both looked up with the same id, so
        // they refer to one view.
        usermanage_bindphone = (LinearLayout) findViewById(R.id.ll_usermanage_bindphone);
        tv_userManage_commit = (TextView) findViewById(R.id.tv_userManage_commit);
        tv_userManage_nickname = (TextView) findViewById(R.id.tv_userManage_nickname);
        tv_userManage_bindPhone = (TextView) findViewById(R.id.tv_userManage_bindPhone);
        et_usermanage_username = (EditText) findViewById(R.id.et_usermanage_username);
        et_usermanage_company = (EditText) findViewById(R.id.et_usermanage_company);
        ll_usermanage_bindphone = (LinearLayout) findViewById(R.id.ll_usermanage_bindphone);
        tv_userManage_showPhone = (TextView) findViewById(R.id.tv_userManage_showPhone);
        ll_usermanage_layout = (LinearLayout) findViewById(R.id.ll_usermanage_layout);
        line_user_manage = findViewById(R.id.line_user_manage);
        // The form is filled asynchronously; mUserInfoModel stays null until this request
        // succeeds.
        requestGetUserInfo();
    }

    @Override
    public void onLeftClicked(){
        super.onLeftClicked();
        // Whether the screen closes is decided by showHintDilog, which may ask for confirmation
        // first.
        showHintDilog();
    }

    @Override
    protected void initListener() {
        tv_userManage_commit.setOnClickListener(this);
        et_usermanage_username.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Without loaded data there is nothing to compare against, so the button state is
                // not changed.
                if(mUserInfoModel == null){
                    return;
                }
                // Commit stays disabled only while both the user name and the company equal the
                // loaded values.
                if(s.toString().trim().equals(mUserInfoModel.userName)
                        && et_usermanage_company.getText().toString().trim().equals(mUserInfoModel.company)) {
                    // Disabled state uses the grey colour; the else branch restores the active
                    // colour.
                    tv_userManage_commit.setTextColor(getResources().getColor(R.color.simple_text_color2));
                    tv_userManage_commit.setEnabled(false);
                }
                else{
                    tv_userManage_commit.setTextColor(getResources().getColor(R.color.simple_text_color1));
                    tv_userManage_commit.setEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Removes every space, not only the outer ones, so " A B " is stored as "AB"; this
                // value, not the field text, is what requestUpdateUserInfo sends.
                userNamestr = s.toString().replaceAll(" ", "");
            }
        });
        et_usermanage_company.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same guard and rule as the user-name watcher, with the two fields swapped.
                if(mUserInfoModel == null){
                    return;
                }
                // Commit stays disabled only while both the company and the user name equal the
                // loaded values.
                if(s.toString().trim().equals(mUserInfoModel.company)
                        && et_usermanage_username.getText().toString().trim().equals(mUserInfoModel.userName)) {
                    tv_userManage_commit.setTextColor(getResources().getColor(R.color.simple_text_color2));
                    tv_userManage_commit.setEnabled(false);
                }
                else{
                    tv_userManage_commit.setTextColor(getResources().getColor(R.color.simple_text_color1));
                    tv_userManage_commit.setEnabled(true);
                }
            }
            @Override
            public void afterTextChanged(Editable s) {
                // Same space stripping as for the user name, for example "Big Co" becomes "BigCo".
                companyStr = s.toString().replaceAll(" ", "");
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    public void onClick(View v) {
        // Only the commit button is given this listener in initListener, and the bind-phone case
        // does nothing.
        switch (v.getId()){
            case R.id.ll_usermanage_bindphone://绑定手机
                break;
            case R.id.tv_userManage_commit://确认修改
                // Input is rejected as empty only when both fields are blank after trimming; one
                // blank field is allowed through.
                if(TextUtils.isEmpty(et_usermanage_username.getText().toString().trim())
                        && TextUtils.isEmpty(et_usermanage_company.getText().toString().trim())){
                    Toast.makeText(this, getString(R.string.usermanager_hint_edit), Toast.LENGTH_SHORT).show();
                }else if(ViewTextUtils.containsEmoji(et_usermanage_username.getText().toString().trim())){
                    ToastUtils.showToast(getString(R.string.order_alert_illegalChar_UserName));
                }else if(ViewTextUtils.containsEmoji(et_usermanage_company.getText().toString().trim())){
                    ToastUtils.showToast(getString(R.string.order_alert_illegalChar_UserCompany));
                }
                else {
                    // Sends only while a watcher has enabled the button, that is, while at least
                    // one field differs from the loaded values.
                    if (tv_userManage_commit.isEnabled()) {
                        requestUpdateUserInfo();
                    }
                }
                break;
        }
    }

    /**
     * 请求网络获取用户信息
     */
    private void requestGetUserInfo() {
        UserInfoParam userInfoParam = new UserInfoParam();
        // A progress dialog is shown before the request; each callback below runs once the request
        // completes.
        SimpleProgressDialog.show(this);
        ProductCreator.getProductController().getUserInfo(userInfoParam, new GtbAPICallBack(){
            @Override
            public void onSuccess(Object object) {
                super.onSuccess(object);
                // Success undoes what the failure branches hide, so a retry after an error shows
                // the form again.
                hideFailView();
                line_user_manage.setVisibility(View.VISIBLE);
                ll_usermanage_layout.setVisibility(View.VISIBLE);
                UserInfoModel userInfoModel = (UserInfoModel) object;
                upDateUI(userInfoModel);
            }

            @Override
            public void onFailed(Object object) {
                super.onFailed(object);
                showFailView();
                showNetWorkError();;
                line_user_manage.setVisibility(View.GONE);
                // INVISIBLE keeps the lower layout's space while hiding it, whereas the divider is
                // removed with GONE.
                ll_usermanage_layout.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onNoneResult() {
                // An empty result is handled exactly like a failure.
                super.onNoneResult();
                showFailView();
                showNetWorkError();;
                line_user_manage.setVisibility(View.GONE);
                ll_usermanage_layout.setVisibility(View.INVISIBLE);
            }
        });
    }

    @Override
    public void onFailViewRefesh() {
        super.onFailViewRefesh();
        // Retrying from the fail view repeats the same info request.
        requestGetUserInfo();
    }

    /**
     * 上传用户信息
     */
    private void requestUpdateUserInfo(){
        UpdateUserInfoParam updataUserInfoParam = new UpdateUserInfoParam();
        // Both values are whatever the watchers last stored; a field whose watcher never fired is
        // sent as null.
        updataUserInfoParam.userName = userNamestr;
        updataUserInfoParam.company = companyStr;
        SimpleProgressDialog.show(this);
        // Only onSuccess is overridden, so failure handling is left to GtbAPICallBack's own
        // behaviour.
        ProductCreator.getProductController().updateUserName(updataUserInfoParam, new GtbAPICallBack(){
            @Override
            public void onSuccess(Object object) {
                UserInfoModel userInfoModel = (UserInfoModel) object;
                // The reply becomes the new baseline and refills the fields, so the watchers
                // compare against the saved values from now on.
                upDateUI(userInfoModel);
                Toast.makeText(UserManageActivity.this,getString(R.string.usermanager_edit_success), Toast.LENGTH_SHORT) .show();
            }
        });
    }

    /**
     * 重新加载UI
     * @param userInfoModel
     */
    private void upDateUI(UserInfoModel userInfoModel){
        // The new instance is replaced straight away, so a null argument leaves mUserInfoModel
        // null and the fields untouched.
        mUserInfoModel = new UserInfoModel();
        mUserInfoModel = userInfoModel;
        if(mUserInfoModel == null){
            return;
        }
        ViewTextUtils.setText(tv_userManage_nickname, userInfoModel.nickName);
        ViewTextUtils.setText(et_usermanage_username, userInfoModel.userName);
        ViewTextUtils.setText(et_usermanage_company, userInfoModel.company);
        // 把光标位置设置到末尾
        et_usermanage_username.setSelection(et_usermanage_username.getText().toString().trim().length());
        // Trimmed length is used as the cursor position; with trailing spaces the cursor stops
        // before them.
        et_usermanage_company.setSelection(et_usermanage_company.getText().toString().trim().length());
    }


    /**
     * 是否展示绑定手机
     * @param userInfoModel
     */
    private void isShowBindPhone(UserInfoModel userInfoModel){
        // For a WeChat login, the row is shown with the mobile number, and its label depends on
        // whether any number is shown.
        if(userInfoModel.isWX){//判断是否为微信登录
            ll_usermanage_bindphone.setVisibility(View.VISIBLE);
            ViewTextUtils.setText(tv_userManage_showPhone, userInfoModel.mobile);
            // Reads back the displayed text, so a mobile value of only spaces counts as no number.
            if(!TextUtils.isEmpty(tv_userManage_showPhone.getText().toString().trim()))
            {
                tv_userManage_bindPhone.setText("修改");
            }
            else
            {
                tv_userManage_bindPhone.setText("绑定手机号");
            }
        }else{
            ll_usermanage_bindphone.setVisibility(View.GONE);
        }
    }

    @Override
    protected String[] provideBroadcastActions() {
        // The same action string is checked in onReceiveBroadcast; the two must match for the
        // reload to happen.
        return new String[]{ "ACTION_BIND_COMPLETED" };
    }



    @Override
    protected void onReceiveBroadcast(String action, Intent intent) {
        super.onReceiveBroadcast(action, intent);
        if(action.equals("ACTION_BIND_COMPLETED")){//绑定手机完成
            // Reloading after binding refreshes the form from the server.
            requestGetUserInfo();
        }
    }

    /**
     * 显示提示框
     */
    private void showHintDilog(){
        // Leaves without asking when each field is unchanged or blank; for example, with company
        // "X" loaded, clearing the company field still counts as no change.
        if(mUserInfoModel != null){
            String userName = et_usermanage_username.getText().toString().trim();
            String company = et_usermanage_company.getText().toString().trim();
            if(userName.equals(mUserInfoModel.userName) || TextUtils.isEmpty(userName))
            {
                if(company.equals(mUserInfoModel.company) || TextUtils.isEmpty(company))
                {
                    finish();
                }
                else
                {
                    // The left button has no listener and only dismisses, keeping the edits; the
                    // right button discards them by finishing.
                    CustomDialogBuilder customDialogBuilder = new CustomDialogBuilder(this);
                    customDialogBuilder.title(R.string.cancel_update_userinfo).leftBtn(R.string.cancel_btn, null)
                            .rightBtn(R.string.sure_btn, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    });
                    customDialogBuilder.build().show();
                }
            }
            else
            {
                // Same dialog as above, for a changed user name.
                CustomDialogBuilder customDialogBuilder = new CustomDialogBuilder(this);
                customDialogBuilder.title(R.string.cancel_update_userinfo).leftBtn(R.string.cancel_btn, null)
                        .rightBtn(R.string.sure_btn, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                });
                customDialogBuilder.build().show();
            }
        }else{
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Acts on the key-down event so one Back press shows the prompt only once.
        if(event.getAction() == KeyEvent.ACTION_DOWN){
            if(keyCode == KeyEvent.KEYCODE_BACK){
                showHintDilog();
            }
        }
        // Back is consumed, so the default back handling never finishes the screen; leaving
        // happens only through finish() in showHintDilog.
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }
}
