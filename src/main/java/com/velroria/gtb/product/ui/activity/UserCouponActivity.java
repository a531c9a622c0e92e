/*
 * Shows three coupon lists in a ViewPager, one UserCouponListFragment per tab, each given state
 * "1", "2" or "3" through setState. initView builds or reuses the fragments, attaches
 * PagerCouponAdapter and selects page 0. initListener connects the three tabs, the back arrow and
 * the page-change listener to this activity. Tab clicks and page changes keep the tab highlight
 * and the fragment state in step through onClick and setSelect.
 */
package com.velroria.gtb.product.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velroria.gtb.R;
import com.velroria.gtb.product.ui.fragment.UserCouponListFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * @description: 我的优惠券activity页面，三个标签分别对应状态1、2、3
 *
 */

public class UserCouponActivity extends GtbBaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener{

	/* 3个页面标签选择 */
	private TextView tv_mycoupon_tab1;
	private TextView tv_mycoupon_tab2;
	private TextView tv_mycoupon_tab3;

	private ViewPager vp_mycoupon_show;

	private LinearLayout mycoupon_back_arrow;

/************************我的优惠券界面***************************/
	/* 我的优惠券列表 */
	private UserCouponListFragment myCouponListFragment1;

	private UserCouponListFragment myCouponListFragment2;

	private UserCouponListFragment myCouponListFragment3;

	/* 数据存储 */
	private List<Fragment> mList;

	@Override
	protected int provideLayoutResId() {
		return R.layout.activity_mycoupon;
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		tv_mycoupon_tab1 = (TextView) findViewById(R.id.tv_mycoupon_tab1);
		tv_mycoupon_tab2 = (TextView) findViewById(R.id.tv_mycoupon_tab2);
		tv_mycoupon_tab3 = (TextView) findViewById(R.id.tv_mycoupon_tab3);
		vp_mycoupon_show = (ViewPager) findViewById(R.id.vp_mycoupon_show);
		mycoupon_back_arrow = (LinearLayout) findViewById(R.id.mycoupon_back_arrow);

		initFragment();

		// Tab 1 starts highlighted so that it matches page 0.
		tv_mycoupon_tab1.setSelected(true);
		PagerCouponAdapter mPagerCouponAdapter = new PagerCouponAdapter(getSupportFragmentManager(), mList);
		vp_mycoupon_show.setAdapter(mPagerCouponAdapter);
		vp_mycoupon_show.setCurrentItem(0);
		// Only the first fragment gets its state here. Fragments 2 and 3 receive "2" and "3" when
		// their tab is clicked or their page is swiped to.
		myCouponListFragment1.setState("1");
	}

	@Override
	protected void initData(Bundle savedInstanceState) {

	}

	@Override
	protected void initListener() {
		tv_mycoupon_tab1.setOnClickListener(this);
		tv_mycoupon_tab2.setOnClickListener(this);
		tv_mycoupon_tab3.setOnClickListener(this);

		mycoupon_back_arrow.setOnClickListener(this);

		vp_mycoupon_show.setOnPageChangeListener(this);
	}

	/**
	 * 初始化三个优惠券列表fragment
	 */
	private void initFragment() {
		mList = new ArrayList<Fragment>();
		myCouponListFragment1 = findCouponFragment(0);
		myCouponListFragment2 = findCouponFragment(1);
		myCouponListFragment3 = findCouponFragment(2);
		
		mList.add(myCouponListFragment1);
		mList.add(myCouponListFragment2);
		mList.add(myCouponListFragment3);
	}

	/**
	 * Looks up the fragment that FragmentPagerAdapter would have restored under its
	 * "android:switcher:<pager id>:<position>" tag. After recreation the activity therefore holds
	 * the fragments that are actually attached. If none exists, or one of another type is found, a
	 * new fragment is created.
	 */
	private UserCouponListFragment findCouponFragment(int position) {
		Fragment f = getSupportFragmentManager().findFragmentByTag(
				"android:switcher:" + R.id.vp_mycoupon_show + ":" + position);
		return f instanceof UserCouponListFragment ? (UserCouponListFragment) f : new UserCouponListFragment();
	}

	@Override
	public void onBackPressed() {
		// This only defers to the default back handling, which finishes the activity.
		super.onBackPressed();
	}

	/**
	 * 我的优惠券ViewPager的fragment适配器
	 */
	class PagerCouponAdapter extends FragmentPagerAdapter {

		private List<Fragment> mList;

		public PagerCouponAdapter(FragmentManager fm, List<Fragment> list){
			super(fm);
			mList = list;

		}

		@Override
		public int getCount() {
			// A null list gives zero pages. getItem indexes the same list, so positions here run
			// from 0 to 2.
			return mList == null ? 0 : mList.size();
		}

		@Override
		public Fragment getItem(int position) {
			return mList.get(position);
		}

	}
	

	@Override
	public void onClick(View v) {
		// A tab click both moves the page and sets the fragment state. Swiping reaches only
		// onPageSelected, which moves the highlight and sets the state through setSelect.
		switch (v.getId()){
			case R.id.tv_mycoupon_tab1:
				// If the tab is already current, setCurrentItem fires no onPageSelected, so the
				// direct setState still reaches the fragment. If the page does change, setState
				// runs a second time through setSelect.
				vp_mycoupon_show.setCurrentItem(0);
				myCouponListFragment1.setState("1");
				break;
			case R.id.tv_mycoupon_tab2:
				vp_mycoupon_show.setCurrentItem(1);
				myCouponListFragment2.setState("2");
				break;
			case R.id.tv_mycoupon_tab3:
				vp_mycoupon_show.setCurrentItem(2);
				myCouponListFragment3.setState("3");
				break;
			case R.id.mycoupon_back_arrow:
				finish();
				break;
		}
	}
	
	//------------------pageview监听-------------------
	private void setSelect(int pos){
		// Exactly one tab stays selected for positions 0 to 2. Any other position changes nothing.
		if (pos == 0) {
			tv_mycoupon_tab1.isSelected();
			tv_mycoupon_tab1.setSelected(true);
			tv_mycoupon_tab2.setSelected(false);
			tv_mycoupon_tab3.setSelected(false);
			myCouponListFragment1.setState("1");
		} else if (pos == 1) {
			tv_mycoupon_tab2.isSelected();
			tv_mycoupon_tab1.setSelected(false);
			tv_mycoupon_tab2.setSelected(true);
			tv_mycoupon_tab3.setSelected(false);
			myCouponListFragment2.setState("2");
		} else if (pos == 2) {
			tv_mycoupon_tab3.isSelected();
			tv_mycoupon_tab1.setSelected(false);
			tv_mycoupon_tab2.setSelected(false);
			tv_mycoupon_tab3.setSelected(true);
			myCouponListFragment3.setState("3");
		}
	}
	

	/**
	 * Required by ViewPager.OnPageChangeListener. Scroll progress is not used; only onPageSelected
	 * acts.
	 */
	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int position) {
		setSelect(position);
	}

}
