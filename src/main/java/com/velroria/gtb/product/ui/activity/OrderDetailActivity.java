/*
 * Shows one order's details. If the launch intent names an order, that order is set as the
 * controller's current detail order. OrderDetailFragment, added under the tag "content", then
 * reads it from the controller, so the controller's current order is the state shared between
 * them.
 */
package com.velroria.gtb.product.ui.activity;

import android.os.Bundle;

import com.velroria.gtb.R;
import com.velroria.gtb.model.entity.order.OrderDetailModel;
import com.velroria.gtb.product.ProductCreator;
import com.velroria.gtb.product.ui.fragment.OrderDetailFragment;

/**
 * Hosts OrderDetailFragment (订单详情).
 */
public class OrderDetailActivity extends GtbBaseActivity {

    @Override
    protected int provideLayoutResId() {
        return R.layout.base_activity_fragment_container;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // A push notification names its order (MyReceiver): that order becomes the one the
        // fragment requests.
        if (getIntent().hasExtra("orderId")) {
            OrderDetailModel order = new OrderDetailModel();
            // The extra is read as an int and turned into the string id the model holds; an extra
            // stored with another type yields "0".
            order.id = String.valueOf(getIntent().getIntExtra("orderId", 0));
            // Set before the fragment is added, and also on restore, so the fragment always finds
            // the order from the intent when the extra is present.
            ProductCreator.getProductController().setCurrentDetailOrder(order);
        }
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.sdk_activity_fragment_container, new OrderDetailFragment(), "content").commit();
        }
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }
}
