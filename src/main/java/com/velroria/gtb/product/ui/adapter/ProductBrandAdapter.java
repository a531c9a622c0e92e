/*
 * Drives a vertical menu of brand names in which one index, pos, is drawn as selected. The list is
 * held by reference and redrawn on trasforData. getView binds each row through the overridable
 * findViews and initData hooks, which share the row's views through fields, so findViews must run
 * first.
 */
package com.velroria.gtb.product.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renralia.gtb.base.adapter.ViewHolderUtil;
import com.velroria.gtb.R;
import com.velroria.gtb.model.entity.product.ProductBrand;

import java.util.List;

/**
 * 
 * 分类左边分类列表菜单
 * 
 */
public class ProductBrandAdapter extends BaseAdapter {
    protected Context mContext;
    private List<ProductBrand> productBrands;
    /**
     * Index of the highlighted row; it starts at 0 so the first brand is selected by default. It
     * is not checked against the list size, so an index outside the list leaves every row
     * unselected.
     */
    private int pos = 0;
    private TextView product_brand_left_tv;
    private View pro_brand_view_vertical;


    public ProductBrandAdapter(Context context) {
        mContext = context;
    }

    /**
     * Only stores the index; the caller must call notifyDataSetChanged for the highlight to move.
     */
    public void setPos(int position) {
        pos = position;
    }

    public int getPos() {
        return pos;
    }

    public void trasforData(List<ProductBrand> productBrands) {
        this.productBrands = productBrands;
        notifyDataSetChanged();
    }

    @Override
    public final void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Null and empty lists both count as zero rows.
        return productBrands == null || productBrands.isEmpty() ? 0
                : productBrands.size();
    }

    @Override
    public ProductBrand getItem(int position) {
        return productBrands.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.view_brand_left_tab_item, parent,false);
        }
        findViews(position,convertView);
        initData(position,convertView);
        return convertView;
    }

    protected void findViews(int position,View convertView){
        product_brand_left_tv = ViewHolderUtil.get(convertView,R.id.product_brand_left_tv);
        pro_brand_view_vertical = ViewHolderUtil.get(convertView,R.id.pro_brand_view_vertical);
    }

    /**
     * Both branches set the selected state and both backgrounds, so a recycled row never keeps the
     * look of its previous row. Example: with pos 2, row 2 gets setSelected(true) and white
     * backgrounds. Rows 0 and 1 get the grey text background and the line-colored divider.
     */
    protected void initData(int position,View convertView){
        ProductBrand productBrand = getItem(position);
        product_brand_left_tv.setText(productBrand.brandName);
        if (position == pos) {
            product_brand_left_tv.setSelected(true);
            product_brand_left_tv.setBackgroundColor(convertView.getResources().getColor(R.color.simple_bg_white));
            pro_brand_view_vertical.setBackgroundColor(convertView.getResources().getColor(R.color.simple_bg_white));
        } else {
            product_brand_left_tv.setSelected(false);
            product_brand_left_tv.setBackgroundColor(convertView.getResources().getColor(R.color.simple_bg_color2));
            pro_brand_view_vertical.setBackgroundColor(convertView.getResources().getColor(R.color.simple_color_line));
        }

    }

}
