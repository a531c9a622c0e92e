/*
 * Shows a pop-up of home-page activity banners in a ViewPager with one indicator dot per banner.
 * showActivityDialog decides whether to show, inflates the layout, then runs initData,
 * initAttribute, show and initListener in that order. Closing with the cancel icon saves the
 * joined ad ids and the close time. The next showActivityDialog compares these with popInterval to
 * suppress the pop-up for that same set of ads. The single instance keeps the context, dialog and
 * current dot position between calls.
 */
package com.velroria.gtb.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.renralia.gtb.base.utils.VSLog;
import com.renralia.gtb.statistics.util.PreferencesUtils;
import com.velroria.gtb.R;
import com.velroria.gtb.model.entity.product.HomePageEntity;
import com.velroria.gtb.product.ProductCreator;
import com.velroria.gtb.product.ui.adapter.ActivityPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class CustomActivityNewDialog {

	private static CustomActivityNewDialog customActivityDialog;
	private LinearLayout ll_activity_points;
	private ViewPager vp_activity_contnet;
	private ImageView iv_activity_cancel;
	private Context mContext;
	private View view;
	private Dialog dialog;
	private HomePageEntity homePageEntity;
	private Handler handler = new Handler();
	private List<HomePageEntity.ActivityInfo> popupInfos;

	/**
	 * Index of the page last selected, used to reset that dot when another page is selected; set
	 * back to 0 on each initData.
	 */
	private int prePosition;
	private int position;

	private CustomActivityNewDialog() {
		super();
	}

	public static CustomActivityNewDialog getInstance() {
		if (customActivityDialog == null) {
			customActivityDialog = new CustomActivityNewDialog();
		}
		return customActivityDialog;
	}

	/**
	 * Returns without change while the previous dialog is still showing. When isShow is true and
	 * the popup list exists, the ad ids are joined into one key; for example, ids "12" and "7"
	 * give "127". If that key was saved on an earlier close and fewer than popInterval
	 * milliseconds have passed since the saved close time, nothing is shown. With isShow false
	 * this check is skipped and the dialog is always built.
	 */
	public void showActivityDialog(Context mContext, boolean isShow) {
		this.mContext = mContext;
		if (dialog != null && dialog.isShowing()) return;
		homePageEntity = ProductCreator.getProductController().getHomePageEntity();
		if (isShow && homePageEntity.popupList != null) {
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < homePageEntity.popupList.size(); i++) {
				sb.append(homePageEntity.popupList.get(i).adId);
			}
			String str = PreferencesUtils.getStringByKey(this.mContext, sb.toString());
			if (sb.toString().equals(str)) {
				Long time1 = PreferencesUtils.getValueByKey(this.mContext, "ACTIVITY_TYPE_TIMEOUT", Long.class);
				long currTime = System.currentTimeMillis();
				if ((currTime - time1) < homePageEntity.popInterval) {
					return;
				}
			}
		}
		// A new Dialog is built on every call that gets this far, replacing the reference to any
		// earlier one.
		dialog = new Dialog(mContext, R.style.cart_dialog_other);
		LayoutInflater inflater = (LayoutInflater) this.mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		view = inflater.inflate(R.layout.dialog_activity_content_new, null);
		iv_activity_cancel = (ImageView) view.findViewById(R.id.iv_activity_cancel);
		vp_activity_contnet = (ViewPager) view.findViewById(R.id.vp_activity_contnet);
		ll_activity_points = (LinearLayout) view.findViewById(R.id.ll_activity_points);
		// initData needs the views found just above, and initAttribute sets the inflated view as
		// the window content before show.
		initData();
		initAttribute();
		dialog.show();
		initListener();
	}

	/**
	 * 初始化并绑定数据
	 */
	private void initData() {
		// Reads the popup list afresh from the controller; with a null or empty list no pages or
		// dots are built.
		popupInfos = ProductCreator.getProductController().getHomePageEntity().popupList;
		if (popupInfos == null || popupInfos.size() == 0) {
			return;
		}
		prePosition = 0;
		List<ImageView> views = new ArrayList<ImageView>();
		initImage(popupInfos, views);
		ActivityPagerAdapter bannerpagerAdapter = new ActivityPagerAdapter(mContext, popupInfos);
		vp_activity_contnet.setAdapter(bannerpagerAdapter.setInfiniteLoop(false));
		// Highlights the first dot, which relies on initImage having just added one dot per
		// banner.
		ll_activity_points.getChildAt(0).setBackgroundResource(R.drawable.point_choice);
		// A single banner hides the dots row and registers no page listener, so dots are only
		// tracked when there are two or more pages.
		if (popupInfos.size() <= 1) {
			ll_activity_points.setVisibility(View.GONE);
		} else {
			ll_activity_points.setVisibility(View.VISIBLE);
			vp_activity_contnet.setOnPageChangeListener(new BannerpageChangeLsitener());
		}
	}

	/**
	 * 设置dialog不同样式的属性
	 */
	private void initAttribute() {
		Window window = dialog.getWindow();
		window.setContentView(view);
		WindowManager windowManager = window.getWindowManager();
		Display d = windowManager.getDefaultDisplay(); //为获取屏幕宽、高
		WindowManager.LayoutParams p = window.getAttributes();  //获取对话框当前的参数值

		// Multiplies before the integer division; for example, a 1080-pixel-wide display gives
		// 5*1080/6 = 900.
		int dialogWidth = 5 * d.getWidth() / 6;

		int screenHeight = d.getHeight();

		window.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
		//设置布局宽高，显示在屏幕中间
		window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

		// These values are applied by setAttributes after setLayout, so a width of 5/6 of the
		// screen and the full screen height replace the MATCH_PARENT/WRAP_CONTENT set just above.
		p.width = dialogWidth;  //宽度为屏幕的5/6
		p.height = screenHeight;
		window.setAttributes(p);
	}

	private void initListener() {
		iv_activity_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only closing through this icon records the ad key and time, so dismissing the
				// dialog any other way records nothing.
				dismissDialog();
				saveData();
			}
		});
	}

	private void saveData() {
		try {
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < homePageEntity.popupList.size(); i++) {
				sb.append(homePageEntity.popupList.get(i).adId);
			}
			// The key is also stored as its own value, so showActivityDialog detects the same set
			// of ads by comparing the stored value with the freshly joined ids; any exception
			// while saving is ignored.
			PreferencesUtils.addConfigInfo(mContext, sb.toString(), sb.toString());
			PreferencesUtils.addConfigInfo(mContext, "ACTIVITY_TYPE_TIMEOUT", System.currentTimeMillis());
		} catch (Exception e) {}

	}

	public void dismissDialog() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	public void showDialog() {
		if (dialog != null && !dialog.isShowing()) {
			dialog.show();
		}
	}

	/**
	 * 循环初始化ImageView
	 *
	 * @param bannerInfos
	 * @param bannerviews
	 */
	private void initImage(List<HomePageEntity.ActivityInfo> bannerInfos, List<ImageView> bannerviews) {
		// Clears the dots from a previous show before adding one dot per banner.
		ll_activity_points.removeAllViews();
		for (int i = 0; i < bannerInfos.size(); i++) {
			HomePageEntity.ActivityInfo bannerInfo = bannerInfos.get(i);
			ImageView iv = new ImageView(mContext);
			iv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			bannerviews.add(iv);
			initPoint();
		}

	}

	private void initPoint() {
		ImageView imageView = new ImageView(mContext);
		// Dot size and margin are raw pixel values: 15 by 15 with a 5-pixel left gap.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(15, 15);
		params.leftMargin = 5;
		imageView.setLayoutParams(params);
		imageView.setBackgroundResource(R.drawable.point_no_choice);
		ll_activity_points.addView(imageView);
	}


	private class BannerpageChangeLsitener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int position) {
			VSLog.debug("position11111 " + position);
			// Positions are reduced modulo the banner count; for example, with 3 banners, position
			// 4 maps to dot 1. The previous dot is reset before the new one is highlighted.
			ll_activity_points.getChildAt(prePosition % popupInfos.size())
					.setBackgroundResource(R.drawable.point_no_choice);
			ll_activity_points.getChildAt(position % popupInfos.size()).setBackgroundResource(R.drawable.point_choice);
			prePosition = position;
		}
	}
}
