package com.velroria.gtb.product.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.renralia.gtb.statistics.util.Utils;
import com.velroria.gtb.R;
import com.velroria.gtb.product.ProductCreator;
import com.velroria.gtb.session.SessionCreator;

/**
 * 设置: the app's version, the about page, and log out, which clears the stored login; the
 * screens then close and the login screen opens (GtbBaseActivity).
 */
public class SettingActivity extends GtbBaseActivity implements View.OnClickListener {

    @Override
    protected int provideLayoutResId() {
        return R.layout.activity_setting;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        ((TextView) findViewById(R.id.tv_setting_version)).setText("V" + Utils.getVersion());
    }

    @Override
    protected void initListener() {
        findViewById(R.id.rl_setting_about).setOnClickListener(this);
        findViewById(R.id.btn_setting_logout).setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    public void onLeftClicked() {
        super.onLeftClicked();
        finish();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rl_setting_about) {
            ProductCreator.getProductFlow().enterAbout(this, "SettingActivity");
        } else if (v.getId() == R.id.btn_setting_logout) {
            // The logout broadcast closes the screens and opens the login screen.
            SessionCreator.getSessionController().logout();
        }
    }
}
