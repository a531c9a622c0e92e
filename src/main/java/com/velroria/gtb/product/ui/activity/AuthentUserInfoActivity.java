/*
 * Shows whether the user's identity is verified and collects a real name and ID number. initData
 * requests member info, and updataUI shows one of three panels: masked name and ID with image
 * upload status when an ID is stored, otherwise the terms panel. Accepting the terms reveals the
 * entry form, and a successful save opens AuthentUpdateImageActivity. That screen sends
 * ACTION_USERINFO_UPDATE when it closes, and this activity listens for it and reloads member info.
 */
package com.velroria.gtb.product.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renralia.gtb.base.LocalBroadcasts;
import com.renralia.gtb.base.utils.StringUtils;
import com.renralia.gtb.base.utils.ToastUtils;
import com.velroria.gtb.R;
import com.velroria.gtb.api.GtbAPICallBack;
import com.velroria.gtb.member.MemberCreator;
import com.velroria.gtb.model.entity.member.MemberEntity;
import com.velroria.gtb.model.request.member.GetMemberInfoPara;
import com.velroria.gtb.session.common.UserEntityKeeper;
import com.velroria.gtb.view.SimpleProgressDialog;

public class AuthentUserInfoActivity extends GtbBaseActivity {

    private LinearLayout dialog_ll;

    private TextView tv_name;
    private TextView tv_card;
    private TextView tv_un_update;
    private TextView tv_update;

    private EditText tv_realname;
    private EditText tv_realcard;
    private Button btn_next;

    private LinearLayout ll_authented;
    private LinearLayout save_layout;

    private TextView tv_account;

    private CheckBox rb_check;
    private Button btn_agress;

    private RelativeLayout rl_authent_clouce;

    @Override
    protected void initView(Bundle savedInstanceState) {
        ll_authented = (LinearLayout) findViewById(R.id.ll_authented);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_card = (TextView) findViewById(R.id.tv_card);
        tv_un_update = (TextView) findViewById(R.id.tv_un_update);
        tv_update = (TextView) findViewById(R.id.tv_updated);
        save_layout = (LinearLayout) findViewById(R.id.layout_save);
        tv_account = (TextView) findViewById(R.id.tv_account);
        tv_realname = (EditText) findViewById(R.id.tv_realname);
        tv_realcard = (EditText) findViewById(R.id.tv_realcard);
        btn_next = (Button) findViewById(R.id.btn_next);
        rl_authent_clouce = (RelativeLayout) findViewById(R.id.rl_authent_clouce);
        rb_check = (CheckBox) findViewById(R.id.rb_check);
        btn_agress = (Button) findViewById(R.id.btn_agress);
        // The account label comes from the mobile stored in the current access token.
        tv_account.setText(UserEntityKeeper.readAccessToken().getMobile());
    }

    @Override
    protected void initListener() {
        // The upload status label opens the image upload screen.
        tv_un_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               Intent intent = new Intent(AuthentUserInfoActivity.this,AuthentUpdateImageActivity.class);
               startActivity(intent);
            }
        });

        findViewById(R.id.tv_clauce).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        // The terms checkbox must be ticked; then only the entry form stays visible.
        btn_agress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!rb_check.isChecked()){
                    ToastUtils.showToast("未选中条款");
                    return;
                }
                rl_authent_clouce.setVisibility(View.GONE);
                ll_authented.setVisibility(View.GONE);
                save_layout.setVisibility(View.VISIBLE);
            }
        });

        // Both trimmed fields must be non-empty; the ID number's format is not checked here.
        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if("".equals(tv_realname.getText().toString().trim())){
                    ToastUtils.showToast("未填写姓名");
                    return;
                }
                if("".equals(tv_realcard.getText().toString().trim())){
                    ToastUtils.showToast("未填写身份证号");
                    return;
                }
                saveNameAndCard();
            }
        });

    }

    /**
     * Sends the trimmed name and ID with the token's mobile; only success moves on to the image
     * upload screen, while failure and empty results go to the base callback.
     */
    private void saveNameAndCard() {
        SimpleProgressDialog.show(this);
        GetMemberInfoPara para = new GetMemberInfoPara();
        para.cardId = tv_realcard.getText().toString().trim();
        para.customerName = tv_realname.getText().toString().trim();
        para.phone = UserEntityKeeper.readAccessToken().getMobile();
        MemberCreator.getMemberController().saveNameAndCard(para, new GtbAPICallBack() {
            @Override
            public void onSuccess(Object obj) {
                super.onSuccess(obj);
                Intent intent = new Intent(AuthentUserInfoActivity.this,AuthentUpdateImageActivity.class);
                startActivity(intent);

            }

            @Override
            public void onFailed(Object obj) {
                super.onFailed(obj);
            }

            @Override
            public void onNoneResult() {
                super.onNoneResult();
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        requestUserInfos();
    }

    /**
     * Sends an empty parameter object, and the success result is cast to MemberEntity.
     */
    private void requestUserInfos() {
        SimpleProgressDialog.show(this);
        GetMemberInfoPara para = new GetMemberInfoPara();
        MemberCreator.getMemberController().getUserInfos(para, new GtbAPICallBack() {
            @Override
            public void onSuccess(Object obj) {
                super.onSuccess(obj);
                updataUI((MemberEntity)obj);
            }

            @Override
            public void onFailed(Object obj) {
                super.onFailed(obj);
            }

            @Override
            public void onNoneResult() {
                super.onNoneResult();
            }
        });
    }

    private void updataUI(MemberEntity entity){
        // A non-empty cardId counts as verified.
        if(entity.cardId!=null && !"".equals(entity.cardId)){
            ll_authented.setVisibility(View.VISIBLE);
            rl_authent_clouce.setVisibility(View.GONE);
            save_layout.setVisibility(View.GONE);

            StringBuffer buffer = new StringBuffer();
            // Masks every character of cName except the last; for example, a three-character name
            // becomes two asterisks and then its last character.
            for(int i = 0 ; i < entity.cName.length() ; i++){
                if(i!=  entity.cName.length() - 1){
                    buffer.append("*");
                }else{
                    buffer.append(entity.cName.charAt(i));
                }
            }
            tv_name.setText(buffer.toString());

            StringBuffer buffer1 = new StringBuffer();
            // Keeps the first and last characters and masks the rest, so 123456 shows as 1****6; a
            // one-character ID shows that character once, through the i == 0 branch.
            for(int i = 0 ; i < entity.cardId.length() ; i++){
                if(i == 0){
                    buffer1.append(entity.cardId.charAt(0));
                }else if(i == entity.cardId.length() - 1){
                    buffer1.append(entity.cardId.charAt(i));
                }else{
                    buffer1.append("*");
                }
            }
            tv_card.setText(buffer1.toString());
            tv_un_update.setVisibility(View.VISIBLE);
            tv_update.setVisibility(View.GONE);

            // Chooses the label from which of the two stored card images exist, covering all four
            // combinations.
            if(StringUtils.isEmpty(entity.cardImgA) && StringUtils.isEmpty(entity.cardImgB)){
                tv_un_update.setText("未上传");
            }else if(StringUtils.isEmpty(entity.cardImgA) && !StringUtils.isEmpty(entity.cardImgB)){
                tv_un_update.setText("反面身份证已上传");
            }else if(!StringUtils.isEmpty(entity.cardImgA) && StringUtils.isEmpty(entity.cardImgB)){
                tv_un_update.setText("正面身份证已上传");
            }else{
                tv_un_update.setText("已上传");
            }
        }else{
            save_layout.setVisibility(View.GONE);
            ll_authented.setVisibility(View.GONE);
            rl_authent_clouce.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.activity_authent;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onLeftClicked() {
        super.onLeftClicked();
        // Closing this screen broadcasts ACTION_REGISTER_LOGIN, both here and from the back key.
        finish();
        LocalBroadcasts.sendLocalBroadcast("ACTION_REGISTER_LOGIN");
    }

    @Override
    public void onBackPressed() {
        finish();
        LocalBroadcasts.sendLocalBroadcast("ACTION_REGISTER_LOGIN");
    }

    @Override
    protected String[] provideBroadcastActions() {
        // Subscribes to the broadcast that AuthentUpdateImageActivity sends when it closes.
        return new String[] {
                "ACTION_USERINFO_UPDATE"
        };
    }

    @Override
    protected void onReceiveBroadcast(String action, Intent intent) {
        super.onReceiveBroadcast(action, intent);
        if(action.equals("ACTION_USERINFO_UPDATE")){
            // Fetches member info again, so the panels and the upload label reflect the new
            // images.
            requestUserInfos();
        }
    }
}
