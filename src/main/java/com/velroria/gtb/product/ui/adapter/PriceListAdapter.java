/*
 * Binds price-detail rows, each a description and an amount, into item_price_detail views. The
 * holder is a two-element TextView array that newHolder builds from a row's view, and bindView
 * fills it from one PriceDetailVo.
 */
package com.velroria.gtb.product.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.renralia.gtb.base.adapter.AbsResLayoutAdapter;
import com.velroria.gtb.R;
import com.velroria.gtb.model.entity.product.PriceDetailVo;
import com.velroria.gtb.utils.ViewTextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 价格明细列表：每行左边描述，右边金额。
 */
public class PriceListAdapter extends AbsResLayoutAdapter<PriceDetailVo, TextView[]> {

    public PriceListAdapter(Context context) {
        super(context);
    }

    /** Shows a copy of the rows, so the caller may go on changing its list. */
    public void tansforData(List<PriceDetailVo> items) {
        // Passing null clears the rows with an empty list. Because a copy is taken, later changes
        // to items do not show until this is called again.
        setData(items == null ? new ArrayList<PriceDetailVo>() : new ArrayList<PriceDetailVo>(items));
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.item_price_detail;
    }

    @Override
    protected TextView[] newHolder(int position, View convertView) {
        // Array order is the holder's contract: index 0 is the description view and index 1 the
        // amount view, and bindView writes to them by those indexes.
        return new TextView[] {(TextView) convertView.findViewById(R.id.tv_price_des),
                (TextView) convertView.findViewById(R.id.tv_price_value)};
    }

    @Override
    protected void bindView(TextView[] holder, PriceDetailVo item, int position, View convertView) {
        ViewTextUtils.setText(holder[0], item.des);
        ViewTextUtils.setText(holder[1], item.price);
    }
}
