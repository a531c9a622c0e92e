/*
 * Adds or edits a consignee address whose location is picked on a map-search screen instead of
 * from a region list. Tapping the address row opens PoiSearchActivity; the pick comes back as the
 * ACTION_SELECT_GAODE_SUCCESS local broadcast, whose handler reads the chosen AMap PoiItem from
 * the product controller and fills the place title and a description line. Submitting validates
 * the fields, saves through the controller's saveUserAddressInfo, sends two success broadcasts and
 * closes the activity.
 */
package com.velroria.gtb.product.ui.fragment;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;
import com.renralia.gtb.base.LocalBroadcasts;
import com.renralia.gtb.base.utils.ToastUtils;
import com.renralia.gtb.customui.fragment.BaseFragment;
import com.velroria.gtb.R;
import com.velroria.gtb.api.GtbAPICallBack;
import com.velroria.gtb.gaode.activity.PoiSearchActivity;
import com.velroria.gtb.model.entity.product.ConsigneeInfo;
import com.velroria.gtb.model.request.product.SaveAddressPara;
import com.velroria.gtb.product.ProductCreator;
import com.velroria.gtb.utils.ViewTextUtils;
import com.velroria.gtb.view.SimpleProgressDialog;

public class AddAddressV2Fragment extends BaseFragment{
    private EditText et_detail_address,et_consignee,et_mobile;
    private Button btn_submit;
    private LinearLayout ll_address_select;
    private TextView tv_area,tv_address_desc;
    private ConsigneeInfo consigneeInfo;

    @Override
    protected int provideLayoutResId() {
        return R.layout.fragment_add_new_address;
    }

    @Override
    protected void initView(View rootView) {
        et_consignee = (EditText) rootView.findViewById(R.id.et_consignee);
        et_mobile = (EditText) rootView.findViewById(R.id.et_mobile);
        et_detail_address = (EditText) rootView.findViewById(R.id.et_detail_address);
        tv_area = (TextView) rootView.findViewById(R.id.tv_area);
        btn_submit = (Button) rootView.findViewById(R.id.btn_submit);
        ll_address_select = (LinearLayout) rootView.findViewById(R.id.ll_address_select);
        tv_address_desc = (TextView)rootView.findViewById(com.velroria.gtb.R.id.tv_address_desc);
        // Numeric input class, so only digits can be typed into the mobile field.
        et_mobile.setInputType(InputType.TYPE_CLASS_NUMBER);

    }


    @Override
    protected void initListener() {
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkInfo();
            }
        });
        ll_address_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picked place is not returned as an activity result; it arrives through the
                // broadcast handled in onReceiveBroadcast.
                startActivity(new Intent(getActivity(), PoiSearchActivity.class));
            }
        });
    }

    private void checkInfo() {
        if (ViewTextUtils.isEmpty(et_consignee)) {
            ToastUtils.showToast("请输入收货人姓名");
        } else if (ViewTextUtils.isEmpty(et_mobile)) {
            ToastUtils.showToast("请输入收货人联系方式");
        } else if (tv_area.getText().toString().trim().length() == 0){
            ToastUtils.showToast("请选择地址");
        } else if (ViewTextUtils.isEmpty(et_detail_address)) {
            ToastUtils.showToast("请输入地址备注如(楼号,楼栋,单元,门牌号)");
        } else {
            requestAddAddress();
        }
    }

    @Override
    protected void initData(View rootView, Bundle savedInstanceState) {
        consigneeInfo = ProductCreator.getProductController().getEditConsigneeInfo();
        // Flag "1" means adding; otherwise the stored address, including its place title and
        // description, is shown so it can be resubmitted unchanged.
        if (ProductCreator.getProductController().getEidtOrAddAddressFlag().equals("1")){//添加地址
            mSDKTitleBar.setTitle(getString(R.string.fragment_add_address_title));
        } else {
            mSDKTitleBar.setTitle(getString(R.string.fragment_edit_address_title));
            ViewTextUtils.setText(et_consignee,consigneeInfo.consigneeContact);
            et_consignee.setSelection(et_consignee.getText().toString().trim().length());
            ViewTextUtils.setText(et_mobile,consigneeInfo.consigneeMobile);
            ViewTextUtils.setText(et_detail_address,consigneeInfo.addressDetail);
            tv_area.setText(consigneeInfo.address);

            tv_address_desc.setVisibility(View.VISIBLE);
            tv_address_desc.setText(consigneeInfo.subAddress);
        }
    }

    private void requestAddAddress() {
        SaveAddressPara para = new SaveAddressPara();
        para.consigneeContact = et_consignee.getText().toString().trim();
        para.consigneeMobile = et_mobile.getText().toString().trim();
        para.address = tv_area.getText().toString().trim();
        // subAddress is the description line under the place title: the POI's city, district and
        // snippet, or the stored value when editing.
        para.subAddress = tv_address_desc.getText().toString().trim();
        para.addressDetail = et_detail_address.getText().toString().trim();
        para.type = "1";
        SimpleProgressDialog.show(getActivity());
        // The edited record's takeId is attached only when the flag is "0".
        if (ProductCreator.getProductController().getEidtOrAddAddressFlag().equals("0")){
            para.takeId = consigneeInfo.takeId;
        }
        ProductCreator.getProductController().saveUserAddressInfo(para, new GtbAPICallBack(){
            @Override
            public void onSuccess(Object obj) {
                super.onSuccess(obj);
                // Both actions are sent on each successful save, before the activity closes.
                LocalBroadcasts.sendLocalBroadcast("ACTION_SAVE_ADDRESS_SUCCESS");
                LocalBroadcasts.sendLocalBroadcast("ACTION_ADD_GAODE_SUCCESS");
                getActivity().finish();
            }

            @Override
            public void onFailed(Object obj) {
                super.onFailed(obj);
            }

            @Override
            public void onNoneResult() {
                super.onNoneResult();
            }
        });
    }

    @Override
    public void onLeftClicked() {
        super.onLeftClicked();
        getActivity().finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void setData() {
    }


    @Override
    protected String[] provideBroadcastActions() {
        return new String[]{"ACTION_SELECT_GAODE_SUCCESS"};
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    @Override
    protected void onReceiveBroadcast(String action, Intent intent) {
        super.onReceiveBroadcast(action, intent);
        // The PoiItem is read from the shared controller, not the intent, so it must be stored
        // there before the broadcast is sent; city X, district Y and snippet Z show as "XYZ" with
        // no separators.
        if (action.equals("ACTION_SELECT_GAODE_SUCCESS")){
            PoiItem poiItem = ProductCreator.getProductController().getPoiItem();
            tv_area.setText(poiItem.getTitle());
            tv_address_desc.setVisibility(View.VISIBLE);
            String desc = poiItem.getCityName()+poiItem.getAdName()+poiItem.getSnippet();
            tv_address_desc.setText(desc);

        }
    }
}
