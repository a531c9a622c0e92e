/*
 * Puts one JiFenManageFragment, tagged "content", into the container view of the shared
 * fragment-container layout; initListener and initData stay empty because the fragment does that
 * work.
 */
package com.velroria.gtb.ecshop.ui.activity;

import android.os.Bundle;

import com.velroria.gtb.R;
import com.velroria.gtb.product.ui.activity.GtbBaseActivity;
import com.velroria.gtb.ecshop.ui.fragment.JiFenManageFragment;

/**
 * Hosts JiFenManageFragment (积分管理).
 */
public class JiFenManageActivity extends GtbBaseActivity {

    @Override
    protected int provideLayoutResId() {
        return R.layout.base_activity_fragment_container;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Skipped on recreation, when the FragmentManager has already restored the fragment;
        // adding it again would leave two copies in the container.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.sdk_activity_fragment_container, new JiFenManageFragment(), "content").commit();
        }
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }
}
