/*
 * Shows at most the first three material entries in a list view, each row with a name, a quantity
 * and a price. transforData copies the leading entries into a new list and notifies the view.
 * getView then inflates or recycles a row, binds its three text views through findViews and fills
 * them in initData, which reads the fields findViews has just set.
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
import com.velroria.gtb.model.entity.product.MaterialEntity;
import com.velroria.gtb.utils.ViewTextUtils;

import java.util.ArrayList;
import java.util.List;

public class DivideCartProAdapter extends BaseAdapter{

    private Context mContext;
    private List<MaterialEntity> items;

    public DivideCartProAdapter(Context context){
        this.mContext = context;
    }

    /**
     * Needs a non-null list. It copies into a new list, so later changes to the caller's list are
     * not shown. With five entries only indices 0 to 2 are kept, with two entries both are kept,
     * and with none the shown list is empty.
     */
    public void transforData(List<MaterialEntity> items){
        List<MaterialEntity> items_show = new ArrayList<MaterialEntity>();
        if(items.size() > 3){
            for(int i = 0;i<3;i++){
                items_show.add(items.get(i));
            }

        }else{
            for(int i = 0;i<items.size();i++){
                items_show.add(items.get(i));
            }
        }
        this.items = items_show;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Reports zero rows until transforData has supplied a list.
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
            // Inflates only when there is no recycled row; every text view is rewritten below, so
            // nothing from the previous product stays visible.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_divide_order_pro, parent, false);
        }

        findViews(position, convertView);
        initData(position, convertView);

        return convertView;
    }

    private void initData(int position, View convertView) {
        MaterialEntity model = items.get(position);
        ViewTextUtils.setText(item_divide_order_pro_name,model.proName);
        // Prefixes the quantity with X, so a proNum of 2 shows as X2.
        ViewTextUtils.setText(item_divide_order_pro_num,"X" + model.proNum);
        ViewTextUtils.setText(item_divide_order_pro_price,model.price);




    }

    /* ********** CACHE ********** */
    private TextView item_divide_order_pro_name;
    /**
     * Shared by every row and re-pointed at the current row by findViews on each getView call.
     */
    private TextView item_divide_order_pro_num;
    private TextView item_divide_order_pro_price;

    private void findViews(int position, View convertView) {
        item_divide_order_pro_name = ViewHolderUtil.get(convertView, R.id.item_divide_order_pro_name);
        item_divide_order_pro_num = ViewHolderUtil.get(convertView, R.id.item_divide_order_pro_num);
        item_divide_order_pro_price = ViewHolderUtil.get(convertView, R.id.item_divide_order_pro_price);


    }
    /* ********** CACHE ********** */
}
