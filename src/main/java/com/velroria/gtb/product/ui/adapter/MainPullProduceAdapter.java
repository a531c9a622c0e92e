/*
 * Lays out a fixed grid of nine product cells for the home screen's pull-to-refresh product area,
 * each cell half the screen width less 20dp. The constructor reads the display width once through
 * ScreenUtils. getView inflates a cell, sizes it and caches its child views in a ViewHolder, then
 * switches a side margin by column and hands the holder to initdata and setListener. Both hooks
 * are public and empty here, and getItem returns a new Object, so the cells carry no data from
 * this class.
 */
package com.velroria.gtb.product.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velroria.gtb.R;
import com.velroria.gtb.utils.ScreenUtils;

/**
 * 首页 拉动刷新商品瀑布流
 *
 */
public class MainPullProduceAdapter extends BaseAdapter {
    /**
     * Display width in pixels, read once in the constructor and not updated afterwards.
     */
    int srceenWith = 0;
    protected Context mContext;

    public MainPullProduceAdapter(Context context) {
        mContext = context;
        ScreenUtils.init(mContext);
        srceenWith = ScreenUtils.getDisplayWidth();
    }

    /**
     * Final, so subclasses cannot override it; it only calls the base implementation.
     */
    @Override
    public final void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A fixed nine cells, whatever the subclass holds.
        return 9;
    }

    @Override
    public Object getItem(int position) {
        return new Object();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.main_pull_produce_item, parent, false);
            holder.produceIcon = (ImageView) convertView.findViewById(R.id.iv_produce_icon);
            holder.addCar = (ImageView) convertView.findViewById(R.id.iv_add_car);
            holder.produceName = (TextView) convertView.findViewById(R.id.tv_produce_name);
            holder.producePrice = (TextView) convertView.findViewById(R.id.tv_produce_price);
            holder.leftMarge = convertView.findViewById(R.id.left_margin);
            holder.rightMarge = convertView.findViewById(R.id.right_margin);

            // Inflating against parent with attachToRoot false gives the view layout params
            // generated by that parent; this cast expects them to be AbsListView's.
            AbsListView.LayoutParams params = (AbsListView.LayoutParams) convertView.getLayoutParams();
            // E.g. a 1080px screen where 20dp is 60px gives (1080 - 60) / 2 = 510px per cell;
            // integer division drops an odd pixel.
            params.width = (srceenWith - ScreenUtils.dip2px(mContext, 20)) / 2;
            convertView.setLayoutParams(params);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // (position + 1) is even for odd positions such as 1 and 3, which show the right margin;
        // even positions show the left one. Both views are set each time, so a reused cell never
        // keeps the other column's margins.
        if ((position + 1) % 2 == 0) {
            holder.rightMarge.setVisibility(View.VISIBLE);
            holder.leftMarge.setVisibility(View.GONE);
        } else {
            holder.leftMarge.setVisibility(View.VISIBLE);
            holder.rightMarge.setVisibility(View.GONE);
        }
        initdata(holder, position);
        setListener(holder, position);
        return convertView;
    }

    public void setListener(ViewHolder holder, final int position) {
        holder.produceIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    public void initdata(ViewHolder holder, final int position) {
    }

    private class ViewHolder {

        public View leftMarge;
        public View rightMarge;
        public ImageView produceIcon;
        public TextView produceName;
        public ImageView addCar;
        public TextView producePrice;
    }

}
