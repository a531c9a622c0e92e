/*
 * Opens the new-address form by adding AddAddressV2Fragment to the shared container layout under
 * the tag "content". The listener and data hooks are empty because the fragment owns the form and
 * its requests.
 */
package com.velroria.gtb.product.ui.activity;

import android.os.Bundle;

import com.velroria.gtb.R;
import com.velroria.gtb.product.ui.fragment.AddAddressV2Fragment;

/**
 * Hosts AddAddressV2Fragment (新增收货地址).
 */
public class AddAddressActivity extends GtbBaseActivity {

    @Override
    protected int provideLayoutResId() {
        return R.layout.base_activity_fragment_container;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Skipped when restoring from saved state, because the fragment manager re-creates the
        // fragment it had, and adding one more would put two forms in the container.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.sdk_activity_fragment_container, new AddAddressV2Fragment(), "content").commit();
        }
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }
}
