/*
 * Lists replenishment consignee addresses for selection, binding each ConsigneeInfo to a row that
 * shows contact, mobile, address, replenishment order number and its creation time. getView
 * inflates or reuses a row, findProViews stores that row's views in fields, and initProDatas then
 * fills them and attaches the click listener, so the three must run in that order for each row.
 * Tapping a row hands the chosen address to the product controller, broadcasts the selection and
 * closes the hosting activity.
 */
package com.velroria.gtb.product.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renralia.gtb.base.LocalBroadcasts;
import com.renralia.gtb.base.adapter.ViewHolderUtil;
import com.velroria.gtb.R;
import com.velroria.gtb.api.GtbAPICallBack;
import com.velroria.gtb.model.entity.product.ConsigneeInfo;
import com.velroria.gtb.model.request.product.DeleteAddressPara;
import com.velroria.gtb.product.ProductCreator;
import com.velroria.gtb.utils.ViewTextUtils;

import java.util.List;

public class SelectReplenishAddressAdapter extends BaseAdapter {
    //上下文
    private Context context;
    //地址数据数组
    private List<ConsigneeInfo> items;

    /**
     * These fields hold the views of whichever row is being bound at the moment; each getView call
     * overwrites them, so they refer to one row only between findProViews and initListener for
     * that row.
     */
    private TextView item_select_address_consignee;
    private TextView item_select_address_contact;
    private TextView item_select_address_address;
    private TextView item_select_orderNo;
    private TextView item_select_item_select_time;
    private RelativeLayout rl_address;

    public SelectReplenishAddressAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the caller's list itself rather than a copy, so later changes to that list show after
     * the next refresh; passing null makes getCount return 0.
     */
    public void transforData(List<ConsigneeInfo> es) {
        items=es;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_select_replenish_address, parent, false);
        }
        findProViews(position, view);
        initProDatas(position, view);
        return view;
    }

    private void findProViews(final int position, final View view) {
        item_select_address_consignee = ViewHolderUtil.get(view, R.id.item_select_address_consignee);
        item_select_address_contact = ViewHolderUtil.get(view, R.id.item_select_address_contact);
        item_select_address_address = ViewHolderUtil.get(view, R.id.item_select_address_address);
        item_select_orderNo = ViewHolderUtil.get(view, R.id.item_select_order_no);
        item_select_item_select_time = ViewHolderUtil.get(view, R.id.item_select_item_select_time);
        rl_address = ViewHolderUtil.get(view, R.id.rl_address);

    }

    private void initProDatas(final int position, final View view) {

        ConsigneeInfo item = items.get(position);
        ViewTextUtils.setText(item_select_address_consignee, item.consigneeContact);
        ViewTextUtils.setText(item_select_address_contact, item.consigneeMobile);
        ViewTextUtils.setText(item_select_address_address, item.consigneeAddress);
        ViewTextUtils.setText(item_select_orderNo, "补单号:" + item.replenishmentOrderNo);
        ViewTextUtils.setText(item_select_item_select_time, "补单下单时间:" + item.replenishmentCreatedTime);

       initListener(position);
    }

    private void initListener(final int position) {

        rl_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is captured when the row is bound, so the click picks whatever
                // entry sits at that index when it is tapped.
                ProductCreator.getProductController().setReplenishConsignessInfo(items.get(position));
                // The broadcast goes out before the activity closes; the finish call below
                // requires the context passed to the constructor to be an Activity, or the cast
                // fails.
                LocalBroadcasts.sendLocalBroadcast("ACTION_SELECTED_REPLENISH_ADDRESS");
                ((Activity)context).finish();
            }
        });

    }

    /**
     * Deletes the address at position through the product controller by its takeId; the list is
     * changed only in the success callback.
     */
    private void requestDeleteAddress(final int position) {
        DeleteAddressPara deleteAddressPara = new DeleteAddressPara();
        deleteAddressPara.takeId = items.get(position).takeId;
        ProductCreator.getProductController().deleteAddressInfo(deleteAddressPara, new GtbAPICallBack() {
            @Override
            public void onSuccess(Object deleteAddress) {
                super.onSuccess(deleteAddress);
                boolean isSelected = false;
                // If the add-address flag is "1" and the deleted entry is the currently chosen
                // consignee, that choice must be replaced; both branches remove the entry by
                // object, so the first equal element is the one removed.
                if (ProductCreator.getProductController().getAddAddressFlag().equals("1") && ProductCreator.getProductController().getConsigneeInfo().takeId.equals(items.get(position).takeId)) {
                    isSelected = true;
                    items.remove(items.get(position));
                } else {
                    items.remove(items.get(position));

                }

                // Example: with entries A, B, C and B chosen, deleting position 1 leaves A, C and
                // makes A the consignee; if the list becomes empty no new consignee is set and no
                // broadcast is sent.
                if (isSelected && items.size() > 0) {
                    ProductCreator.getProductController().setConsigneeInfo(items.get(0));
                    LocalBroadcasts.sendLocalBroadcast("ACTION_SELECTED_ADDRESS");
                }
                notifyDataSetChanged();
            }
        });
    }

}
