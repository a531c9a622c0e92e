/*
 * Builds the first-level category tabs by inflating one view per ProductType straight into a
 * container the caller supplies, rather than handing rows to a list view. trasforData must be
 * called first: it stores the list, creates children, clears the container and calls getView for
 * every index with no recycled view. The selected index lives in pos. notifyDataSetChanged walks
 * children and marks only the name label at pos as selected. Taps are reported by index to the
 * registered OnItemClickListener.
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
import com.velroria.gtb.model.entity.product.ProductType;

import java.util.ArrayList;
import java.util.List;

/**
 * Description : 商品分类_一级tab item adapter
 */
public class ProductTypeAdapter extends BaseAdapter {
    private List<ProductType> productTypes;
    protected Context mContext;
    /**
     * Index of the selected tab, which initData and notifyDataSetChanged compare with each tab's
     * index. With pos 2 and four tabs, only the third label is selected. Setting it alone changes
     * no view.
     */
    private int pos = 0;

    /**
     * 一级分类名
     */
    private TextView product_type_top_name_tv;
    private TextView tv_blank;

    /**
     * Views built by trasforData, in the same order as productTypes, so index i in both lists
     * refers to the same tab.
     */
    private List<View> children;
    private OnItemClickListener clickListener;

    public ProductTypeAdapter(Context mContext) {
        this.mContext = mContext;
    }
    public void setPos(int pos) {
        this.pos = pos;
    }
    @Override
    public int getCount() {
        return (productTypes == null || productTypes.isEmpty()) ? 0 : productTypes.size();
    }

    @Override
    public View getItem(int i) {
        // Returns the built tab view, not the ProductType, and reads children, which exists only
        // after trasforData.
        return children.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.view_type_top_tab_item, parent, false);
        }
        // findViews must run before initData, because initData writes into the label fields that
        // findViews sets. Those fields are shared and point at whichever view was bound last.
        findViews(position, convertView);
        initData(position, convertView);
        return convertView;
    }

    protected void findViews(int position, View convertView) {
        product_type_top_name_tv = ViewHolderUtil.get(convertView, R.id.product_type_top_name_tv);
        tv_blank = ViewHolderUtil.get(convertView, R.id.tv_blank);
    }

    protected void initData(final int position, View convertView) {
        final ProductType productType = productTypes.get(position);
        product_type_top_name_tv.setText(productType.typeName);
        tv_blank.setText("");
        if (position == pos) {
            product_type_top_name_tv.setSelected(true);
        } else {
            product_type_top_name_tv.setSelected(false);

        }
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(clickListener!=null){
                    // position is captured per view, so each tab reports its own index. When no
                    // listener is set, taps do nothing.
                    clickListener.onItemClick(position);
                }
            }
        });
    }
    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        // The tabs sit in a plain container, not an AdapterView, so the base notification redraws
        // nothing here. The selection state is pushed onto each child directly.
        for (int i = 0; i < children.size(); i++) {
            if (i != pos) {
                children.get(i).findViewById(R.id.product_type_top_name_tv).setSelected(false);
            } else {
                children.get(i).findViewById(R.id.product_type_top_name_tv).setSelected(true);
            }
        }
    }
    public void trasforData(List<ProductType> firstLevelList,int initCurrentPos,ViewGroup container) {
        this.productTypes = firstLevelList;
        children=new ArrayList<>();
        // Clearing first keeps earlier tabs from staying beside the new ones when this runs again.
        container.removeAllViews();
        setPos(initCurrentPos);
        for (int i = 0; i < getCount(); i++) {
            // Passing null forces a fresh inflate for every tab, since all of them stay in the
            // container at once.
            final View v = getView(i, null, container);
            container.addView(v);
            children.add(v);
        }
    }

    public interface OnItemClickListener{
        void onItemClick(int position);
    }

    public void  setOnItemClickListener(OnItemClickListener clickListener){
        this.clickListener=clickListener;
    }
}
