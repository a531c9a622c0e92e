/*
 * Shows the parameter list of the current product detail as title/content rows. transfor copies
 * proParams from the product controller's detail into its own list. Each getView locates the row's
 * two text views into fields before filling them from that list.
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
import com.velroria.gtb.model.entity.product.ProParamsModel;
import com.velroria.gtb.product.ProductCreator;
import com.velroria.gtb.utils.ViewTextUtils;

import java.util.ArrayList;
import java.util.List;

public class ProParamAdapter extends BaseAdapter{
    private Context mContext;
    private List<ProParamsModel> items;
    private TextView tv_proParams_key ;
    private TextView tv_proParams_value ;


    public ProParamAdapter(Context context){
        mContext = context;
    }

    /**
     * Copies the list instead of keeping the controller's reference and sends no change
     * notification, so call it before setting the adapter or call notifyDataSetChanged afterwards.
     */
    public void transfor(){
        items = new ArrayList<>();
        items.addAll(ProductCreator.getProductController().getProDetail().productParam.proParams);
    }

    @Override
    public int getCount() {
        // Returns zero while transfor has not yet filled items.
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
        // Reused rows skip inflation; findViews and initData then overwrite whatever the row
        // showed before.
        if (convertView == null){
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_pro_params, parent, false);
        }
        findViews(position, convertView);
        initData(position, convertView);
        return convertView;
    }

    private void initData(int position,View convertView){
        ProParamsModel model = items.get(position);
        ViewTextUtils.setText(tv_proParams_key,model.paramsTitle);
        ViewTextUtils.setText(tv_proParams_value,model.paramsContent);
    }

    private void findViews(int position,View convertView){
        tv_proParams_key = ViewHolderUtil.get(convertView, R.id.tv_proParams_key);
        tv_proParams_value = ViewHolderUtil.get(convertView, R.id.tv_proParams_value);
    }

}
