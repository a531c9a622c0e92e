/*
 * Pages through a caller-supplied list of ImageViews. Each page's key object is the view itself,
 * so isViewFromObject compares identity and destroyItem removes that same view from the pager.
 */
package com.velroria.gtb.product.ui.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

/**
 * 商品详情图片轮播的适配器，每页是一张已加载的图片
 */
public class ProDetailPageAdapter extends PagerAdapter {
    private Context mContext;
    private List<ImageView> mList;

    public ProDetailPageAdapter(Context context, List<ImageView> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Reuses the one ImageView held for this position. A view can have only one parent, so
        // destroyItem must already have removed it before the position is instantiated again.
        container.addView(mList.get(position));
        return mList.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
