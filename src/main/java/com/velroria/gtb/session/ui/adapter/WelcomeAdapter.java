/*
 * Pages through a fixed list of ImageViews, each page's key object being the view itself, so
 * isViewFromObject compares identity and instantiateItem and destroyItem add or remove the view at
 * that position.
 */
package com.velroria.gtb.session.ui.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

/**
 * Des：引导页ViewPager的适配器
 */
public class WelcomeAdapter  extends PagerAdapter {
    private List<ImageView> mList;
    private Context mContext;

    public WelcomeAdapter(Context context, List<ImageView> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public int getCount() {
        // A null list yields zero pages instead of failing.
        if (mList != null) {
            return mList.size();
        } else {
            return 0;
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;

    }


    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        container.addView(mList.get(position),0);
        return mList.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(mList.get(position));
    }


}
