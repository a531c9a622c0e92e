package com.velroria.gtb.product.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.renralia.gtb.base.LocalBroadcasts;
import com.renralia.gtb.customui.activity.BaseActivity;
import com.velroria.gtb.session.SessionCreator;
import com.velroria.gtb.session.controller.SessionActionConstants;

/**
 * The app's activity base: every screen of the app extends it and gets BaseActivity's layout,
 * hook order, title bar, fail view and broadcast handling. When the login is cleared
 * (SESSION_LOGOUT: log out, or a reply saying the token is invalid) the screens close and the one
 * in front opens the login screen.
 */
public abstract class GtbBaseActivity extends BaseActivity {

    private boolean mInFront;

    private final BroadcastReceiver mLogoutReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (mInFront) {
                SessionCreator.getSessionFlow().enterNormalLogin(GtbBaseActivity.this);
            }
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LocalBroadcasts.registerLocalReceiver(mLogoutReceiver, SessionActionConstants.SESSION_LOGOUT);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mInFront = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        mInFront = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcasts.unregisterLocalReceiver(mLogoutReceiver);
    }
}
