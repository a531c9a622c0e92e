/*
 * Hosts a pager of wallet pages through the child fragment manager. initFragment fills it with one
 * page, MyCurrencyFragment, so the pager has a single position. The back button closes the host
 * activity, and the page-change callbacks registered on the pager do nothing.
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

import java.util.ArrayList;
import java.util.List;

public class MyWalletFragment extends BaseFragment implements ViewPager.OnPageChangeListener, View.OnClickListener {

    private TextView tv_mywallet_tab1;
    private TextView tv_mywallet_tab2;
    private ViewPager vp_mywallet_show;
    private List<Fragment> mList;

    @Override
    protected int provideLayoutResId() {
        return R.layout.fragment_mywallet;
    }

    @Override
    protected void initView(View rootView) {
        vp_mywallet_show = (ViewPager) rootView.findViewById(R.id.vp_mywallet_show);
        // The list must exist before the adapter is built, because the adapter keeps a reference
        // to it and reads its size as the page count.
        initFragment();
        MyWalletAdapter adapter = new MyWalletAdapter(getChildFragmentManager(),
                mList);
        vp_mywallet_show.setAdapter(adapter);
        vp_mywallet_show.setOnPageChangeListener(this);
    }

    @Override
    protected void initListener() {
    }

    @Override
    public void onLeftClicked() {
        super.onLeftClicked();
        // Closes the whole host activity after the base back handling.
        finishActivity(getActivity());
    }
    
    @Override
    protected void initData(View rootView, Bundle savedInstanceState) {
    }

    private void initFragment() {
        mList = new ArrayList<Fragment>();
        // This is the only page. The list order is the pager's position order, so this page is
        // position 0.
        mList.add(new MyCurrencyFragment());
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int index) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    private void setSelect(int position) {
        if (position == 0) {
            tv_mywallet_tab1.setSelected(true);
            tv_mywallet_tab2.setSelected(false);
        } else if (position == 1) {
            tv_mywallet_tab1.setSelected(false);
            tv_mywallet_tab2.setSelected(true);
        }
    }

    /*
     * 我的钱包适配器
     */
    class MyWalletAdapter extends FragmentPagerAdapter {

        private List<Fragment> mList;

        public MyWalletAdapter(FragmentManager fm,
                List<Fragment> list) {
            super(fm);
            mList = list;
        }

        @Override
        public int getCount() {
            // A null list yields zero pages.
            return mList != null ? mList.size() : 0;
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls this only when its manager has no fragment for the
            // position yet, and it gets the instance built in initFragment.
            return mList.get(position);
        }
    }
}
