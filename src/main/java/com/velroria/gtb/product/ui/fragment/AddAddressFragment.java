/*
 * Lets the user add a new consignee address or edit an existing one, picking province, city and
 * district from a drill-down popup. initData reads the address being edited and the add/edit flag
 * from the shared product controller, then fetches the region tree; in edit mode the fetched tree
 * is searched to preselect the stored district. Tapping the region label walks the popup level by
 * level, filling selectArea and areaId. Submitting validates the inputs, saves through the
 * controller and on success may update the selected consignee, broadcasts the result and closes
 * the activity.
 */
package com.velroria.gtb.product.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renralia.gtb.base.LocalBroadcasts;
import com.renralia.gtb.base.utils.ToastUtils;
import com.renralia.gtb.customui.fragment.BaseFragment;
import com.velroria.gtb.R;
import com.velroria.gtb.api.GtbAPICallBack;
import com.velroria.gtb.model.entity.product.Area;
import com.velroria.gtb.model.entity.product.ConsigneeInfo;
import com.velroria.gtb.model.request.product.GetAreaInfoPara;
import com.velroria.gtb.model.request.product.SaveAddressPara;
import com.velroria.gtb.product.ProductCreator;
import com.velroria.gtb.product.ui.adapter.AddAddressAreaSelectAdapter;
import com.velroria.gtb.utils.ViewTextUtils;
import com.velroria.gtb.view.PopupSelectWindow;
import com.velroria.gtb.view.SimpleProgressDialog;

import java.util.ArrayList;
import java.util.List;

public class AddAddressFragment extends BaseFragment{
    private EditText et_detail_address,et_consignee,et_mobile;
    private Button btn_submit;
    private LinearLayout ll_address_select;
    private PopupSelectWindow addressSelector;
    private TextView tv_area;
    /**
     * One entry per region group returned by the server; each copies province and city from its
     * first child and keeps all children in areas for the next popup level.
     */
    private List<Area> areaList;
    /**
     * Id of the last clicked popup entry, or of the stored district in edit mode; sent as the
     * request's areaId and compared with the edited address after saving.
     */
    private String areaId;
    /**
     * Names of the picked province, city and district; stays null until the region label is tapped
     * or setData finds the stored district, which isValidAdress treats as no region.
     */
    private Area selectArea;
    /**
     * Address being edited, read from the controller; only used in edit mode and in the post-save
     * comparison.
     */
    private ConsigneeInfo consigneeInfo;

    @Override
    protected int provideLayoutResId() {
        return R.layout.fragment_add_address;
    }

    @Override
    protected void initView(View rootView) {
        et_consignee = (EditText) rootView.findViewById(R.id.et_consignee);
        et_mobile = (EditText) rootView.findViewById(R.id.et_mobile);
        et_detail_address = (EditText) rootView.findViewById(R.id.et_detail_address);
        tv_area = (TextView) rootView.findViewById(R.id.tv_area);
        btn_submit = (Button) rootView.findViewById(R.id.btn_submit);
        ll_address_select = (LinearLayout) rootView.findViewById(R.id.ll_address_select);
        addressSelector = new PopupSelectWindow(getActivity());
    }


    @Override
    protected void initListener() {
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkInfo();
            }
        });

        tv_area.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh Area and an emptied label mean every tap restarts the choice from the
                // top level, so names from an earlier half-finished pick cannot reach the
                // submission.
                selectArea = new Area();
                showAddressSeletor(initAreaInfo());
                tv_area.setText("");
            }
        });

    }

    /**
     * Checks fields in screen order and stops at the first problem with a toast; isValidAdress
     * shows its own toast, so its branch only returns.
     */
    private void checkInfo() {
        if (ViewTextUtils.isEmpty(et_consignee)) {
            ToastUtils.showToast("请输入收货人姓名");
        } else if (ViewTextUtils.isEmpty(et_mobile)) {
            ToastUtils.showToast("请输入收货人联系方式");
        } else if (!isValidAdress()){
            return;
        } else if (ViewTextUtils.isEmpty(et_detail_address)) {
            ToastUtils.showToast("请输入详细地址");
        } else {
            requestAddAddress();
        }
    }

    @Override
    protected void initData(View rootView, Bundle savedInstanceState) {
        consigneeInfo = ProductCreator.getProductController().getEditConsigneeInfo();
        // Flag "1" means adding; any other value takes the edit branch, which reads consigneeInfo
        // and so needs the controller to have set it.
        if (ProductCreator.getProductController().getEidtOrAddAddressFlag().equals("1")){//添加地址
            mSDKTitleBar.setTitle(getString(R.string.fragment_add_address_title));
        } else {
            mSDKTitleBar.setTitle(getString(R.string.fragment_edit_address_title));
            ViewTextUtils.setText(et_consignee,consigneeInfo.consigneeContact);
            et_consignee.setSelection(et_consignee.getText().toString().trim().length());
            ViewTextUtils.setText(et_mobile,consigneeInfo.consigneeMobile);
            ViewTextUtils.setText(et_detail_address,consigneeInfo.addressInfo);
        }
        // The region tree is fetched in both modes; in edit mode setData later restores the
        // district selection from it.
        requestAreaInfo();
    }

    private void requestAddAddress() {
        String consigneeContact = et_consignee.getText().toString().trim();
        String consigneeMobile = et_mobile.getText().toString().trim();
        // Full address built from the picked names plus the detail text, used only to tell whether
        // an edited address changed; the request itself sends just the detail text.
        String consigneeAddress = selectArea.provinceName+selectArea.cityName+selectArea.areaName+et_detail_address.getText().toString().trim();

        SaveAddressPara para = new SaveAddressPara();
        para.requestTime=0;
        para.consigneeContact = et_consignee.getText().toString().trim();
        para.consigneeMobile = et_mobile.getText().toString().trim();
        para.consigneeAddress = et_detail_address.getText().toString().trim();
        para.areaId = areaId;
        SimpleProgressDialog.show(getActivity());
        // The existing record's takeId is attached only when the flag is "0", i.e. when editing.
        if (ProductCreator.getProductController().getEidtOrAddAddressFlag().equals("0")){
            para.takeId = consigneeInfo.takeId;
        }
        ProductCreator.getProductController().saveAddressInfo(para, new GtbAPICallBack(){
            @Override
            public void onSuccess(Object obj) {
                super.onSuccess(obj);
                // When the controller reports that no address existed, the flag is cleared, order
                // confirmation is entered and this activity closes, skipping the broadcasts below.
                if (ProductCreator.getProductController().getAddressEmpty()){
                    ProductCreator.getProductController().setAddressEmpty(false);
                    ProductCreator.getProductFlow().enterOrderConfirm(getActivity(), "AddAddressFragment");
                    getActivity().finish();
                    return;
                }
                //如果是编辑地址
                if (ProductCreator.getProductController().getAddAddressFlag().equals("1") && ProductCreator.getProductController().getEidtOrAddAddressFlag().equals("0")){
                    if (ProductCreator.getProductController().getConsigneeInfo().takeId.equals(consigneeInfo.takeId)) {//判断是否是编辑的地址
                        if (consigneeInfo.consigneeContact.equals(consigneeContact) && consigneeInfo.consigneeMobile.equals(consigneeMobile) && consigneeInfo.consigneeAddress.equals(consigneeAddress) && consigneeInfo.areaId.equals(areaId)) {
                            //不用刷新
                        } else {//对编辑地址进行操作，设置收货人信息
                            ConsigneeInfo info = new ConsigneeInfo();
                            info.consigneeContact = consigneeContact;
                            info.consigneeMobile = consigneeMobile;
                            info.consigneeAddress = consigneeAddress;
                            info.takeId = consigneeInfo.takeId;
                            info.areaId = areaId;
                            ProductCreator.getProductController().setConsigneeInfo(info);
                            LocalBroadcasts.sendLocalBroadcast("ACTION_SELECTED_ADDRESS");
                        }
                    }
                }

                // Sent on every successful save that did not take the empty-address path above.
                LocalBroadcasts.sendLocalBroadcast("ACTION_SAVE_ADDRESS_SUCCESS");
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

    /**
     * Starts a fresh areaList before asking for regions; state is "1" when the add-address flag is
     * "1", "0" when it is "2", and left unset for any other flag.
     */
    private void requestAreaInfo() {
        areaList = new ArrayList<>();
        GetAreaInfoPara para = new GetAreaInfoPara();
        if (ProductCreator.getProductController().getAddAddressFlag().equals("1")){
            para.state = "1";
        }
        if (ProductCreator.getProductController().getAddAddressFlag().equals("2")){
            para.state = "0";
        }
        SimpleProgressDialog.show(getActivity());
        ProductCreator.getProductController().getAreaInfo(para, new GtbAPICallBack(){
            @Override
            public void onSuccess(Object obj) {
                super.onSuccess(obj);

                List<Area> cAreaList = (List<Area>) obj;
                // Each returned group needs at least one child, since province and city come from
                // areas.get(0); an empty group would throw here. The group's own areaId and
                // areaName are not copied.
                for(int i=0;i<cAreaList.size();i++){
                    Area area = new Area();
                    area.provinceId = cAreaList.get(i).areas.get(0).provinceId;
                    area.provinceName = cAreaList.get(i).areas.get(0).provinceName;
                    area.cityName = cAreaList.get(i).areas.get(0).cityName;
                    area.cityId = cAreaList.get(i).areas.get(0).cityId;
                    area.areas = cAreaList.get(i).areas;
                    areaList.add(area);
                }

                setData();
            }

            @Override
            public void onFailed(Object obj) {
                super.onFailed(obj);
                // Without region data no district can be picked, so failure or an empty result
                // closes the screen; the null check covers a fragment no longer attached.
                if(getActivity() != null) {
                    getActivity().finish();
                }
            }

            @Override
            public void onNoneResult() {
                super.onNoneResult();
                if(getActivity() != null) {
                    getActivity().finish();
                }
            }
        });
    }

    /**
     * Only in edit mode: scans every child of every group for consigneeInfo.areaId and copies that
     * child's names and id into the label, selectArea and areaId. The loop does not stop at a
     * match, so a repeated id makes the last one win; with no match nothing is preselected and the
     * user must pick a region.
     */
    private void setData() {
        if (areaList == null){
            return;
        }
        if (ProductCreator.getProductController().getEidtOrAddAddressFlag().equals("0")){//编辑
            for (int i=0;i<areaList.size();i++){
                for(int j=0;j<areaList.get(i).areas.size();j++){
                    if (areaList.get(i).areas.get(j).areaId.equals(consigneeInfo.areaId)){
                        ViewTextUtils.setText(tv_area,areaList.get(i).areas.get(j).provinceName+" "+areaList.get(i).areas.get(j).cityName+" "+areaList.get(i).areas.get(j).areaName);
                        selectArea = new Area();
                        selectArea.provinceName = areaList.get(i).areas.get(j).provinceName;
                        selectArea.cityName = areaList.get(i).areas.get(j).cityName;
                        selectArea.areaName = areaList.get(i).areas.get(j).areaName;
                        areaId = areaList.get(i).areas.get(j).areaId;
                    }
                }
            }

        }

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


    /**
     * Shows one level of the region tree in the shared popup. A click records the entry's names
     * and id, then closes the popup at a leaf or calls itself with the children; picking group P
     * (province A, city B) then its district D leaves areaId as D's id and the label "A  B  D".
     */
    private void showAddressSeletor(final List<Area> data) {
        final AddAddressAreaSelectAdapter adapter = new AddAddressAreaSelectAdapter(getActivity());
        adapter.setData(data);
        addressSelector.show("请选择地址", adapter, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                List<Area> childeren = data.get(i).areas;
                onAddressSelect(data.get(i));
                areaId = data.get(i).areaId;
                if (childeren == null || childeren.isEmpty()) {
                    addressSelector.dismiss();
                } else {
                    showAddressSeletor(childeren);
                }
            }
        });
    }

    /**
     * 选中地址
     *
     * @param area
     */
    private void onAddressSelect(Area area) {
        selectArea.provinceName = area.provinceName;
        selectArea.cityName = area.cityName;
        selectArea.areaName = area.areaName;
        // Top-level entries built in requestAreaInfo carry no areaName, so only province and city
        // are shown until a district is picked.
        if (area.areaName == null){
            ViewTextUtils.setText(tv_area, area.provinceName + "  " + area.cityName+"  ");
        } else {
            ViewTextUtils.setText(tv_area, area.provinceName + "  " + area.cityName+"  "+ area.areaName);
        }
    }

    private List<Area> initAreaInfo(){
        return areaList;
    }

    //判断地址是否合法，是否有省市区
    private boolean isValidAdress(){
        // selectArea is null before the first tap or preselection, and picking only a top-level
        // entry leaves areaName empty; both cases fail here with the same toast.
        if(selectArea != null){
            if(TextUtils.isEmpty(selectArea.provinceName) || TextUtils.isEmpty(selectArea.cityName) || TextUtils.isEmpty(selectArea.areaName)){
                ToastUtils.showToast(getString(R.string.order_alert_ssq));
                return false;
            }
            return true;
        }else{
            ToastUtils.showToast(getString(R.string.order_alert_ssq));
            return false;
        }
    }

}
