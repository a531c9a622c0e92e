/*
 * Shows, in a list, the shop info for the product held by the product controller. initData
 * attaches a SearchProAdapter and, when product info exists, calls requestSinglePro with its id.
 * The findShopInfo callback then hands the returned list to the adapter.
 */
package com.velroria.gtb.product.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.renralia.gtb.customui.fragment.BaseFragment;
import com.velroria.gtb.R;
import com.velroria.gtb.api.GtbAPICallBack;
import com.velroria.gtb.model.request.product.BannerProInfoPara;
import com.velroria.gtb.product.ProductCreator;
import com.velroria.gtb.product.ui.adapter.SearchProAdapter;
import com.velroria.gtb.view.SimpleProgressDialog;

import java.util.List;

public class SingleProFragment extends BaseFragment {
    private ListView lv_singlepro_show;
    private SearchProAdapter searchProAdapter;

    @Override
    protected int provideLayoutResId() {
        return R.layout.activity_singlepro;
    }

    @Override
    protected void initView(View rootView) {
        lv_singlepro_show = (ListView) rootView.findViewById(R.id.lv_singlepro_show);
    }

    @Override
    protected void initListener() {

    }

    @Override
    public void onLeftClicked() {
        super.onLeftClicked();
        finishActivity(getActivity());
    }

    @Override
    protected void initData(View rootView, Bundle savedInstanceState) {
        searchProAdapter = new SearchProAdapter(getActivity());
        lv_singlepro_show.setAdapter(searchProAdapter);
        // Without product info no request is made, and the adapter is given no data here.
        if (ProductCreator.getProductController().getProductInfo()!=null){
            requestSinglePro(ProductCreator.getProductController().getProductInfo().getProductId());
        }
    }

    /**
     * 请求单个商品的数据
     * @param productId
     */
    private void requestSinglePro(String productId){
        final BannerProInfoPara param = new BannerProInfoPara();
        // The product id is text; Integer.parseInt throws NumberFormatException if it is not a
        // whole number that fits in an int.
        param.shopId = Integer.parseInt(productId);
        SimpleProgressDialog.show(getActivity());
        // Only onSuccess is overridden, so a failed request adds nothing to the list.
        ProductCreator.getProductController().findShopInfo(param, new GtbAPICallBack() {
            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                // The payload is cast to a raw List; a different payload type throws
                // ClassCastException.
                searchProAdapter.trasforData((List)data);
            }
        });
    }
}
