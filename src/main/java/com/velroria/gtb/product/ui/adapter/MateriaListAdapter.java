/*
 * Lists material lines, each with an HTML-rendered product name, quantity, price and an icon shown
 * when the item's discrictFlag is set. trasforData installs a non-empty list. getView inflates or
 * reuses a row; findViews loads its four views into shared fields and initData fills and colours
 * them, so the two must run in that order for each row. isHasDifferentBrand and
 * judgeDifferentColer read the same list without touching views, and need trasforData to have
 * installed a list first.
 */
package com.velroria.gtb.product.ui.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renralia.gtb.base.adapter.ViewHolderUtil;
import com.velroria.gtb.R;
import com.velroria.gtb.model.entity.product.MaterialEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MateriaListAdapter extends BaseAdapter {
    private List<MaterialEntity> items;
    private TextView material_list_pro_name;
    private TextView materail_list_pro_num;
    private TextView material_list_pro_price;
    private ImageView iv_pro_comm_brand_discrict;
    private Context mContext;

    public MateriaListAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Null or empty input is ignored: the previous list stays and no redraw is requested, so this
     * cannot clear the list.
     */
    public void trasforData(List<MaterialEntity> items) {
        if (items == null || items.size() == 0) {
        } else {
            this.items = items;
            this.notifyDataSetChanged();
        }
    }

    public int getCount() {
        return items != null ? items.size() : 0;
    }

    public Object getItem(int position) {
        return items.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_material_list, parent, false);
        }
        // Runs on every call, reused rows included, because the fields point at whichever row was
        // drawn last.
        findViews(position, convertView);
        initData(position, convertView);

        return convertView;
    }

    private void initData(int position, View convertView) {
        MaterialEntity item = items.get(position);
        // Html.fromHtml turns markup in the name into styled text instead of showing the tags.
        material_list_pro_name.setText(Html.fromHtml(item.proName));
        materail_list_pro_num.setText(item.proNum);
        material_list_pro_price.setText(item.price);
        // "0" uses simple_text_color1 and any other value simple_text_color2. Null (sub-cart and
        // sub-order rows carry no sale state) restores the layout's colours, as a row may be reused.
        if (item.isOnSale == null) {
            material_list_pro_name.setTextColor(mContext.getResources().getColor(R.color.simple_text_color1));
            materail_list_pro_num.setTextColor(mContext.getResources().getColor(R.color.simple_text_color2));
            material_list_pro_price.setTextColor(mContext.getResources().getColor(R.color.simple_text_color12));
        } else if ("0".equals(item.isOnSale)) {
            material_list_pro_name.setTextColor(mContext.getResources().getColor(R.color.simple_text_color1));
            materail_list_pro_num.setTextColor(mContext.getResources().getColor(R.color.simple_text_color1));
            material_list_pro_price.setTextColor(mContext.getResources().getColor(R.color.simple_text_color1));
        } else {
            material_list_pro_name.setTextColor(mContext.getResources().getColor(R.color.simple_text_color2));
            materail_list_pro_num.setTextColor(mContext.getResources().getColor(R.color.simple_text_color2));
            material_list_pro_price.setTextColor(mContext.getResources().getColor(R.color.simple_text_color2));

        }
        // Set in both branches so a reused row does not keep the icon from a previous item.
        if (item.discrictFlag) {
            iv_pro_comm_brand_discrict.setVisibility(View.VISIBLE);
        } else {
            iv_pro_comm_brand_discrict.setVisibility(View.GONE);
        }
    }

    private void findViews(int position, View convertView) {
        material_list_pro_name = ViewHolderUtil.get(convertView, R.id.tv_material_list_pro_name);
        materail_list_pro_num = ViewHolderUtil.get(convertView, R.id.tv_materail_list_pro_num);
        material_list_pro_price = ViewHolderUtil.get(convertView, R.id.tv_material_list_pro_price);
        iv_pro_comm_brand_discrict = ViewHolderUtil.get(convertView, R.id.iv_pro_comm_brand_discrict);
    }


    /**
     * 是否有不同品牌
     *
     * @return
     */
    public boolean isHasDifferentBrand() {
        // Returns at the first item with discrictFlag set; an empty list gives false.
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).discrictFlag == true) {
                return true;
            }
        }
        return false;
    }

    /**
     * 拿到面板的一个颜色集合
     *
     * @return
     */
    public Map<String, List<String>> judgeDifferentColer() {
        // Groups colour names under goodsName followed directly by standardName. E.g. two items
        // with goods "Panel", standard "86" and colours "white" and "grey" give {"Panel86":
        // ["white", "grey"]}. Duplicate colours are kept, in list order.
        Map<String, List<String>> mapList = new HashMap<>();
        for (int i = 0; i < items.size(); i++) {
            MaterialEntity materialEntity = items.get(i);
            String keyStr = materialEntity.goodsName + materialEntity.standardName;
            if (!mapList.containsKey(keyStr)) {
                mapList.put(keyStr, new ArrayList<String>());
            }
            // The key was added just above if missing, so get does not return null here.
            mapList.get(keyStr).add(materialEntity.colorName);
        }
        return mapList;
    }
}
