/*
 * Shows product parameter entries as rows, each with an icon loaded by Universal Image Loader
 * beside a text description. transforData copies the entries into a new list and redraws. getView
 * binds a row by first locating its views into shared fields and then filling them from the entry
 * at that position.
 */
package com.velroria.gtb.product.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renralia.gtb.base.adapter.ViewHolderUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.velroria.gtb.R;
import com.velroria.gtb.model.entity.product.ProParamsModel;
import com.velroria.gtb.utils.BitmapUtil;
import com.velroria.gtb.utils.ViewTextUtils;

import java.util.ArrayList;
import java.util.List;

public class ProAddToCartActivityAdapter extends BaseAdapter {

    private Context context;
    private List<ProParamsModel> items;
    private ImageView item_pro_add_to_cart_activityIcon;
    private TextView item_pro_pro_add_to_cart_desc;

    public ProAddToCartActivityAdapter(Context context){
        this.context = context;
    }

    /**
     * Copies the given entries, so later changes to the caller's list don't alter the rows until
     * transforData runs again; a null argument makes addAll throw NullPointerException.
     */
    public void transforData(List<ProParamsModel> mList){
        items = new ArrayList<>();
        items.addAll(mList);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Zero before transforData has ever run, since items starts out null.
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
        // Inflates only when no recycled row is offered; passing the parent with attachToRoot
        // false keeps the layout's size settings while letting the list add the row itself.
        if(convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.item_pro_add_to_cart_activity,parent,false);
        }
        findViews(position,convertView);
        initData(position,convertView);
        return convertView;
    }

    /**
     * Reads the view fields that findViews has just set, so it must run after findViews for the
     * same row.
     */
    private void initData(int position,View convertView){
        final ProParamsModel proActivityIconModel = items.get(position);
        ViewTextUtils.setText(item_pro_pro_add_to_cart_desc,proActivityIconModel.paramsContent);
        ImageLoader.getInstance().displayImage(proActivityIconModel.parmsImageUrl,item_pro_add_to_cart_activityIcon, BitmapUtil.setConfigOfBitmap(context,0));
    }

    /**
     * The position argument is not used; only the row's view decides which children are found.
     */
    private void findViews(int position,View convertView){
        item_pro_add_to_cart_activityIcon = ViewHolderUtil.get(convertView,R.id.item_pro_add_to_cart_activityIcon);
        item_pro_pro_add_to_cart_desc = ViewHolderUtil.get(convertView,R.id.item_pro_pro_add_to_cart_desc);
    }
}
