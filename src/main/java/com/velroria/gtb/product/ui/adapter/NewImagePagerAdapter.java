/*
 * Feeds the home-page banner pager one full-width image per advertisement, loaded from its imgPath
 * through Universal Image Loader with a default banner drawable. The list and its size are fixed
 * at construction. setInfiniteLoop switches getCount to Integer.MAX_VALUE and makes getPosition
 * wrap pager positions back into the list. getView builds or reuses a LinearLayout holding the
 * ImageView, finds the holder through a view tag, and sets a click that passes that page's
 * advertisement to the product flow's enterBanner.
 */
package com.velroria.gtb.product.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.velroria.gtb.R;
import com.velroria.gtb.model.entity.product.Advertisement;
import com.velroria.gtb.product.ProductCreator;
import com.velroria.gtb.utils.BitmapUtil;
import com.velroria.gtb.utils.ScreenUtils;
import com.velroria.gtb.view.autoscrllviewpager.RecyclingPagerAdapter;

import java.util.List;

/**
 * 首页滚动广告图adapter
 *
 */
public class NewImagePagerAdapter extends RecyclingPagerAdapter {

    private Context context;
    private List<Advertisement> advertisements;

    /**
     * Read from the list once in the constructor. Later changes to the list reach getCount when
     * not looping, but looping keeps wrapping by this stored size.
     */
    private int size;
    private boolean isInfiniteLoop;

    public NewImagePagerAdapter(Context context, List<Advertisement> advertisements) {
        this.context = context;
        this.advertisements = advertisements;
        this.size = (advertisements == null ? 0 : advertisements.size());
        // Off by default; the caller turns it on with the chainable setInfiniteLoop.
        isInfiniteLoop = false;
    }

    /**
     * When looping over a non-empty list, the pager reports Integer.MAX_VALUE pages and
     * getPosition maps each page back into the list; otherwise it reports the list's size.
     */
    @Override
    public int getCount() {
        // Infinite loop
        return isInfiniteLoop && size > 0 ? Integer.MAX_VALUE : (advertisements == null ? 0 : advertisements.size());
    }

    /**
     * get really position
     *
     * @param position
     * @return
     */
    private int getPosition(int position) {
        // E.g. 3 ads and pager position 7 gives ad 1. An empty list is not looped, since modulo
        // by 0 throws ArithmeticException.
        return isInfiniteLoop && size > 0 ? position % size : position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup container) {
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            LinearLayout linearLayout = new LinearLayout(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            linearLayout.setLayoutParams(params);
            holder.imageView = new ImageView(context);
            // The holder goes under the same tag key on both the image and the wrapper; the
            // wrapper is what comes back for reuse, and its tag is read in the else branch.
            holder.imageView.setTag(R.id.base_img_id, holder);
            linearLayout.addView(holder.imageView);
            // addView gave the image default LinearLayout params, which are adjusted here rather
            // than replaced.
            LinearLayout.LayoutParams imageParams = (LinearLayout.LayoutParams) holder.imageView.getLayoutParams();
            ScreenUtils.init(context);
            // A fixed 484 pixels, not scaled by screen density.
            imageParams.height = 484;
            imageParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
            holder.imageView.setLayoutParams(imageParams);
            holder.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            holder.imageView.setBackgroundColor(context.getResources().getColor(R.color.simple_text_color_black));
            linearLayout.setTag(R.id.base_img_id, holder);
            view = linearLayout;
        } else {
            holder = (ViewHolder) view.getTag(R.id.base_img_id);
        }
        // Final so the click listener keeps this page's advertisement.
        final Advertisement advertisement = advertisements.get(getPosition(position));


        // Set again on every bind, so a reused page does not open the advertisement it showed
        // before.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProductCreator.getProductFlow().enterBanner(context, advertisement);
            }
        });


        ImageLoader.getInstance().displayImage(advertisements.get(getPosition(position)).imgPath, holder.imageView, BitmapUtil.setConfigOfBitmap(context, R.drawable.banner_default_icon));
        return view;
    }


    public boolean isInfiniteLoop() {
        return isInfiniteLoop;
    }

    /**
     * Returns this so the call can be chained after the constructor; set it before the pager reads
     * getCount.
     */
    public NewImagePagerAdapter setInfiniteLoop(boolean isInfiniteLoop) {
        this.isInfiniteLoop = isInfiniteLoop;
        return this;
    }

    private static class ViewHolder {
        ImageView imageView;
    }
}
