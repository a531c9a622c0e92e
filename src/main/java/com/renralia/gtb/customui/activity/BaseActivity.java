/*
 * Lets subclasses build a screen through hooks on top of FragmentActivity, and wires up the shared
 * title bar, the load-failure view and local broadcasts. onCreate drives everything: each hook
 * runs once there, and the title bar and fail view are looked up only after initView and
 * initListener. A receiver made from provideBroadcastActions lives from onCreate to onDestroy and
 * passes each action to onReceiveBroadcast.
 */
package com.renralia.gtb.customui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.renralia.gtb.base.LocalBroadcasts;
import com.renralia.gtb.customui.R;
import com.renralia.gtb.customui.titlebar.ISDKTitleBar;
import com.renralia.gtb.customui.titlebar.SDKTitleBar;
import com.renralia.gtb.customui.widget.LoadFailView;

/**
 * Base activity, the twin of BaseFragment: sets provideLayoutResId() as the content view and runs
 * the subclass hooks in the order initView, initListener, title bar and load-fail wiring,
 * broadcasts, initData. The title bar and load-fail view are wired only when the layout has them.
 */
public abstract class BaseActivity extends FragmentActivity implements ISDKTitleBar, LoadFailView.OnLoadFailCallBack {

	/**
	 * Null when the subclass asks for no actions; onDestroy passes it on anyway, since
	 * LocalBroadcasts ignores a null receiver.
	 */
	private BroadcastReceiver mPrReceiver;
	protected SDKTitleBar mSDKTitleBar;
	protected LoadFailView mLoadFailView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(provideLayoutResId());

		initView(savedInstanceState);
		initListener();

		// Looked up after setContentView, so a layout without sdk_titlebar leaves the field null
		// and initSDKTitleBar is not called.
		mSDKTitleBar = (SDKTitleBar) findViewById(R.id.sdk_titlebar);
		if (mSDKTitleBar != null) {
			mSDKTitleBar.setSDKTitlebarListener(this);
			initSDKTitleBar();
		}
		mLoadFailView = (LoadFailView) findViewById(R.id.sdk_loadfail);
		if (mLoadFailView != null) {
			mLoadFailView.setOnLoadFailCallBack(this);
		}

		// Registered before initData, so the receiver is in place when the subclass starts
		// loading.
		initBroadcast();

		initData(savedInstanceState);
	}

	protected abstract int provideLayoutResId();

	protected abstract void initView(Bundle savedInstanceState);

	protected abstract void initListener();

	protected abstract void initData(Bundle savedInstanceState);

	protected void initSDKTitleBar() {
	}

	/**
	 * Null or an empty array means no receiver is made.
	 */
	protected String[] provideBroadcastActions() {
		return null;
	}

	protected void onReceiveBroadcast(String action, Intent intent) {
	}

	private void initBroadcast() {
		String[] actions = provideBroadcastActions();
		if (actions != null && actions.length != 0) {
			mPrReceiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					onReceiveBroadcast(intent.getAction(), intent);
				}
			};
			LocalBroadcasts.registerLocalReceiver(mPrReceiver, actions);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Each onCreate registers a fresh receiver, so this release keeps a destroyed screen's
		// receiver from staying in the manager.
		LocalBroadcasts.unregisterLocalReceiver(mPrReceiver);
		mPrReceiver = null;
	}

	/*-------------------------------------------- TitleBar -----------------------------------------------------------*/
	@Override
	public void onLeftClicked() {
	}

	@Override
	public void onRightClicked() {
	}

	@Override
	public void onTitleClicked() {
	}

	/*-------------------------------------------- LoadFailView -----------------------------------------------------------*/
	@Override
	public void onFailViewRefesh() {
	}

	@Override
	public void onFailViewSetting() {
		// From Ice Cream Sandwich on, this opens the main settings screen; older devices open the
		// wireless settings.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			startActivity(new Intent(android.provider.Settings.ACTION_SETTINGS));
		} else {
			startActivity(new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS));
		}
	}

	@Override
	public void onGoSelectPro() {
		// Reaches whichever receiver registered this action, for example a screen that returns it
		// from provideBroadcastActions.
		LocalBroadcasts.sendLocalBroadcast(new Intent("ACTION_HOME_TO_PROTYPE"));
	}

	/** These helpers need a layout that includes sdk_loadfail. */
	protected void showFailView() {
		mLoadFailView.showFailView();
	}

	protected void hideFailView() {
		mLoadFailView.hideFailView();
	}

	protected void showNetWorkError() {
		// The fail view is shown first, then switched to its network-error content.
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
}
