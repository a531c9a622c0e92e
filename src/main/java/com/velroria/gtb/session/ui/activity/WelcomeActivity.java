/*
 * First-run screen: a ViewPager of solid-colour pages, each showing the launcher icon, plus login
 * and register buttons that open the chosen flow and close this screen. Loading it stores the
 * shown flag in the "welcome" preferences, which LoadingActivity reads to skip these pages on
 * later launches.
 */
package com.velroria.gtb.session.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.velroria.gtb.R;
import com.velroria.gtb.product.ui.activity.GtbBaseActivity;
import com.velroria.gtb.session.SessionCreator;
import com.velroria.gtb.session.ui.adapter.WelcomeAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The first run's welcome pages (WelcomeAdapter), leading to login or register. Once shown they
 * are not shown again.
 */
public class WelcomeActivity extends GtbBaseActivity implements View.OnClickListener {

    /**
     * Shared with LoadingActivity; both sides must also use the same "welcome" preferences file,
     * or the check never sees this write.
     */
    static final String KEY_WELCOME_SHOWN = "welcomeShown";
    /**
     * One page per colour, so adding a colour adds a page; each is ARGB with full alpha 0xFF.
     */
    private static final int[] PAGE_COLORS = {0xFFFFA726, 0xFF42A5F5, 0xFF66BB6A};

    @Override
    protected int provideLayoutResId() {
        return R.layout.activity_welcome;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        List<ImageView> pages = new ArrayList<ImageView>();
        for (int color : PAGE_COLORS) {
            ImageView page = new ImageView(this);
            page.setBackgroundColor(color);
            page.setImageResource(R.drawable.ic_launcher);
            page.setScaleType(ImageView.ScaleType.CENTER);
            pages.add(page);
        }
        ((ViewPager) findViewById(R.id.vp_welcome)).setAdapter(new WelcomeAdapter(this, pages));
    }

    @Override
    protected void initListener() {
        findViewById(R.id.btn_welcome_login).setOnClickListener(this);
        findViewById(R.id.btn_welcome_register).setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Set when the screen loads rather than on a button press, so leaving without choosing
        // still marks the pages as shown; apply() writes in the background.
        getSharedPreferences("welcome", MODE_PRIVATE).edit().putBoolean(KEY_WELCOME_SHOWN, true).apply();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_welcome_login) {
            SessionCreator.getSessionFlow().enterNormalLogin(this);
        } else {
            // Only the two buttons get this listener, so any id other than login means register.
            SessionCreator.getSessionFlow().enterRegister(this);
        }
        // Closing here keeps Back on the next screen from returning to the welcome pages.
        finish();
    }
}
