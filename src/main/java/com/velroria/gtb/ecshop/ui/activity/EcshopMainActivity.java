/*
 * Puts one EcshopMainFragment, tagged "content", into the container view of the shared
 * fragment-container layout; this activity has no listeners or data of its own, so both hooks stay
 * empty.
 */
package com.velroria.gtb.ecshop.ui.activity;

import android.os.Bundle;

import com.velroria.gtb.R;
import com.velroria.gtb.product.ui.activity.GtbBaseActivity;
import com.velroria.gtb.ecshop.ui.fragment.EcshopMainFragment;

/**
 * Hosts EcshopMainFragment (积分商城).
 */
public class EcshopMainActivity extends GtbBaseActivity {

    @Override
    protected int provideLayoutResId() {
        return R.layout.base_activity_fragment_container;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // A null state means a fresh start; on recreation the FragmentManager brings the fragment
        // back by itself, and a second add would leave two copies in the container.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.sdk_activity_fragment_container, new EcshopMainFragment(), "content").commit();
        }
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }
}
