/*
 * Base fragment that inflates a layout chosen by the subclass and, once the activity exists, runs
 * setup in a fixed order: initView, initListener, title bar and load-fail view wiring, broadcast
 * registration, then initData. The title bar and load-fail view are looked up by fixed ids in the
 * inflated layout. When they are found, this fragment becomes their listener, and their clicks go
 * to overridable methods that do nothing by default. A subclass that returns action names from
 * provideBroadcastActions gets one local receiver, which passes each intent to onReceiveBroadcast
 * and is unregistered in onDestroy.
 */
package com.renralia.gtb.customui.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renralia.gtb.base.LocalBroadcasts;
import com.renralia.gtb.base.utils.VSLog;
import com.renralia.gtb.customui.R;
import com.renralia.gtb.customui.titlebar.ISDKTitleBar;
import com.renralia.gtb.customui.titlebar.SDKTitleBar;
import com.renralia.gtb.customui.widget.LoadFailView;

public abstract class BaseFragment extends Fragment implements ISDKTitleBar, LoadFailView.OnLoadFailCallBack {

	/**
	 * Local receiver built by initBroadcast. It stays null until a non-empty action list is
	 * provided and is reset to null in onDestroy.
	 */
	private BroadcastReceiver mPrReceiver;
	private boolean mIsRootViewCreated = false;
	protected View mRootView;
	protected SDKTitleBar mSDKTitleBar;
	protected LoadFailView mLoadFailView;
	protected FragmentActivity fragmentActivity;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		VSLog.info("execute onCreateView!!! ");
		// Inflated with attachToRoot false, so the returned view is not added to container here.
		// onCreateView is final, so subclasses choose the layout only through provideLayoutResId.
		mRootView = inflater.inflate(provideLayoutResId(), container, false);
		mIsRootViewCreated = true;
		
		return mRootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		fragmentActivity = getActivity();
		
		// initView and initListener run before the title bar and load-fail view lookups below, so
		// on first creation mSDKTitleBar and mLoadFailView are still null inside them.
		initView(mRootView);
		initListener();
		
		mSDKTitleBar = (SDKTitleBar) mRootView.findViewById(R.id.sdk_titlebar);
		// By default hasSDKTitleBar returns whether the lookup found a view, so a layout without
		// R.id.sdk_titlebar skips the listener and initSDKTitleBar. An override that returns true
		// needs that view to be present.
		if (hasSDKTitleBar()) {
			mSDKTitleBar.setSDKTitlebarListener(this);
			initSDKTitleBar();
		}
		mLoadFailView = (LoadFailView) mRootView
				.findViewById(R.id.sdk_loadfail);
		if (hasLoadFailView()) {
			mLoadFailView.setOnLoadFailCallBack(this);
		}
		
		// Broadcast registration comes before initData, so the subclass's receiver is already
		// active when its data loading starts.
		initBroadcast();
		
		initData(mRootView, savedInstanceState);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}
	
	protected abstract int provideLayoutResId();

	protected abstract void initView(View rootView);

	protected abstract void initListener();

	protected abstract void initData(View rootView, Bundle savedInstanceState);

	protected View getRootView() {
		return mRootView;
	}

	protected boolean hasSDKTitleBar() {
		return mSDKTitleBar != null;
	}
	
	protected boolean hasLoadFailView() {
		return mLoadFailView != null;
	}
	
	protected void initSDKTitleBar() {
	}

	public SDKTitleBar getSDKTitleBar() {
		return mSDKTitleBar;
	}

	protected void initLoadFailView() {
	}
	
	/**
	 * Subclasses override this to list the actions for the local receiver. Null or an empty array
	 * means no receiver is created.
	 */
	protected String[] provideBroadcastActions() {
		return null;
	}
	
	/**
	 * Returns the fully qualified runtime class name, for example the subclass's name when passed
	 * this. A null argument throws NullPointerException.
	 */
	protected String getChildName(Object o) {
		return o.getClass().getName();
	}
	
	protected void initBroadcast() {
		String[] actions = provideBroadcastActions();
		// A receiver is created only for a non-null, non-empty action list, and only while none is
		// registered. Otherwise mPrReceiver keeps its current value.
		if (actions != null && actions.length != 0 && mPrReceiver == null) {
			mPrReceiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, final Intent intent) {
					// Passes the intent's action separately, so one override can branch over every
					// action listed in provideBroadcastActions.
					onReceiveBroadcast(intent.getAction(), intent);
				}
			};
			registerLocalBroadcastReceiver(mPrReceiver, actions);
		} 
	}
	
	protected void onReceiveBroadcast(String action, Intent intent) {
		
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregistering happens in onDestroy rather than when the view is destroyed, so broadcasts
		// can still arrive while mRootView is detached. mPrReceiver is null here if no actions
		// were provided; it is cleared so an instance added again registers anew.
		unregisterLocalReceiver(mPrReceiver);
		mPrReceiver = null;
	}
	
	protected void registerLocalBroadcastReceiver(BroadcastReceiver receiver, String... actions) {
		LocalBroadcasts.registerLocalReceiver(receiver, actions);
	}

	protected void registerLocalBroadcastReceiver(BroadcastReceiver receiver, IntentFilter... filters) {
		LocalBroadcasts.registerLocalReceiver(receiver, filters);
	}
	
	protected void unregisterLocalReceiver(BroadcastReceiver receiver) {
		LocalBroadcasts.unregisterLocalReceiver(receiver);
	}
	

	/*-------------------------------------------- 以下为 TitleBar -----------------------------------------------------------*/
	@Override
	public void onLeftClicked() {
	}

	@Override
	public void onRightClicked() {
	}

	@Override
	public void onTitleClicked() {
	}

	/*-------------------------------------------- 以下为 LoadFailView -----------------------------------------------------------*/
	@Override
	public void onFailViewRefesh() {
	}

	@Override
	public void onFailViewSetting() {
		// Settings.ACTION_SETTINGS is used from API 14 on, and older devices open the wireless
		// settings screen instead.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			startActivity(new Intent(android.provider.Settings.ACTION_SETTINGS));
		} else {
			startActivity(new Intent(
					android.provider.Settings.ACTION_WIRELESS_SETTINGS));
		}
	}

	@Override
	public void onGoSelectPro() {
		Intent intent = new Intent();
		// The action is broadcast locally rather than handled here, so whichever receiver
		// registered for it decides the response.
		intent.setAction("ACTION_HOME_TO_PROTYPE");
		LocalBroadcasts.sendLocalBroadcast(intent);
	}

	/**
	 * These helpers call mLoadFailView directly, so the layout must contain R.id.sdk_loadfail
	 * before they are used.
	 */
	protected void showFailView() {
		mLoadFailView.showFailView();
	}

	protected void hideFailView() {
		mLoadFailView.hideFailView();
	}

	/**
	 * Each state helper first shows the fail view and then selects the state it displays, so
	 * callers need only one call.
	 */
	protected void showNetWorkError() {
		mLoadFailView.showFailView();
		mLoadFailView.showNetWorkError();
	}

	protected void showEmpty() {
		mLoadFailView.showFailView();
		mLoadFailView.showEmpty();
	}

	protected void showEmpty(int lid) {
		mLoadFailView.showFailView();
		mLoadFailView.showEmpty(lid);
	}

	protected void showEmpty(int lid, String remind) {
		mLoadFailView.showFailView();
		mLoadFailView.showEmpty(lid, remind);
	}
	
	/**
	 * Finishes the activity passed in, which need not be this fragment's own.
	 */
	protected void finishActivity(Activity mContext) {
		mContext.finish();
	}

}
