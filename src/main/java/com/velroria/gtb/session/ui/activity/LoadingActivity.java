/*
 * Launcher screen that waits LOADING_TIME on a handler, then picks the next screen: welcome pages
 * while the "welcome" preferences flag is unset, login when the stored access token is empty,
 * otherwise the home page. The flag is the one WelcomeActivity writes.
 */
package com.velroria.gtb.session.ui.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;

import com.velroria.gtb.R;
import com.velroria.gtb.product.ProductCreator;
import com.velroria.gtb.product.ui.activity.GtbBaseActivity;
import com.velroria.gtb.session.SessionCreator;
import com.velroria.gtb.session.common.UserEntityKeeper;

/**
 * The launcher: shows the loading screen, then goes on to the welcome pages on the first run,
 * to login when no login is stored, or to the home page.
 */
public class LoadingActivity extends GtbBaseActivity {

    /**
     * In milliseconds, so the loading screen stays 1.5 s before mGoOn runs.
     */
    static final long LOADING_TIME = 1500;
    private final Handler mHandler = new Handler();

    private final Runnable mGoOn = new Runnable() {
        @Override
        public void run() {
            SharedPreferences sp = getSharedPreferences("welcome", MODE_PRIVATE);
            // Defaults to false, so a fresh install with no preferences file yet goes to the
            // welcome pages first.
            if (!sp.getBoolean(WelcomeActivity.KEY_WELCOME_SHOWN, false)) {
                SessionCreator.getSessionFlow().enterWelcome(LoadingActivity.this);
            } else if (UserEntityKeeper.readAccessToken().getToken().isEmpty()) {
                SessionCreator.getSessionFlow().enterNormalLogin(LoadingActivity.this);
            } else {
                ProductCreator.getProductFlow().enterHomePage(LoadingActivity.this);
            }
            // Finishing takes the loading screen off the back stack, so Back from the next screen
            // does not return here.
            finish();
        }
    };

    @Override
    protected int provideLayoutResId() {
        return R.layout.activity_loading;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        mHandler.postDelayed(mGoOn, LOADING_TIME);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops mGoOn if it is still pending, so a screen closed within the delay does not open
        // another one afterwards.
        mHandler.removeCallbacks(mGoOn);
    }
}
