/*
 * Lists saved consignee addresses, each row with contact name, phone, joined address, sub-address
 * and edit and delete buttons. transforData replaces the list, and each bound row's listeners read
 * items at that row's position. Edit stores that item and flag "0" on the product controller and
 * opens the address form. Delete asks for confirmation, then requests deletion by takeId and
 * removes the item locally. Tapping the row has an effect only when the controller's add-address
 * flag is "1": the item becomes the selected consignee, a local broadcast announces it, and the
 * hosting Activity closes.
 */
package com.velroria.gtb.product.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renralia.gtb.base.LocalBroadcasts;
import com.renralia.gtb.base.adapter.ViewHolderUtil;
import com.renralia.gtb.customui.dialog.CustomDialogBuilder;
import com.velroria.gtb.R;
import com.velroria.gtb.api.GtbAPICallBack;
import com.velroria.gtb.model.entity.product.ConsigneeInfo;
import com.velroria.gtb.model.request.product.DeleteAddressPara;
import com.velroria.gtb.product.ProductCreator;
import com.velroria.gtb.utils.ViewTextUtils;

import java.util.List;

public class SelectAddressAdapter extends BaseAdapter {

    /**
     * Shared per-row view fields. findProViews points them at the row being bound, so initProDatas
     * must follow it.
     */
    private TextView item_select_address_consignee, item_select_address_contact, item_select_address_address,item_select_address_address1;
    private Button btn_item_edit_address, btn_item_delete_address;
    private Context context;
    private List<ConsigneeInfo> items;
    private RelativeLayout rl_address;

    public SelectAddressAdapter(Context context) {
        this.context = context;
    }

    public void transforData(List<ConsigneeInfo> obj) {
        this.items = obj;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (null == convertView)
            convertView = LayoutInflater.from(context)
                    .inflate(R.layout.item_select_address, parent, false);

        findProViews(position, convertView);
        initProDatas(position, convertView);
        return convertView;
    }

    private void findProViews(int position, View convertView) {
        item_select_address_consignee = ViewHolderUtil.get(convertView, R.id.item_select_address_consignee);
        item_select_address_contact = ViewHolderUtil.get(convertView, R.id.item_select_address_contact);
        item_select_address_address = ViewHolderUtil.get(convertView, R.id.item_select_address_address);
        btn_item_edit_address = ViewHolderUtil.get(convertView, R.id.btn_item_edit_address);
        btn_item_delete_address = ViewHolderUtil.get(convertView, R.id.btn_item_delete_address);
        item_select_address_address1=ViewHolderUtil.get(convertView,R.id.item_select_address_address1);
        rl_address = ViewHolderUtil.get(convertView, R.id.rl_address);
    }

    private void initProDatas(final int position, View convertView) {
        final ConsigneeInfo consigneeInfo = items.get(position);
        ViewTextUtils.setText(item_select_address_consignee, consigneeInfo.consigneeContact);
        ViewTextUtils.setText(item_select_address_contact, consigneeInfo.consigneeMobile);
        // address and addressDetail are concatenated with nothing between them.
        ViewTextUtils.setText(item_select_address_address, consigneeInfo.address + consigneeInfo.addressDetail);
        ViewTextUtils.setText(item_select_address_address1,consigneeInfo.subAddress);
        initListener(position);
    }

    private void initListener(final int position) {
        // Listeners capture position and read items only when clicked, so they act on whatever
        // sits at that index at click time.
        btn_item_edit_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Flag "0" and the consignee are both set on the controller before the form is
                // entered.
                ProductCreator.getProductController().setEidtOrAddAddressFlag("0");
                ProductCreator.getProductController().setEditConsigneeInfo(items.get(position));
                ProductCreator.getProductFlow().enterAddAddress(context);
            }
        });
        btn_item_delete_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CustomDialogBuilder customDialogBuilder = new CustomDialogBuilder(context);
                // Cancel passes a null listener, so it only dismisses the dialog. Only the confirm
                // button starts the delete request.
                customDialogBuilder.title(context.getResources().getString(R.string.dialog_delete_address_title))
                        .leftBtn(context.getResources().getString(R.string.cancel_btn), null)
                        .rightBtn(context.getResources().getString(R.string.sure_btn), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                requestDeleteAddress(position);
                            }
                        });
                customDialogBuilder.build().show();
            }
        });
        rl_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getAddAddressFlag must not return null here, and any value other than "1" makes
                // the tap do nothing. context is cast to Activity below, so the adapter must be
                // built with an Activity.
                if (ProductCreator.getProductController().getAddAddressFlag().equals("1")) {
                    ProductCreator.getProductController().setConsigneeInfo(items.get(position));
                    LocalBroadcasts.sendLocalBroadcast("ACTION_SELECTED_ADDRESS");
                    ((Activity) context).finish();
                }
            }
        });
    }

    private void requestDeleteAddress(final int position) {
        DeleteAddressPara deleteAddressPara = new DeleteAddressPara();
        // Removal below targets this captured object, not whatever sits at position when the reply
        // arrives.
        final ConsigneeInfo deletedInfo = items.get(position);
        deleteAddressPara.takeId = deletedInfo.takeId;
        ProductCreator.getProductController().deleteAddressInfoV2(deleteAddressPara, new GtbAPICallBack() {
            @Override
            public void onSuccess(Object dataList) {
                super.onSuccess(dataList);

                // flag becomes true only in mode "1" when the deleted item is the selected
                // consignee. getConsigneeInfo must be non-null in that mode.
                boolean flag = false;

                // This is checked against the item captured when the request was made.
                if (ProductCreator.getProductController().getAddAddressFlag().equals("1") &&
                        ProductCreator.getProductController().getConsigneeInfo().takeId.equals(deletedInfo.takeId)) {
                    flag = true;
                }
                items.remove(deletedInfo);
                // After the selected address is deleted, the first remaining one becomes selected
                // and the broadcast is sent. For example, deleting the selected entry of three
                // leaves two, and the new first is chosen. If none remain, the stored selection is
                // left unchanged.
                if (flag && items.size() > 0) {
                    ProductCreator.getProductController().setConsigneeInfo(items.get(0));
                    LocalBroadcasts.sendLocalBroadcast("ACTION_SELECTED_ADDRESS");
                }
                // Runs in every success case, so the deleted row disappears whether or not the
                // selection moved.
                notifyDataSetChanged();
            }
        });
    }
}
