/*
 * Hosts the replenish-address editing fragment in the shared fragment container layout and has no
 * data or listeners of its own. On Back, it sends the local broadcast
 * ACTION_EDIT_REPLENISH_ADDRESS and then closes itself.
 */
package com.velroria.gtb.product.ui.activity;

import android.os.Bundle;
import android.view.KeyEvent;

import com.renralia.gtb.base.LocalBroadcasts;
import com.velroria.gtb.R;
import com.velroria.gtb.product.ui.fragment.EditReplenishAddressFragment;

public class EditReplenishAddressActivity extends GtbBaseActivity {


    @Override
    protected void initView(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            EditReplenishAddressFragment editReplenishAddressFragment = new EditReplenishAddressFragment();
            // The fragment is added under the tag "content" into the shared container layout on
            // first creation only; the system restores it afterwards.
            getSupportFragmentManager().beginTransaction().add(R.id.sdk_activity_fragment_container, editReplenishAddressFragment, "content").commit();
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void initListener() {

    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.base_activity_fragment_container;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here: the broadcast goes out before finish, and false is returned
        // without the base handling. Other keys go to the base class.
        if (keyCode == KeyEvent.KEYCODE_BACK ) {
            LocalBroadcasts.sendLocalBroadcast("ACTION_EDIT_REPLENISH_ADDRESS");
            finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
