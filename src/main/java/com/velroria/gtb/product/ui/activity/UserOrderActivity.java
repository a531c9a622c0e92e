package com.velroria.gtb.product.ui.activity;

import android.os.Bundle;

import com.velroria.gtb.R;
import com.velroria.gtb.product.ui.fragment.UserOrderFragment;

/**
 * Hosts UserOrderFragment in the shared fragment container layout.
 */
public class UserOrderActivity extends GtbBaseActivity {
    @Override
    protected int provideLayoutResId() {
        return R.layout.base_activity_fragment_container;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // A new fragment is added under tag "content" only on first creation; after recreation the restored one is kept.
        if (savedInstanceState == null) {
            UserOrderFragment fragment = new UserOrderFragment();
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.sdk_activity_fragment_container, fragment, "content").commit();
        }
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
