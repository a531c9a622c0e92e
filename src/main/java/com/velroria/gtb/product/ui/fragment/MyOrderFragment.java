/*
 * Builds a three-tab order screen whose pages are separate MyOrderListFragment instances held in a
 * ViewPager through the child fragment manager. A tab click and a page swipe both end in the same
 * work: the title bar shows that tab's name, and the matching list fragment receives its state
 * code before it loads. Tab clicks move the pager. The pager's onPageSelected callback, through
 * setSelect, is what changes which tab is highlighted. The back button closes the host activity.
 */
package com.velroria.gtb.product.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.renralia.gtb.customui.fragment.BaseFragment;
import com.velroria.gtb.R;
import com.velroria.gtb.product.common.Constant;

import java.util.ArrayList;
import java.util.List;

/**
 * Description : 我的订单总界面
 */
public class MyOrderFragment extends BaseFragment implements View.OnClickListener, ViewPager.OnPageChangeListener {

    private TextView tv_myorder_tab1;
    private TextView tv_myorder_tab2;
    private TextView tv_myorder_tab3;
    private ViewPager vp_myorder_show;
    private List<Fragment> mList;

    /**
     * Kept as fields so each page's state can be set directly; the first, second and third match
     * pager positions 0, 1 and 2.
     */
    private MyOrderListFragment orderListFragment1;
    private MyOrderListFragment orderListFragment2;
    private MyOrderListFragment orderListFragment3;


    @Override
    protected int provideLayoutResId() {
        return R.layout.fragment_myorder;
    }

    @Override
    protected void initView(View rootView) {
        tv_myorder_tab1 = (TextView) rootView.findViewById(R.id.tv_myorder_tab1);
        tv_myorder_tab2 = (TextView) rootView.findViewById(R.id.tv_myorder_tab2);
        tv_myorder_tab3 = (TextView) rootView.findViewById(R.id.tv_myorder_tab3);
        vp_myorder_show = (ViewPager) rootView.findViewById(R.id.vp_myorder_show);

        // The pager gives no page-selected callback for its starting item, so the first tab is
        // highlighted by hand here.
        tv_myorder_tab1.setSelected(true); // 初始化第一个tab选中状态
        initFragment();
        MyOrderAdapter adapter = new MyOrderAdapter(getChildFragmentManager(),
                mList);
        vp_myorder_show.setAdapter(adapter);
        vp_myorder_show.setOnPageChangeListener(this);
        // For the same reason, the first page's state is set by hand right after this, once the
        // adapter exists.
        vp_myorder_show.setCurrentItem(0);

        // 初始化时，手动调整第一页数据
        orderListFragment1.setState(Constant.REQUEST_ORDERDETAIL_STATE_NO_PAY);
    }

    @Override
    protected void initListener() {
        tv_myorder_tab1.setOnClickListener(this);
        tv_myorder_tab2.setOnClickListener(this);
        tv_myorder_tab3.setOnClickListener(this);
        vp_myorder_show.setOnPageChangeListener(this);
    }

    @Override
    protected void initData(View rootView, Bundle savedInstanceState) {

    }

    @Override
    public void onLeftClicked() {
        super.onLeftClicked();
        // The back button closes the whole host activity, not just this fragment.
        finishActivity(getActivity());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_myorder_tab1:
                mSDKTitleBar.setTitle(getString(R.string.view_myorder_tab1));
                // Setting the title and state here covers a click on the tab already shown, for
                // which the pager sends no page-selected callback. For any other tab, setSelect
                // repeats the same title and state.
                vp_myorder_show.setCurrentItem(0);
                orderListFragment1.setState(Constant.REQUEST_ORDERDETAIL_STATE_NO_PAY);

                break;
            case R.id.tv_myorder_tab2:
                mSDKTitleBar.setTitle(getString(R.string.view_myorder_tab2));
                vp_myorder_show.setCurrentItem(1);
                orderListFragment2.setState(Constant.REQUEST_ORDERDETAIL_STATE_NO_RECEIVE);

                break;
            case R.id.tv_myorder_tab3:
                mSDKTitleBar.setTitle(getString(R.string.view_myorder_tab3));
                vp_myorder_show.setCurrentItem(2);
                orderListFragment3.setState(Constant.REQUEST_ORDERDETAIL_STATE_ALLLIST);

                break;
            default:
                break;
        }
    }

    /**
     * Keeps exactly one tab selected and repeats the title and state work for the chosen position.
     * Positions other than 0, 1 and 2 change nothing.
     */
    private void setSelect(int position) {
        if (position == 0) {
            tv_myorder_tab1.setSelected(true);
            tv_myorder_tab2.setSelected(false);
            tv_myorder_tab3.setSelected(false);
            mSDKTitleBar.setTitle(getString(R.string.view_myorder_tab1));
            orderListFragment1.setState(Constant.REQUEST_ORDERDETAIL_STATE_NO_PAY);
        } else if (position == 1) {
            tv_myorder_tab1.setSelected(false);
            tv_myorder_tab2.setSelected(true);
            tv_myorder_tab3.setSelected(false);
            mSDKTitleBar.setTitle(getString(R.string.view_myorder_tab2));
            orderListFragment2.setState(Constant.REQUEST_ORDERDETAIL_STATE_NO_RECEIVE);
        } else if (position == 2) {
            tv_myorder_tab1.setSelected(false);
            tv_myorder_tab2.setSelected(false);
            tv_myorder_tab3.setSelected(true);
            mSDKTitleBar.setTitle(getString(R.string.view_myorder_tab3));
            orderListFragment3.setState(Constant.REQUEST_ORDERDETAIL_STATE_ALLLIST);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int index) {
        // Reached both by swipes and by the setCurrentItem calls in onClick when the page actually
        // changes.
        setSelect(index);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    private void initFragment() {
        // The add order fixes the page order, so the fragment added first becomes position 0 and
        // tab one.
        mList = new ArrayList<Fragment>();
        orderListFragment1 = new MyOrderListFragment();
        orderListFragment2 = new MyOrderListFragment();
        orderListFragment3 = new MyOrderListFragment();
        mList.add(orderListFragment1);
        mList.add(orderListFragment2);
        mList.add(orderListFragment3);
    }

    /*
     * 订单适配器
     */
    class MyOrderAdapter extends FragmentPagerAdapter {

        private List<Fragment> mList;

        public MyOrderAdapter(FragmentManager fm,
                List<Fragment> list) {
            super(fm);
            mList = list;
        }

        @Override
        public int getCount() {
            // A null list yields zero pages rather than an exception.
            return mList != null ? mList.size() : 0;
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the pre-built instance for the position. FragmentPagerAdapter calls this
            // only when its manager holds no fragment for that position yet.
            return mList.get(position);
        }
    }
}
