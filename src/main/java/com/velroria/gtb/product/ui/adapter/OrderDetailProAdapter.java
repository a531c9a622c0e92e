/*
 * Shows the goods of one sub-order inside a row of the sub-order list. trasforData replaces the
 * list with either the first good only or all goods, then refreshes. getView reuses or inflates a
 * row, findViews points the shared fields at it, and initData fills in the name, a coloured HTML
 * description, the price text and the quantity.
 */
package com.velroria.gtb.product.ui.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renralia.gtb.base.adapter.ViewHolderUtil;
import com.velroria.gtb.R;
import com.velroria.gtb.model.entity.order.OrderDetailModel;
import com.velroria.gtb.utils.ViewTextUtils;

import java.util.ArrayList;
import java.util.List;

public class OrderDetailProAdapter extends BaseAdapter {
    private Context mContext;
    private List<OrderDetailModel.OrderGoodsVo> items;

    private TextView order_detail_child_name;
    private TextView order_detail_child_desc;
    private TextView order_detail_child_priceDesc;
    private TextView order_detail_child_quantity;

    public OrderDetailProAdapter(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * With flag true only goodsList's first element is kept, so goodsList must then hold at least
     * one good; with flag false all goods are copied. A new list is built on each call rather than
     * keeping the caller's list.
     */
    public void trasforData(List<OrderDetailModel.OrderGoodsVo> goodsList, boolean flag) {
        items = new ArrayList<OrderDetailModel.OrderGoodsVo>();
        if (flag) {
            items.add(goodsList.get(0));
        } else {
            items.addAll(goodsList);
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
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.new_view_order_detail_product_item, parent, false);
        }
        // findViews must run before initData, which writes to the fields it has just set.
        findViews(position, view);
        initData(position, view);
        return view;
    }

    protected void findViews(int position, View view) {
        order_detail_child_name = ViewHolderUtil.get(view, R.id.order_detail_child_name);
        order_detail_child_desc = ViewHolderUtil.get(view, R.id.order_detail_child_desc);
        order_detail_child_priceDesc = ViewHolderUtil.get(view, R.id.order_detail_child_priceDesc);
        order_detail_child_quantity = ViewHolderUtil.get(view, R.id.order_detail_child_quantity);
    }

    protected void initData(int position, View view) {
        OrderDetailModel.OrderGoodsVo item = items.get(position);
        ViewTextUtils.setText(order_detail_child_name, item.goodsName);
        // Brand and type render in grey and colour and standard in orange, with two non-breaking
        // spaces between them, once Html.fromHtml parses the markup.
        String desc = "<font color=#999999 size=42px>" + item.brandName + "</font>" +
                "</font><font>&nbsp;&nbsp;</font> <font color=#999999 size=42px>" + item.typeName
                + "</font>" + "<font color=#d28044 size=42px>" + "&nbsp;&nbsp;" + item.colorName +
                "</font>" + "<font color=#d28044 size=42px>" + "&nbsp;&nbsp;" + item.standardName +
                "</font>";
        order_detail_child_desc.setText(Html.fromHtml(desc));
        ViewTextUtils.setText(order_detail_child_priceDesc, item.priceDes);

        // The quantity is prefixed with X, so a num of 2 shows as X2.
        ViewTextUtils.setText(order_detail_child_quantity, "X" + item.num);
    }
}
