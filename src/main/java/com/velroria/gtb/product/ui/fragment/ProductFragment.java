/*
 * Shows a list of products for the current sales item. initData attaches a SearchProAdapter. If
 * the controller has sales info, it requests shop info with the product id from that sales info
 * and passes the resulting list to the adapter. Tapping left closes the hosting activity.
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

public class ProductFragment extends BaseFragment {

	private ListView lv_singlepro_show;
	private SearchProAdapter searchProAdapter;
	
	@Override
	protected int provideLayoutResId() {
		return R.layout.activity_singlepro;
	}
	
	@Override
	protected void initView(View view) {
		lv_singlepro_show = (ListView) view.findViewById(R.id.lv_singlepro_show);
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
	protected void initData(View view, Bundle savedInstanceState) {
		searchProAdapter = new SearchProAdapter(getActivity());
		lv_singlepro_show.setAdapter(searchProAdapter);
		
		if(ProductCreator.getProductController().getSalesInfo() != null){
			// The product id of the sales info is passed on as the request's shop id; with no
			// sales info, no request is made and the list stays empty.
			requestSinglePro(ProductCreator.getProductController().getSalesInfo().getProductId());			
		}
	}
	
	private void requestSinglePro(String shopId) {
		BannerProInfoPara para = new BannerProInfoPara();
		// Integer.parseInt throws NumberFormatException when the id is null or not a decimal
		// integer, so the request is never sent.
		para.shopId = Integer.parseInt(shopId);
		SimpleProgressDialog.show(getActivity());
		ProductCreator.getProductController().findShopInfo(para, new GtbAPICallBack() {
			@Override
			public void onSuccess(Object result) {
				super.onSuccess(result);
				// The reply is used as a raw List and handed to the adapter; nothing here checks
				// its element type.
				searchProAdapter.trasforData((List)result);
			}
		});
	}
}
