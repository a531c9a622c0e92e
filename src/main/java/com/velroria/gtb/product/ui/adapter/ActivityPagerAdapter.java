/*
 * Turns a list of activity entries into image pages for a pager and can repeat them endlessly.
 * getCount and getPosition map pager positions onto the list. getView builds or reuses an
 * ImageView for each page and loads the entry's picture. A tap on a page opens the entry through
 * the product flow, then records the shown ad ids and the tap time in preferences. setInfiniteLoop
 * returns the adapter, so it can be chained after the constructor.
 */
package com.velroria.gtb.product.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.renralia.gtb.base.utils.VSLog;
import com.renralia.gtb.statistics.util.PreferencesUtils;
import com.velroria.gtb.R;
import com.velroria.gtb.model.entity.product.HomePageEntity;
import com.velroria.gtb.product.ProductCreator;
import com.velroria.gtb.utils.BitmapUtil;
import com.velroria.gtb.view.autoscrllviewpager.RecyclingPagerAdapter;

import java.util.List;

/**
 * 首页轮询的活动Adapter
 */
public class ActivityPagerAdapter extends RecyclingPagerAdapter {
    private List<HomePageEntity.ActivityInfo> items;
    private int size;
    private boolean isInfiniteLoop;
    private Context context;


    /**
     * Constructor
     */
    public ActivityPagerAdapter(Context context, List<HomePageEntity.ActivityInfo> items) {
        this.context = context;
        this.items = items;
        // The count is taken once here, and getPosition divides by it in loop mode; getCount
        // instead reads items.size() afresh on each call.
        this.size = ((items == null) ? 0 : items.size());
        this.isInfiniteLoop = false;
    }

    @Override
    public int getCount() {
        // Infinite loop
        return isInfiniteLoop ? Integer.MAX_VALUE : ((items == null) ? 0 : items.size());
    }

    /**
     * get really position when adapter is used
     */
    private int getPosition(int position) {
        // In loop mode the pager position wraps onto the list: with 3 items, position 7 gives 7 %
        // 3 = 1.
        return isInfiniteLoop ? position % size : position;
    }

    @Override
    public View getView(int position, View view, ViewGroup container) {
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            // The ImageView is itself the page, so the holder goes under the keyed tag
            // R.id.base_img_id and the plain tag stays free for the picture URL.
            view = holder.imageView = new ImageView(context);
            // Each page fills the dialog's pager.
            holder.imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            holder.imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            view.setTag(R.id.base_img_id, holder);
        } else {

            VSLog.debug("view.getTag() " + view.getTag(R.id.base_img_id));
            holder = (ViewHolder) view.getTag(R.id.base_img_id);
        }

        final HomePageEntity.ActivityInfo popupInfo = items.get(getPosition(position));
        //记录图片地址,只有在图片地址改变时才更新
        if (!popupInfo.adPicUrl.equals(holder.imageView.getTag())) {
            holder.imageView.setTag(popupInfo.adPicUrl);
            ImageLoader.getInstance().displayImage(popupInfo.adPicUrl, holder.imageView, BitmapUtil.setConfigOfBitmap(context, R.drawable.sales_district_default_icon));
        }

        // The listener is set again on every bind, so a reused page opens the entry it now shows,
        // not the one it showed before.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //广告跳转
                ProductCreator.getProductFlow().enterActivityInfo(context, popupInfo);

                saveData();
            }
        });

        return view;
    }

    /**
     * @return the isInfiniteLoop
     */
    public boolean isInfiniteLoop() {
        return isInfiniteLoop;
    }

    /**
     * @param isInfiniteLoop the isInfiniteLoop to set
     */
    public ActivityPagerAdapter setInfiniteLoop(boolean isInfiniteLoop) {
        this.isInfiniteLoop = isInfiniteLoop;
        return this;
    }

    private static class ViewHolder {
        ImageView imageView;
    }

    /**
     * Joins every adId with no separator, so "7" and "12" give "712", and stores that string as
     * both key and value. Then it stores the current time in milliseconds under
     * "ACTIVITY_TYPE_TIMEOUT"; any exception is dropped.
     */
    private void saveData() {
        try {
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < items.size(); i++) {
                sb.append(items.get(i).adId);
            }
            PreferencesUtils.addConfigInfo(context, sb.toString(), sb.toString());
            PreferencesUtils.addConfigInfo(context, "ACTIVITY_TYPE_TIMEOUT", System.currentTimeMillis());
        } catch (Exception e) {

        }
    }
}
