/*
 * Shows one filtered list of the user's orders in an XListView and fetches it from the product
 * controller. Each fetch sends the stored access token and the current state, which the owning
 * pager sets before the page shows. A fetch runs when the page becomes visible, on
 * pull-to-refresh, on the fail view's retry and on either of the two declared broadcast actions.
 * Results go to the adapter, failures show the network error view, and both end the refresh
 * animation.
 */
package com.velroria.gtb.product.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.renralia.gtb.customui.fragment.BaseFragment;
import com.velroria.gtb.R;
import com.velroria.gtb.api.GtbAPICallBack;
import com.velroria.gtb.model.request.usercenter.OrderInfoListParam;
import com.velroria.gtb.product.ProductCreator;
import com.velroria.gtb.product.ui.adapter.OrderListAdapter;
import com.velroria.gtb.session.common.UserEntityKeeper;
import com.velroria.gtb.view.SimpleProgressDialog;
import com.velroria.gtb.view.xlistview.XListView;

import java.util.List;

public class UserOrderListFragment extends BaseFragment implements XListView.IXListViewListener {
	private OrderListAdapter orderAllListAdapter;
	private XListView lv_all_order_show;
	/**
	 * Order filter sent with each request; it stays 0 until setState is called.
	 */
	public int state=0;
	final Handler mHandler = new Handler();
	
	public void setState(int state) {
		this.state = state;
	}
	public int getState() {
		return state;
	}
	
	@Override
	protected int provideLayoutResId() {
		return R.layout.fragment_all_order;
	}
	
	@Override
	protected void initView(View root){
		lv_all_order_show=(XListView) root.findViewById(R.id.lv_all_order_show);
		orderAllListAdapter=new OrderListAdapter(getActivity());
		lv_all_order_show.setAdapter(orderAllListAdapter);
		// Only pull-to-refresh is offered; onLoadMore does nothing.
		lv_all_order_show.setPullLoadEnable(false);
		lv_all_order_show.setXListViewListener(this);
	}
	
	@Override
	protected void initData(View root, Bundle savedInstanceState) {
		
	}
	
	@Override
	protected void initListener() {
		
	}
	
	@Override
	public void onRefresh() {
			requestOrderListInfo();
		
	}
	@Override
	public void onLoadMore() {
		
	}
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if(isVisibleToUser){
			// Posting defers the fetch until the current call chain returns. A setState made right
			// after the page change, as in the tab clicks, is then already in place when getState
			// is read.
			mHandler.post(new Runnable() {
				
				@Override
				public void run() {
					requestOrderListInfo();
				}
			});
		}
	}
	
	private void requestOrderListInfo() {
		OrderInfoListParam pam=new OrderInfoListParam();
		// With no stored login, readAccessToken gives an entity with an empty token, and the
		// request is still sent with it.
		pam.token=UserEntityKeeper.readAccessToken().getToken();
		pam.state=getState();
		SimpleProgressDialog.show(getActivity());
		ProductCreator.getProductController().findOrdersInfo(pam, new GtbAPICallBack() {
			@Override
			public void onSuccess(Object result) {
				UserOrderListFragment.this.hideFailView();
				List lists=(List) result;
				// An empty result shows the empty view, and the empty list is still passed to the
				// adapter.
				if(lists.size()==0){
				    showEmpty();	
				}
				orderAllListAdapter.trasforData(lists);
				lv_all_order_show.stopRefresh();
			}
			
			@Override
			public void onFailed(Object result) {
				// Failure and a missing result take the same path. Stopping the refresh in each
				// branch keeps the pull header from staying open.
				super.onFailed(result);
				showNetWorkError();
				lv_all_order_show.stopRefresh();
			}
			@Override
			public void onNoneResult() {
				showNetWorkError();
				lv_all_order_show.stopRefresh();
			}
		
		});
	}
	
	@Override
	public void onFailViewRefesh() {
		super.onFailViewRefesh();
		requestOrderListInfo();
	}
	
	@Override
	public void onGoSelectPro() {
		super.onGoSelectPro();
		// Records this page as the source before closing the activity.
		ProductCreator.getProductController().setSourcePage("UserOrderListFragment");
		finishActivity(getActivity());
	}
	@Override
	protected String[] provideBroadcastActions() {
		return new String[]{
				"ACTION_PAY_SUCCESS",
				"ACTION_ORDER_CANCLE_SUCCESS"
		};
	}
	
	@Override
	protected void onReceiveBroadcast(String action, Intent intent) {
		super.onReceiveBroadcast(action, intent);
		// Both actions lead to the same refetch with the current state.
		if (action.equals("ACTION_PAY_SUCCESS")) {
			onRefresh();
		}
		if (action.equals("ACTION_ORDER_CANCLE_SUCCESS")) {
			///取消订单刷新数据
			onRefresh();
		}
	}

}
