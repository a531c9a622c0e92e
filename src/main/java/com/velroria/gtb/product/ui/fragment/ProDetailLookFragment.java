/*
 * Shows the product's detail web page in a WebView. initData turns on JavaScript and disables the
 * cache. Each time the fragment becomes visible to the user it loads productDetailUrl from the
 * controller's detail model, and the progress dialog is dismissed when the page finishes loading.
 */
package com.velroria.gtb.product.ui.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.renralia.gtb.customui.fragment.BaseFragment;
import com.velroria.gtb.R;
import com.velroria.gtb.product.ProductCreator;
import com.velroria.gtb.view.SimpleProgressDialog;

public class ProDetailLookFragment extends BaseFragment {

	private WebView wv_pro_detail_look;

	@Override
	protected int provideLayoutResId() {
		return R.layout.fragment_prodetail_look;
	}
	
	@Override
	protected void initView(View view) {
		wv_pro_detail_look = (WebView) view.findViewById(R.id.wv_pro_detail_look);
	}
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// The ViewPager can call setUserVisibleHint before initView has run, so the null check
		// skips the load until the WebView exists; the page is loaded again on every switch to
		// this tab.
		if(isVisibleToUser && wv_pro_detail_look != null && ProductCreator.getProductController().getProDetail() != null){
			String productDetailUrl = ProductCreator.getProductController().getProDetail().productDetailUrl;
			SimpleProgressDialog.show(getActivity());
			loadData(productDetailUrl);
		}
	}

	@Override
	protected void initListener() {
	}

	@Override
	protected void initData(View view, Bundle savedInstanceState) {
		WebSettings settings = wv_pro_detail_look.getSettings();
		settings.setJavaScriptEnabled(true);
		// LOAD_NO_CACHE makes the WebView fetch the page from the network each time and never use
		// cached copies.
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
	}
	
	private void loadData(String url) {
		wv_pro_detail_look.loadUrl(url);
		wv_pro_detail_look.setWebViewClient(new WebViewClient(){

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Links tapped in the page open in this same WebView, and returning true stops the
				// WebView from handling them itself.
				wv_pro_detail_look.loadUrl(url);
				Log.e("url", url);
				return true;
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				SimpleProgressDialog.dismiss();
			}
			
		});
	}
}
