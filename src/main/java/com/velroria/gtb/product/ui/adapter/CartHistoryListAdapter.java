/*
 * Lists past carts, showing each one's creation time and delivery address, and opens a cart's
 * detail page on tap. transfarData keeps the given list and refreshes the view. getView inflates
 * or reuses a row, findView looks up its views into adapter fields, and initData fills them, so
 * findView must run first for each row.
 */
package com.velroria.gtb.product.ui.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renralia.gtb.base.adapter.ViewHolderUtil;
import com.velroria.gtb.R;
import com.velroria.gtb.model.entity.cart.HistoryCartEntity;
import com.velroria.gtb.product.ProductCreator;
import com.velroria.gtb.utils.ViewTextUtils;

import java.util.List;

/**
 * 历史购物车列表的适配器
 */
public class CartHistoryListAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Null until transfarData is called, so getCount returns 0 until then.
     */
    private List<HistoryCartEntity> mHistoryCartEntitys;
    /**
     * These view fields are shared by all rows; each getView call points them at the row being
     * bound.
     */
    private TextView tv_cart_history_time;
    private LinearLayout rl_cartHistory_listLayout;
    private TextView tv_cart_history_adress;

    public CartHistoryListAdapter(Context mContext) {
        this.mContext = mContext;
    }

    public void transfarData(List<HistoryCartEntity> historyCartEntity) {
        this.mHistoryCartEntitys = historyCartEntity;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mHistoryCartEntitys != null ? mHistoryCartEntitys.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mHistoryCartEntitys.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.view_carthistory_item, parent, false);
        }
        findView(position, view);

        initData(position, view);

        return view;
    }

    protected void findView(final int position, View view) {

        // Fetched through ViewHolderUtil.get from the row view by id.
        tv_cart_history_time = ViewHolderUtil.get(view, R.id.tv_cart_history_time);
        rl_cartHistory_listLayout = ViewHolderUtil.get(view, R.id.rl_cartHistory_listLayout);
        tv_cart_history_adress = ViewHolderUtil.get(view, R.id.tv_cart_history_adress);
    }

    protected void initData(final int position, View view) {
        final HistoryCartEntity historyCartEntity = mHistoryCartEntitys.get(position);
        ViewTextUtils.setText(tv_cart_history_time, historyCartEntity.createTime);

        // The label is shown in grey #999999 and the address in #666666, rendered as HTML through
        // Html.fromHtml.
        String adressStr = "<font color=#999999 size=42px>" + "收货地址：" + "</font><font color=#666666 size=42px>" + historyCartEntity.deliveryAdress + "</font>";
        tv_cart_history_adress.setText(Html.fromHtml(adressStr));

        // A new listener on each bind captures this row's entity, so a reused row opens the cart
        // it now shows.
        rl_cartHistory_listLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The cart id is stored on the product controller before the cart history detail
                // page is entered.
                ProductCreator.getProductController().setCartId(historyCartEntity.id);
                ProductCreator.getProductFlow().enterCartHistoryDetail(mContext);

            }

        });
    }
}
