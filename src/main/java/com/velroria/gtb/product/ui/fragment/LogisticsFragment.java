/*
 * Shows the logistics record for one order and lets the user call the carrier. initData asks the
 * product controller for the record using the order number it holds, and setData fills in the
 * order number, time, carrier name and phone and gives the tracking nodes to a list. The carrier
 * phone is kept in phoneStr, which the call button, its confirm dialog and the permission callback
 * all read. Dialing needs CALL_PHONE: if it is missing, the dialog's call action requests it, and
 * onRequestPermissionsResult dials once it is granted.
 */
package com.velroria.gtb.product.ui.fragment;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import com.renralia.gtb.customui.dialog.CustomDialogBuilder;
import com.renralia.gtb.customui.fragment.BaseFragment;
import com.velroria.gtb.R;
import com.velroria.gtb.api.GtbAPICallBack;
import com.velroria.gtb.model.entity.order.LogisticsEntity;
import com.velroria.gtb.model.request.order.LogisticsPara;
import com.velroria.gtb.product.ProductCreator;
import com.velroria.gtb.product.ui.adapter.LogisticsAdapter;
import com.velroria.gtb.utils.ViewTextUtils;
import com.velroria.gtb.view.CustomNodeListView;
import com.velroria.gtb.view.SimpleProgressDialog;

/**
 * 物流信息
 */
public class LogisticsFragment extends BaseFragment {

    private TextView tv_order_number;
    private TextView tv_order_time;
    private TextView tv_order_sender;
    private TextView tv_order_sender_mobile;
    private Button btn_call;
    private CustomNodeListView lv_order_logistics_node;
    private ScrollView sv_logistics;
    private LogisticsAdapter logisticsAdapter;
    /**
     * Carrier phone from the last response. It is null until setData runs, and it is set even when
     * the call button is hidden.
     */
    private String phoneStr;

    @Override protected int provideLayoutResId() {
        return R.layout.fragment_logistics;
    }

    @Override protected void initView(View view) {
        tv_order_number = (TextView) view.findViewById(R.id.tv_order_number);
        tv_order_time = (TextView) view.findViewById(R.id.tv_order_time);
        tv_order_sender = (TextView) view.findViewById(R.id.tv_order_sender);
        sv_logistics = (ScrollView) view.findViewById(R.id.sv_logistics);
        tv_order_sender_mobile = (TextView) view.findViewById(R.id.tv_order_sender_mobile);
        // The phone text is shown but disabled; calling goes only through btn_call.
        tv_order_sender_mobile.setEnabled(false);
        btn_call = (Button) view.findViewById(R.id.btn_call);
        lv_order_logistics_node =
                (CustomNodeListView) view.findViewById(R.id.lv_order_logistics_node);
        // Created here but attached to the node list only in setData, after its data is set.
        logisticsAdapter = new LogisticsAdapter(getActivity());
        // Starts the page scrolled to the top.
        sv_logistics.smoothScrollTo(0, 0);
    }

    @Override protected void initListener() {
        /**
         * 拨打电话
         */
        btn_call.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // Before the response arrives, or with an empty phone, a tap does nothing and no
                // dialog opens.
                if (phoneStr == null || phoneStr.equals("")) {
                    return;
                }
                CustomDialogBuilder dialogBuilder = new CustomDialogBuilder(getActivity());
                // The title shows the number. The left button has no listener and only closes; the
                // right button starts the call.
                dialogBuilder.title(getResources().getColor(R.color.simple_text_color3), phoneStr)
                        .leftBtn(getResources().getColor(R.color.simple_text_color1),
                                getResources().getString(R.string.cancel_btn), null).rightBtn(
                        getResources().getColor(R.color.simple_text_color1),
                        getResources().getString(R.string.call_btn),
                        new DialogInterface.OnClickListener() {
                            @Override public void onClick(DialogInterface dialog, int which) {
                                //调用系统拨打电话功能
                                Intent intent =
                                        new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneStr));
                                // Without CALL_PHONE no call starts here. The fragment's
                                // requestPermissions sends the answer to
                                // onRequestPermissionsResult with request code 0, which then
                                // dials.
                                if (ContextCompat.checkSelfPermission(getActivity(),
                                        Manifest.permission.CALL_PHONE)
                                        != PackageManager.PERMISSION_GRANTED) {
                                    requestPermissions(
                                            new String[] { Manifest.permission.CALL_PHONE }, 0);
                                } else {
                                    getActivity().startActivity(intent);
                                }
                            }
                        });
                dialogBuilder.build().show();
            }
        });
    }

    @Override public void onRequestPermissionsResult(int requestCode, String[] permissions,
            int[] grantResults) {
        // Dials only for request code 0 with a granted first result; a denial or an empty result
        // does nothing.
        if (requestCode == 0 && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneStr));
            // The permission is checked again right before the call intent starts.
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE)
                    != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            getActivity().startActivity(intent);
        }
    }

    /**
     * 完成物流信息按钮
     */
    @Override public void onLeftClicked() {
        super.onLeftClicked();
        // Finishing the logistics screen closes the host activity.
        getActivity().finish();
    }

    @Override protected void initData(View view, Bundle savedInstanceState) {
        requestLogisticsInfo();
    }

    /**
     * 获取物流信息
     */
    private void requestLogisticsInfo() {
        LogisticsPara para = new LogisticsPara();
        // The order number comes from controller state set before this screen opened.
        para.order_no = ProductCreator.getProductController().getLogisticOrderNo();
        SimpleProgressDialog.show(getActivity());
        // Only onSuccess is overridden; failures and empty results get the callback's default
        // handling.
        ProductCreator.getProductController().getLogisticsInfo(para, new GtbAPICallBack() {
            @Override public void onSuccess(Object object) {
                super.onSuccess(object);
                setData((LogisticsEntity) object);
            }
        });
    }

    private void setData(LogisticsEntity logisticsEntity) {
        phoneStr = logisticsEntity.logisticsPhone;
        //有纯数字的物流联系电话时才显示拨打按钮
        if (phoneStr != null && !phoneStr.equals("") && phoneStr.matches("[0-9]+")) {
            btn_call.setVisibility(View.VISIBLE);
        } else {
            btn_call.setVisibility(View.GONE);
        }
        ViewTextUtils.setText(tv_order_number, logisticsEntity.order_no);
        ViewTextUtils.setText(tv_order_time, logisticsEntity.addOrderTime);
        ViewTextUtils.setText(tv_order_sender, logisticsEntity.logisticsName);
        // The raw phone is shown even when it is not all digits and the button is hidden.
        ViewTextUtils.setText(tv_order_sender_mobile, logisticsEntity.logisticsPhone);
        logisticsAdapter.transforData(logisticsEntity.logistics);
        // The adapter is attached after its data is set, so the node list draws the new nodes as
        // soon as it is set.
        lv_order_logistics_node.setAdapter(logisticsAdapter);
    }
}
