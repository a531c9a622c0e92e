/*
 * Displays the product's service instructions as rows of title and content, taken from the product
 * detail held by the product controller. transfor must run before the list is shown, since until
 * then items is null and getCount returns 0; each getView finds the two text views and fills them
 * from the entry at that position.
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

public class ServiceInstructAdapter extends BaseAdapter {
    //上下文
    private Context mContext;
    //服务说明数据数组
    private List<ProParamsModel> items;
    /**
     * Text views of the row being bound, reassigned on every getView call.
     */
    private TextView tv_service_instruct_key;
    private TextView tv_service_instruct_value;

    public ServiceInstructAdapter(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Builds a fresh list from the controller's service list but does not call
     * notifyDataSetChanged, so an adapter already attached needs a refresh afterwards; the product
     * detail and its service list must be non-null.
     */
    public void transfor() {
        items = new ArrayList<ProParamsModel>();
        items.addAll(ProductCreator.getProductController().getProDetail().productServiceInstruct.proServiceList);
    }

    @Override
    public long getItemId(int position) {
        return position;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_service_isntruct, parent, false);
        }
        findViews(position, view);
        initData(position, view);
        return view;
    }

    private void initData(int position, View view) {
        ProParamsModel item = items.get(position);
        ViewTextUtils.setText(tv_service_instruct_key,item.paramsTitle);
        ViewTextUtils.setText(tv_service_instruct_value,item.paramsContent);
    }

    private void findViews(int position, View view) {
        tv_service_instruct_key= ViewHolderUtil.get(view,R.id.tv_service_instruct_key);
        tv_service_instruct_value= ViewHolderUtil.get(view,R.id.tv_service_instruct_value);

    }
}
