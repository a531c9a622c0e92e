package com.velroria.gtb.product.ui.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velroria.gtb.R;
import com.velroria.gtb.model.entity.product.PriceDetailVo;
import com.velroria.gtb.utils.ViewTextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 价格明细列表：每行左边描述，右边金额。
 * No item layout exists for this row, so it is built in code.
 */
public class PriceListAdapter extends BaseAdapter {
    private Context mContext;
    private List<PriceDetailVo> items;

    public PriceListAdapter(Context context) {
        mContext = context;
    }

    public void tansforData(List<PriceDetailVo> items) {
        this.items = new ArrayList<>();
        if (items != null) {
            this.items.addAll(items);
        }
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
        if (convertView == null) {
            convertView = newRow();
        }
        PriceDetailVo item = items.get(position);
        ViewTextUtils.setText((TextView) ((ViewGroup) convertView).getChildAt(0), item.des);
        ViewTextUtils.setText((TextView) ((ViewGroup) convertView).getChildAt(1), item.price);
        return convertView;
    }

    private View newRow() {
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, mContext.getResources().getDisplayMetrics());
        LinearLayout row = new LinearLayout(mContext);
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setPadding(padding, padding / 2, padding, padding / 2);
        row.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView des = new TextView(mContext);
        des.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        des.setTextColor(mContext.getResources().getColor(R.color.simple_text_color2));
        row.addView(des, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        TextView price = new TextView(mContext);
        price.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        price.setTextColor(mContext.getResources().getColor(R.color.simple_text_color1));
        row.addView(price, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return row;
    }
}
