/*
 * Shows brand names as tabs, with the index pos drawn as selected, and passes row taps to a
 * registered listener along with the tapped position. Each getView sets a fresh click listener on
 * the row, then locates the text view into a shared field and fills it, in that order. Selection
 * styling touches only the text view's selected state and background.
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
public class ProductBrandAdapter1 extends BaseAdapter {
    protected Context mContext;
    private List<ProductBrand> productBrands;
    /**
     * Selected index, 0 at start; setPos changes it without redrawing until notifyDataSetChanged
     * is called.
     */
    private int pos = 0;
    private TextView product_brand_left_tv;
    private OnCustomItemClickListener onItemClickListener;

    /**
     * Receives the position of the tapped row; it does not change pos, so the caller decides
     * whether to call setPos and redraw.
     */
    public interface OnCustomItemClickListener{
        void onClickItem(int postion);
    }

    public ProductBrandAdapter1(Context context) {
        mContext = context;
    }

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
        // A null or empty list gives zero tabs.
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.advert_brand_tab_item, parent,false);
        }
        // Set on every bind, not only at inflation, so a recycled row reports its new position,
        // which is captured because it is final. The listener is called without a null check, so
        // setOnClickItemListener must be called before any row can be tapped.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListener.onClickItem(position);
            }
        });
        findViews(position,convertView);
        initData(position,convertView);
        return convertView;
    }

    protected void findViews(int position,View convertView){
        product_brand_left_tv = ViewHolderUtil.get(convertView,R.id.product_brand_left_tv);
    }

    /**
     * Both branches reset the selected state and background, so recycled rows take the right look.
     * For example, with pos 0 the first tab is white and all others use the grey background.
     */
    protected void initData(int position,View convertView){
        ProductBrand productBrand = getItem(position);
        product_brand_left_tv.setText(productBrand.brandName);
        if (position == pos) {
            product_brand_left_tv.setSelected(true);
            product_brand_left_tv.setBackgroundColor(convertView.getResources().getColor(R.color.simple_bg_white));
        } else {
            product_brand_left_tv.setSelected(false);
            product_brand_left_tv.setBackgroundColor(convertView.getResources().getColor(R.color.simple_bg_color2));
        }
    }

    public void setOnClickItemListener(OnCustomItemClickListener listener){
        this.onItemClickListener = listener;
    }
}
