/*
 * Pager adapter that shows one ImageView per advertisement, loads it from imgPath, and on a tap
 * passes the ad to the product flow's enterBanner. In loop mode a non-empty list reports
 * Integer.MAX_VALUE pages, and getPosition folds each page back into the list by modulo. Views are
 * recycled through a holder stored as a keyed tag. setInfiniteLoop returns the adapter so it can
 * be chained after construction.
 */
package com.velroria.gtb.product.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.renralia.gtb.base.utils.VSLog;
import com.velroria.gtb.R;
import com.velroria.gtb.api.RequestUtil;
import com.velroria.gtb.model.entity.product.Advertisement;
import com.velroria.gtb.product.ProductCreator;
import com.velroria.gtb.view.autoscrllviewpager.RecyclingPagerAdapter;

import java.util.List;

public class ImagePagerAdapter extends RecyclingPagerAdapter {

    private Context context;
    private List<Advertisement> advertisements;
    /**
     * Loop mode is off until setInfiniteLoop(true) is called.
     */
    private boolean isInfiniteLoop;

    public ImagePagerAdapter(Context context, List<Advertisement> advertisements) {
        this.context = context;
        this.advertisements = advertisements;
        isInfiniteLoop = false;
    }

    @Override
    public int getCount() {
        // In loop mode with a non-empty list the pager reports Integer.MAX_VALUE pages, and
        // getPosition folds each page back into the list.
        return isInfiniteLoop && advertisements != null && !advertisements.isEmpty() ? Integer.MAX_VALUE
                : advertisements == null ? 0 : advertisements.size();
    }

    /**
     * get really position
     *
     * @param position
     * @return
     */
    private int getPosition(int position) {
        // Example: with 3 ads in loop mode, page 7 maps to 7 % 3 = 1, the second ad. An empty list
        // reports 0 pages, so the modulo is not reached through the count.
        return isInfiniteLoop ? position % advertisements.size() : position;
    }

    @Override
    public View getView(int position, View view, ViewGroup container) {
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            view = new ImageView(context);
            holder.imageView = (ImageView) view;
            // The holder sits under a resource-id key, which leaves the view's plain tag free.
            view.setTag(R.id.base_img_id, holder);
        } else {
            VSLog.debug("view.getTag() " + view.getTag(R.id.base_img_id));
            holder = (ViewHolder) view.getTag(R.id.base_img_id);
        }

        final Advertisement advertisement = advertisements.get(getPosition(position));
        // The listener is replaced on each bind, so a recycled view opens its current ad.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ProductCreator.getProductFlow().enterBanner(context, advertisement);
            }
        });
        RequestUtil.getInstance().loadImage(holder.imageView, advertisement.imgPath);
        return view;
    }

    private static class ViewHolder {
        ImageView imageView;
    }

    public boolean isInfiniteLoop() {
        return isInfiniteLoop;
    }

    public ImagePagerAdapter setInfiniteLoop(boolean isInfiniteLoop) {
        this.isInfiniteLoop = isInfiniteLoop;
        return this;
    }

}
