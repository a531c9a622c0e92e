/*
 * Lists the products of the first sub cart in the current first-commit entity as rows of name,
 * quantity and price. transforData must run before anything shows, since items stays null and
 * getCount returns 0 until then. It pulls the data from the product controller, converts it
 * through ModelHelper and refreshes the list. getView inflates or reuses a row and initView fills
 * it.
 */
package com.velroria.gtb.product.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velroria.gtb.R;
import com.velroria.gtb.model.entity.product.MaterialEntity;
import com.velroria.gtb.model.entity.product.SubCart;
import com.velroria.gtb.product.ProductCreator;
import com.velroria.gtb.product.common.ModelHelper;
import com.velroria.gtb.utils.ViewSimpleUtils;

import java.util.ArrayList;
import java.util.List;

public class AddOrderProduceAdapter extends BaseAdapter {
    private Context mContext;
    private List<MaterialEntity> items;
    private TextView item_divide_order_singlepro_name0;
    private TextView item_divide_order_singlepro_num0;
    private TextView item_divide_order_singlepro_price0;

    public AddOrderProduceAdapter(Context mContext) {
        this.mContext = mContext;
    }

    public void transforData() {
        // Only subCarts.get(0) is used below, so the list needs at least one SubCart or get(0)
        // throws.
        List<SubCart> list = ProductCreator.getProductController().getCurrentFirstCommitEntity().subCarts;
        // A new list is made on each call, so rows from an earlier call never mix with the new
        // ones.
        items = new ArrayList<>();

        items.addAll(ModelHelper.switchSubCartToMaterialEntityList(list.get(0)));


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
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_add_order_produce, parent, false);
        }
        initView(view, position);
        return view;
    }

    private void initView(View view, int position) {
        // The three TextView fields are looked up again and overwritten on every getView call, so
        // they only ever hold the views of the last bound row.
        item_divide_order_singlepro_name0 = (TextView) view.findViewById(R.id.item_divide_order_singlepro_name0);
        item_divide_order_singlepro_num0 = (TextView) view.findViewById(R.id.item_divide_order_singlepro_num0);
        item_divide_order_singlepro_price0 = (TextView) view.findViewById(R.id.item_divide_order_singlepro_price0);

        MaterialEntity materialEntity = items.get(position);
        item_divide_order_singlepro_name0.setText(materialEntity.proName);
        item_divide_order_singlepro_num0.setText(materialEntity.proNum);
        item_divide_order_singlepro_price0.setText(materialEntity.price);
    }

    /**
     * Styles a TextView as selected, with the yellow choice background and simple_bg_color6 text.
     */
    private void setChecked(TextView tv) {
        ViewSimpleUtils.setBackgroundResource(tv, R.drawable.simple_choice_yellow_sel);
        tv.setTextColor(mContext.getResources().getColor(R.color.simple_bg_color6));
    }

    private void setUnChecked(TextView tv) {
        ViewSimpleUtils.setBackgroundResource(tv, R.drawable.simple_not_choice_sel);
        tv.setTextColor(mContext.getResources().getColor(R.color.simple_text_color2));
    }

    /**
     * Works like setUnChecked but uses the cannot-choose background and also disables the view.
     */
    private void setCannotSelect(TextView tv) {
        ViewSimpleUtils.setBackgroundResource(tv, R.drawable.simple_cannot_choice_sel);
        tv.setTextColor(mContext.getResources().getColor(R.color.simple_text_color2));
        tv.setEnabled(false);
    }
}
