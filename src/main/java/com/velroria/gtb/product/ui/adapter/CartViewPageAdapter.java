/*
 * Serves a fragment list to a ViewPager by position. The list is held as given, so its order
 * decides which page is which, and later changes to it show through.
 */
package com.velroria.gtb.product.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 购物车页面的适配器：0 当前购物车，1 历史购物车
 */
public class CartViewPageAdapter extends FragmentPagerAdapter {

    private List<Fragment> mList;

    public CartViewPageAdapter(FragmentManager fm, List<Fragment> list) {
        super(fm);
        mList = list;
    }

    @Override
    public int getCount() {
        // A null list gives an empty pager instead of a crash, but getItem still assumes a
        // non-null list.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Fragment getItem(int position) {
        return mList.get(position);
    }
}
