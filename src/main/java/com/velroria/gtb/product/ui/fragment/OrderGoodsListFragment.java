/*
 * Lists the goods of the product controller's current cart. initData creates the adapter, attaches
 * it to the list and calls setData, which refreshes the adapter only when a current cart exists.
 */
package com.velroria.gtb.product.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.renralia.gtb.customui.fragment.BaseFragment;
import com.velroria.gtb.R;
import com.velroria.gtb.model.entity.cart.CartEntity;
import com.velroria.gtb.product.ProductCreator;
import com.velroria.gtb.product.ui.adapter.GoodListAdapter;

public class OrderGoodsListFragment extends BaseFragment {
    private ListView order_goods_list;
    private GoodListAdapter adapter;

    @Override
    protected int provideLayoutResId() {
        return R.layout.fragment_order_goods_list;
    }

    @Override
    protected void initView(View rootView) {
        order_goods_list = (ListView) rootView.findViewById(R.id.order_goods_list);
    }

    @Override
    protected void initData(View rootView, Bundle savedInstanceState) {
        // The adapter is attached before setData runs, so its refresh reaches this list.
        adapter = new GoodListAdapter(getActivity(), null);
        order_goods_list.setAdapter(adapter);
        setData();
    }

    @Override
    protected void initListener() {

    }

    private void setData() {
        CartEntity cartEntity = ProductCreator.getProductController().getCurrentCart();
        // The cart serves only as a null check; trasforData takes no argument, so nothing from the
        // cart is passed on here.
        if (cartEntity != null) {
            adapter.trasforData();
        }
    }

    @Override
    public void onLeftClicked() {
        super.onLeftClicked();
        finishActivity(getActivity());
    }
}
