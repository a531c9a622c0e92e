/*
 * Lists the activity instruction entries of the current product detail as key/value rows. The data
 * is not passed in: transfor copies it from the detail held by the product controller. getView
 * then locates each row's two text views and fills them from that copy.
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

public class ProDetailActivityInstructAdapter extends BaseAdapter {
    private Context mContext;
    private List<ProParamsModel> items;
    private TextView tv_service_instruct_key;
    private TextView tv_service_instruct_value;

    public ProDetailActivityInstructAdapter(Context context){
        mContext = context;
    }

    /**
     * Takes a snapshot of activityInstructList from the controller's current detail. It sends no
     * change notification, so it must run before the adapter is attached or be followed by
     * notifyDataSetChanged. A later change in the controller's detail is not seen until this runs
     * again.
     */
    public void transfor(){
        items = new ArrayList<>();
        items.addAll(ProductCreator.getProductController().getProDetail().productActivityInstruct.activityInstructList);
    }

    @Override
    public int getCount() {
        // Zero until transfor has filled items.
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
        if (convertView == null){
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_service_isntruct, parent, false);
        }
        findViews(position,convertView);
        initData(position,convertView);
        return convertView;
    }

    /**
     * paramsTitle goes to the key view and paramsContent to the value view; both fields must
     * already point at this row through findViews.
     */
    private void initData(int position,View convertView){
        ProParamsModel model = items.get(position);
        ViewTextUtils.setText(tv_service_instruct_key,model.paramsTitle);
        ViewTextUtils.setText(tv_service_instruct_value,model.paramsContent);
    }

    private void findViews(int position,View convertView){
        tv_service_instruct_key = ViewHolderUtil.get(convertView, R.id.tv_service_instruct_key);
        tv_service_instruct_value = ViewHolderUtil.get(convertView, R.id.tv_service_instruct_value);
    }
}
