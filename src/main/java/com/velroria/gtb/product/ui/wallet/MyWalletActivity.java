/*
 * Sets up a wallet screen around an XListView. initView finds the list, turns off
 * pull-to-load-more, attaches a MyWalletAdapter and registers the activity for the list's refresh
 * callbacks. The refresh and load-more callbacks are empty, and the two request helpers only show
 * the progress dialog, so the list shows whatever the adapter holds.
 */
package com.velroria.gtb.product.ui.wallet;

import android.os.Bundle;

import com.velroria.gtb.R;
import com.velroria.gtb.model.entity.BasePageEntity;
import com.velroria.gtb.product.ui.activity.GtbBaseActivity;
import com.velroria.gtb.product.ui.adapter.MyWalletAdapter;
import com.velroria.gtb.product.ui.adapter.XListViewAdapter;
import com.velroria.gtb.view.SimpleProgressDialog;
import com.velroria.gtb.view.xlistview.XListView;

public class MyWalletActivity extends GtbBaseActivity implements
		XListView.IXListViewListener {
	protected XListView mXListView;
	protected XListViewAdapter xListViewAdapter;
	protected BasePageEntity lastPage;
	private MyWalletAdapter myWalletAdapter;

	@Override
	protected int provideLayoutResId() {
		return R.layout.activity_mywallet;
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
	}
	
	@Override
	protected void initView(Bundle root) {
		mXListView = (XListView) findViewById(R.id.mXListView);
		// Pull-to-load-more is turned off, so the list offers only pull-to-refresh.
		mXListView.setPullLoadEnable(false);
		myWalletAdapter = new MyWalletAdapter(this);
		mXListView.setAdapter(myWalletAdapter);
		mXListView.setXListViewListener(this);
	}

	@Override
	protected void initListener() {
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		this.finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	private void requestWalletHeader() {
		SimpleProgressDialog.show(this);
	}

	private void requestWalletDetail(int page) {
		SimpleProgressDialog.show(this);
	}

	@Override
	public void onRefresh() {
	}

	@Override
	public void onLoadMore() {
	}

}
