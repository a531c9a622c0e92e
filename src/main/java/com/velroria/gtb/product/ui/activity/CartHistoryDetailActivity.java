/*
 * Hosts CartHistoryDetailFragment in the base fragment-container layout. The activity holds no
 * data or listeners of its own and finishes on back.
 */
package com.velroria.gtb.product.ui.activity;

import android.os.Bundle;
import android.view.KeyEvent;

import com.velroria.gtb.R;
import com.velroria.gtb.product.ui.fragment.CartHistoryDetailFragment;

public class CartHistoryDetailActivity extends GtbBaseActivity {

    @Override
    protected void initView(Bundle savedInstanceState) {

        //历史购物车详情
        if (savedInstanceState == null) {
            CartHistoryDetailFragment cartHistoryDetailFragment = new CartHistoryDetailFragment();
            // The fragment is added with tag "content" on first creation only; the system
            // restores it afterwards.
            getSupportFragmentManager().beginTransaction().add(R.id.sdk_activity_fragment_container, cartHistoryDetailFragment, "content").commit();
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
        // This layout must provide sdk_activity_fragment_container, which initView adds the
        // fragment to.
        return R.layout.base_activity_fragment_container;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the screen and returns false, so super.onKeyDown never sees it. The check
        // reads the key code from the event, not from the keyCode parameter.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK){
            finish();
            return false;
        }
        return  super.onKeyDown(keyCode, event);
    }


}
