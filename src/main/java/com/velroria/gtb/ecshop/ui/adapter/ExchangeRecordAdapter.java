/*
 * Binds redemption records to list rows the same way the order list does. transforData swaps the
 * list, getView inflates or reuses a row, findView refreshes the widget fields, and initData fills
 * them from the record's goods, total price and time. Tapping a row sets the record's order number
 * on the shared shop controller and opens the order detail flow.
 */
package com.velroria.gtb.ecshop.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renralia.gtb.base.adapter.ViewHolderUtil;
import com.velroria.gtb.R;
import com.velroria.gtb.ecshop.EcshopCreator;
import com.velroria.gtb.model.entity.ecshop.ExchangeRecordEntity;
import com.velroria.gtb.utils.ViewTextUtils;

import java.util.List;

public class ExchangeRecordAdapter extends BaseAdapter {

    private Context context;

    /**
     * Null until transforData runs, in which case getCount reports an empty list.
     */
    private List<ExchangeRecordEntity> items;
    private ImageView iv_pro_logo;
    private TextView tv_pro_num;
    private TextView tv_pro_name;
    private TextView tv_exchange_points;
    private TextView tv_exchange_points_unit;
    private TextView tv_exchange_time;
    private RelativeLayout rl_layout1;

    public ExchangeRecordAdapter(Context context) {
        this.context = context;

    }

    /**
     * Stores the caller's list without copying it and asks the view to rebuild.
     */
    public void transforData(List<ExchangeRecordEntity> items) {
        this.items = items;
        notifyDataSetChanged();

    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (null == convertView) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_exchange_record, parent, false);
        }

        // findView must come first, since initData writes through the fields it reassigns.
        findView(position, convertView);
        initData(position, convertView);
        return convertView;
    }

    private void initData(final int position, View convertView) {

        final ExchangeRecordEntity item = items.get(position);
        // The goods' salesNum is passed with the format_pro_num string resource; every record must
        // carry a non-null goods for its row to bind.
        ViewTextUtils.setText(tv_pro_num, item.goods.salesNum, context.getString(R.string.format_pro_num));
        ViewTextUtils.setText(tv_pro_name, item.goods.name);
        ViewTextUtils.setText(tv_exchange_points, item.totalPrice);
        // The unit is made visible on every bind, whatever the item.
        tv_exchange_points_unit.setVisibility(View.VISIBLE);
        ViewTextUtils.setText(tv_exchange_time, item.time);
        // The captured item, not a field, supplies the order number, which is set before
        // enterOrderDetail is called.
        rl_layout1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                EcshopCreator.getEcShopController().setRequestOrderNum(item.orderNum);
                EcshopCreator.getEcShopFlow().enterOrderDetail(context);

            }
        });

    }

    private void findView(int position, View convertView) {

        iv_pro_logo = (ImageView) ViewHolderUtil.get(convertView, R.id.iv_pro_logo);
        tv_pro_num = (TextView) ViewHolderUtil.get(convertView, R.id.tv_pro_num);
        tv_pro_name = (TextView) ViewHolderUtil.get(convertView, R.id.tv_pro_name);
        tv_exchange_points = (TextView) ViewHolderUtil.get(convertView, R.id.tv_exchange_points);
        tv_exchange_time = (TextView) ViewHolderUtil.get(convertView, R.id.tv_exchange_time);
        tv_exchange_points_unit = (TextView) ViewHolderUtil.get(convertView, R.id.tv_exchange_points_unit);
        rl_layout1 = (RelativeLayout) ViewHolderUtil.get(convertView, R.id.rl_layout1);
    }

}
