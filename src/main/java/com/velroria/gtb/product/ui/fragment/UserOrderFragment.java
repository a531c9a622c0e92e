/*
 * Hosts three order lists in a ViewPager, with a row of three tab labels above it. Each page is a
 * UserOrderListFragment, and whenever a page is chosen, by tab click or by swipe, the matching
 * fragment is given its order state (not paid, not received, all) so that its next fetch asks for
 * that filter. Tab highlighting follows onPageSelected. Both the back icon and onLeftClicked close
 * the host activity.
 */
package com.velroria.gtb.product.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renralia.gtb.customui.fragment.BaseFragment;
import com.velroria.gtb.R;
import com.velroria.gtb.product.common.Constant;

import java.util.ArrayList;
import java.util.List;

public class UserOrderFragment extends BaseFragment implements View.OnClickListener,ViewPager.OnPageChangeListener{
	private TextView tv_myorder_tab1;
	private TextView tv_myorder_tab2;
	private TextView tv_myorder_tab3;
	private ViewPager vp_myorder_show;
	/**
	 * Pages in pager order 0 to 2. The three orderListFragment fields point at these same
	 * instances, so state can be set without going through the adapter.
	 */
	private List<Fragment> mList;
	private UserOrderListFragment orderListFragment1;
	private UserOrderListFragment orderListFragment2;
	private UserOrderListFragment orderListFragment3;
	private ImageView iv_myorder_back_icon;

	@Override
	protected int provideLayoutResId() {
		return R.layout.fragment_myorder;
	}
	@Override
	protected void initView(View defaultLayout){
		tv_myorder_tab1=(TextView) defaultLayout.findViewById(R.id.tv_myorder_tab1);
		tv_myorder_tab2=(TextView) defaultLayout.findViewById(R.id.tv_myorder_tab2);
		tv_myorder_tab3=(TextView) defaultLayout.findViewById(R.id.tv_myorder_tab3);
		vp_myorder_show=(ViewPager) defaultLayout.findViewById(R.id.vp_myorder_show);
		iv_myorder_back_icon=(ImageView) defaultLayout.findViewById(R.id.iv_myorder_back_icon);
		// ViewPager reports a page change only when the target differs from the current page, so
		// setCurrentItem(0) on a fresh pager does not reach onPageSelected; the first tab's
		// highlight and state are therefore set here by hand.
		tv_myorder_tab1.setSelected(true);
		initFragment();
		// The child fragment manager is used because the pages are nested inside this fragment,
		// and findOrderFragment searches the same manager.
		MyOrderAdapter adapter=new MyOrderAdapter(getChildFragmentManager(), mList);
		vp_myorder_show.setAdapter(adapter);
		vp_myorder_show.setCurrentItem(0);
		// Gives page 0 its filter before it first becomes visible and fetches; otherwise it would
		// request with the default state 0.
		orderListFragment1.setState(Constant.REQUEST_ORDERDETAIL_STATE_NO_PAY);
	}
	
	@Override
	protected void initData(View defaultLayout, Bundle savedInstanceState) {
		
	}
	
	@Override
	protected void initListener(){
		tv_myorder_tab1.setOnClickListener(this);
		tv_myorder_tab2.setOnClickListener(this);
		tv_myorder_tab3.setOnClickListener(this);
		iv_myorder_back_icon.setOnClickListener(this);
		vp_myorder_show.setOnPageChangeListener(this);
	}
	
	@Override
	public void onLeftClicked() {
		super.onLeftClicked();
		finishActivity(getActivity());
	}
	
	/**
	 * FragmentPagerAdapter calls getItem only for a position that has no fragment under its tag
	 * yet. The list entries must therefore be the same instances as any restored pages, which
	 * findOrderFragment ensures.
	 */
	class MyOrderAdapter extends FragmentPagerAdapter {
		private List<Fragment> mList;
		
		public MyOrderAdapter(FragmentManager fm,List<Fragment> mList ) {
			super(fm);
			this.mList=mList;
		}
		@Override
		public int getCount() {
			// A null list yields an empty pager instead of a NullPointerException.
			return mList!=null?mList.size():0;
		}
		@Override
		public Fragment getItem(int position) {
			return mList.get(position);
		}
	}
	
	@Override
	public void onClick(View v) {
		// setCurrentItem leads to onPageSelected, and so to highlighting, only when the page
		// actually changes. The state is set here as well, so clicking the tab already shown still
		// re-applies its filter.
		switch (v.getId()) {
			case R.id.tv_myorder_tab1:
				vp_myorder_show.setCurrentItem(0);
				orderListFragment1.setState(Constant.REQUEST_ORDERDETAIL_STATE_NO_PAY);
				break;
			case R.id.tv_myorder_tab2:
				vp_myorder_show.setCurrentItem(1);
				orderListFragment2.setState(Constant.REQUEST_ORDERDETAIL_STATE_NO_RECEIVE);
				break;
			case R.id.tv_myorder_tab3:
				vp_myorder_show.setCurrentItem(2);
				orderListFragment3.setState(Constant.REQUEST_ORDERDETAIL_STATE_ALLLIST);
				break;
			case R.id.iv_myorder_back_icon:
				this.getActivity().finish();
				break;
	
			default:
				break;
		}
	}
	
	/**
	 * Highlights exactly one tab and sets that page's filter for positions 0 to 2; any other
	 * position changes nothing.
	 */
	private void setSelect(int position) {
		if(position==0){
			tv_myorder_tab1.setSelected(true);
			tv_myorder_tab2.setSelected(false);
			tv_myorder_tab3.setSelected(false);
			orderListFragment1.setState(Constant.REQUEST_ORDERDETAIL_STATE_NO_PAY);
		}else if(position==1){
			tv_myorder_tab1.setSelected(false);
			tv_myorder_tab2.setSelected(true);
			tv_myorder_tab3.setSelected(false);
			orderListFragment2.setState(Constant.REQUEST_ORDERDETAIL_STATE_NO_RECEIVE);
		}else if(position==2){
			tv_myorder_tab1.setSelected(false);
			tv_myorder_tab2.setSelected(false);
			tv_myorder_tab3.setSelected(true);
			orderListFragment3.setState(Constant.REQUEST_ORDERDETAIL_STATE_ALLLIST);
		}
	}
	
	@Override
	public void onPageScrollStateChanged(int state) {
		
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		
	}

	@Override
	public void onPageSelected(int position) {
		setSelect(position);
	}
	
	private void initFragment() {
		mList=new ArrayList<Fragment>();
		orderListFragment1=findOrderFragment(0);
		orderListFragment2=findOrderFragment(1);
		orderListFragment3=findOrderFragment(2);
		mList.add(orderListFragment1);
		mList.add(orderListFragment2);
		mList.add(orderListFragment3);
	}

	/**
	 * Looks for the fragment that FragmentPagerAdapter tagged for this position
	 * ("android:switcher:" plus the pager id, a colon and the position). After recreation the
	 * restored page is reused, because a new copy would never be shown and setState calls on it
	 * would be lost. Falls back to a new instance when nothing matches.
	 */
	private UserOrderListFragment findOrderFragment(int position) {
		Fragment f = getChildFragmentManager().findFragmentByTag(
				"android:switcher:" + R.id.vp_myorder_show + ":" + position);
		return f instanceof UserOrderListFragment ? (UserOrderListFragment) f : new UserOrderListFragment();
	}

}
