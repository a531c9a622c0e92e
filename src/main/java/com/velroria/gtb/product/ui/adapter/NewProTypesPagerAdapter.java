/*
 * Fills each page of a pager with a four-column grid built from the launcher activities installed
 * on the device. The constructor asks the PackageManager once for ACTION_MAIN activities in
 * CATEGORY_LAUNCHER. getView gives every page a new AppAdapter over that one list, together with
 * the page position. The caller fixes the page count, or getCount reports Integer.MAX_VALUE once
 * setInfiniteLoop(true) is set.
 */
package com.velroria.gtb.product.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.renralia.gtb.base.utils.VSLog;
import com.velroria.gtb.R;
import com.velroria.gtb.view.autoscrllviewpager.RecyclingPagerAdapter;

import java.util.List;

/**
 * 类型展示viewpager
 *
 */
public class NewProTypesPagerAdapter extends RecyclingPagerAdapter {
    private Context context;
    private int size;
    private boolean isInfiniteLoop;
    /**
     * Queried once at construction, so apps installed later do not appear.
     */
    private final List<ResolveInfo> apps;
    private int pageCount;

    public NewProTypesPagerAdapter(Context context, int pageCount) {
        this.context = context;
        this.pageCount = pageCount;
        // Equal to pageCount in every case; getPosition uses it as the wrap length.
        this.size = (pageCount == 0 ? 0 : pageCount);
        isInfiniteLoop = false;

        final PackageManager pm = context.getPackageManager();
        final Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);

        apps = pm.queryIntentActivities(mainIntent, 0);
    }


    /**
     * get really position
     *
     * @param position
     * @return
     */
    private int getPosition(int position) {
        // E.g. 3 pages and position 7 give 1. size must be non-zero when looping, since position %
        // 0 throws ArithmeticException.
        return isInfiniteLoop ? position % size : position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup container) {
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            GridView gridView = new GridView(context);
            holder.gridView = gridView;
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            holder.gridView.setLayoutParams(params);
            holder.gridView.setNumColumns(4);
            gridView.setTag(R.id.base_protype_id, holder);
            view = gridView;
        } else {
            // Debug output only; the holder itself is read from the base_protype_id tag on the
            // next line.
            VSLog.debug("view.getTag() " + view.getTag(R.id.base_img_id));
            holder = (ViewHolder) view.getTag(R.id.base_protype_id);
        }
        // A recycled page gets the grid adapter of the position it now shows.
        holder.gridView.setAdapter(new AppAdapter(context, apps, position));
        return view;
    }

    /**
     * With looping on, the count is Integer.MAX_VALUE even when pageCount is 0.
     */
    @Override
    public int getCount() {
        // Infinite loop
        return isInfiniteLoop ? Integer.MAX_VALUE : (pageCount == 0 ? 0 : pageCount);
    }

    public NewProTypesPagerAdapter setInfiniteLoop(boolean isInfiniteLoop) {
        this.isInfiniteLoop = isInfiniteLoop;
        return this;
    }

    private static class ViewHolder {
        GridView gridView;
    }
}
