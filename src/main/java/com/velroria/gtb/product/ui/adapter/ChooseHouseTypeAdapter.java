/*
 * Lists the house types for the current order as rows that allow at most one choice and can be
 * left with none chosen, reusing the item_coupon layout. tansforData merges houseTypes from the
 * first and second commit entities held by the product controller, and it flags the entry whose id
 * matches the given id. A tap in pressCb toggles that row and clears all the others.
 * selectedHouseType is kept in step with the checkFlag values, so getSelectedHouseType can return
 * it without scanning.
 */
package com.velroria.gtb.product.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renralia.gtb.base.adapter.ViewHolderUtil;
import com.velroria.gtb.R;
import com.velroria.gtb.model.entity.order.HouseType;
import com.velroria.gtb.product.ProductCreator;
import com.velroria.gtb.utils.ViewTextUtils;

import java.util.ArrayList;
import java.util.List;

public class ChooseHouseTypeAdapter extends BaseAdapter {

    private List<HouseType> items;

    private Context mContext;
    private TextView tv_coupon_desc;
    private CheckBox cb_coupon;
    private RelativeLayout rl_coupon_Layout;
    private HouseType selectedHouseType;

    public ChooseHouseTypeAdapter(Context mContext) {
        this.mContext = mContext;
    }

    public void tansforData(String selectedHouseTypeId) {
        // Returns early, keeping the previous list and selection, when neither entity has
        // houseTypes.
        if (ProductCreator.getProductController().getCurrentFirstCommitEntity().houseTypes == null && (ProductCreator.getProductController().getCurrentOrderSecondCommitEntity() == null || ProductCreator.getProductController().getCurrentOrderSecondCommitEntity().houseTypes == null)) {
            return;
        }
        // A new list on each call, so repeated calls do not pile up entries; the HouseType
        // elements are the same objects the entities hold, so their checkFlag changes are seen
        // there too.
        items = new ArrayList<>();

        if (ProductCreator.getProductController().getCurrentFirstCommitEntity() != null) {
            if (ProductCreator.getProductController().getCurrentFirstCommitEntity().houseTypes != null) {
                items.addAll(ProductCreator.getProductController().getCurrentFirstCommitEntity().houseTypes);
            }
        }

        if (ProductCreator.getProductController().getCurrentOrderSecondCommitEntity() != null) {
            if(ProductCreator.getProductController().getCurrentOrderSecondCommitEntity().houseTypes != null) {
                items.addAll(ProductCreator.getProductController().getCurrentOrderSecondCommitEntity().houseTypes);
            }
        }


        if(items == null) {
            return;
        }

        // Sets every flag from selectedHouseTypeId, so flags left on these entity objects are cleared.
        selectedHouseType = null;
        for(int i = 0 ; i < items.size(); i++){
            // A null id clears every flag. Each element's id must be non-null because equals is
            // called on it. If two entries share the matching id, both are flagged and the later
            // one becomes selectedHouseType.
            items.get(i).checkFlag = selectedHouseTypeId != null && items.get(i).id.equals(selectedHouseTypeId);
            if(items.get(i).checkFlag){
                    selectedHouseType = items.get(i);
            }
        }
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
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            // Rows use the coupon row layout, so the ids below are the coupon row's ids.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_coupon, parent, false);
        }
        findViews(position, convertView);
        initData(position, convertView);
        return convertView;
    }

    // --- 组件赋值
    private void initData(int position, final View view) {

        final HouseType item = items.get(position);

        ViewTextUtils.setText(tv_coupon_desc,item.name);
        if(item.checkFlag){
            cb_coupon.setChecked(true);
        }else{
            cb_coupon.setChecked(false);
        }

        initListener(item,position);
    }

    private void initListener(final HouseType item, final int position) {
        rl_coupon_Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pressCb(item,position);
            }
        });
        cb_coupon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pressCb(item,position);
            }
        });
    }

    private void pressCb(HouseType item, int position) {

        // Toggling rather than setting lets a second tap on the chosen row deselect it, which
        // leaves selectedHouseType null.
        items.get(position).checkFlag = !items.get(position).checkFlag;
        if(items.get(position).checkFlag){
            selectedHouseType = items.get(position);
        }else{
            selectedHouseType = null;
        }
        // Clearing the other rows keeps at most one flag set.
        for(int i=0;i<items.size();i++){
            if(i!=position){
                items.get(i).checkFlag = false;
            }
        }
        notifyDataSetChanged();
    }

    private void findViews(int position, View view) {
        tv_coupon_desc = ViewHolderUtil.get(view, R.id.tv_coupon_desc);
        cb_coupon = ViewHolderUtil.get(view, R.id.cb_coupon);
        rl_coupon_Layout = ViewHolderUtil.get(view, R.id.rl_coupon_Layout);
    }

    /**
     * Null when nothing is chosen, or when tansforData has not run or returned early.
     */
    public HouseType getSelectedHouseType() {
        return selectedHouseType;
    }
}
