/*
 * Binds a list of AddOrderSelectItem records into rows inflated from item_select_add_order. Each
 * row shows the order number, the consignee with mobile, the address, and the delivery date with
 * its time window, as labelled Chinese text. getView reuses the recycled row when one is given,
 * then findViews and initData look up the four TextViews through ViewHolderUtil and fill them from
 * the item at that position. The view fields are shared across rows and hold only the row bound
 * most recently, so they are meaningful only inside one getView call.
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
import com.velroria.gtb.model.entity.product.AddOrderSelectItem;
import com.velroria.gtb.utils.ViewTextUtils;

import java.util.List;

public class ChooseAddOrderAdapter extends BaseAdapter {

    private List<AddOrderSelectItem> items;

    private Context mContext;
    private TextView tv_relation_order_num;
    private TextView tv_relation_order_consignes;
    private TextView tv_relation_order_address;
    private TextView tv_relation_order_time;
    private CheckBox cb_coupon;
    private RelativeLayout rl_coupon_Layout;

    private HouseType selectedHouseType;

    /**
     * A null list is allowed and shows as empty, since getCount returns 0 for it.
     */
    public ChooseAddOrderAdapter(Context mContext, List<AddOrderSelectItem> items) {
        this.mContext = mContext;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Throws for an index outside the list, and for any index when items is null.
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            // Inflating with attachToRoot false lets the ListView add the row itself, while parent
            // still supplies the layout params.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_select_add_order, parent, false);
        }
        findViews(position, convertView);
        initData(position, convertView);
        return convertView;
    }

    //--- 组件赋值
    private void initData(int position, final View view) {

        // position comes from getView, so it lies within getCount.
        final AddOrderSelectItem item = items.get(position);

        tv_relation_order_num = ViewHolderUtil.get(view, R.id.tv_relation_order_num);
        tv_relation_order_consignes = ViewHolderUtil.get(view, R.id.tv_relation_order_consignes);
        tv_relation_order_address = ViewHolderUtil.get(view, R.id.tv_relation_order_address);
        tv_relation_order_time = ViewHolderUtil.get(view, R.id.tv_relation_order_time);


        ViewTextUtils.setText(tv_relation_order_num,"合并发货订单号："+item.orderNo);
        // The mobile number follows the name on the same line after a run of spaces; a null field
        // shows as the text null through string concatenation.
        ViewTextUtils.setText(tv_relation_order_consignes,"收货人："+item.userName+"       "+item.mobile);
        ViewTextUtils.setText(tv_relation_order_address,"详细地址："+item.address);
        // Prints the date, then start-end; for example, date D, start 09:00 and end 11:00 give
        // 下单时间：D 09:00-11:00.
        ViewTextUtils.setText(tv_relation_order_time,"下单时间："+item.originalDeliveryDate+" "+item.originalDeliveryTimeStart+"-"+item.originalDeliveryTimeEnd);
    }

    private void findViews(int position, View view) {
        tv_relation_order_num = ViewHolderUtil.get(view, R.id.tv_relation_order_num);
        tv_relation_order_consignes = ViewHolderUtil.get(view, R.id.tv_relation_order_consignes);
        tv_relation_order_address = ViewHolderUtil.get(view, R.id.tv_relation_order_address);
        tv_relation_order_time = ViewHolderUtil.get(view, R.id.tv_relation_order_time);
    }

}
