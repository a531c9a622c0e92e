/*
 * Shows one shop order's details. initData and every later refresh call requestOrderDetailInfo,
 * which fetches the order through the shop controller and hands a successful result to setData.
 * setData fills the views, stores the order and its number in fields, and decides which buttons
 * show. When the order is unpaid and not revoked, setData also pops up a payment chooser. The
 * cancel and pay buttons read those stored fields, so they act on the last loaded order.
 * Cancelling, a CRM_CRM_SUCCESS broadcast and the fail-view refresh all reload the detail.
 */
package com.velroria.gtb.ecshop.ui.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renralia.gtb.base.LocalBroadcasts;
import com.renralia.gtb.base.utils.BigDecimalUtils;
import com.renralia.gtb.base.utils.ToastUtils;
import com.renralia.gtb.base.utils.ViewUtils;
import com.renralia.gtb.customui.dialog.CustomDialogBuilder;
import com.renralia.gtb.customui.fragment.BaseFragment;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.velroria.gtb.R;
import com.velroria.gtb.api.GtbAPICallBack;
import com.velroria.gtb.ecshop.EcshopCreator;
import com.velroria.gtb.model.entity.ecshop.EcshopOrderDetailInfo;
import com.velroria.gtb.model.request.ecshop.EcshopCancelOrderPara;
import com.velroria.gtb.model.request.ecshop.EcshopOrderDetailParam;
import com.velroria.gtb.pay.PayCreator;
import com.velroria.gtb.utils.BitmapUtil;
import com.velroria.gtb.utils.ViewTextUtils;
import com.velroria.gtb.view.SimpleProgressDialog;

import java.math.BigDecimal;

/**
 * 商城订单详情页
 */

public class EcOrderDetailFragment extends BaseFragment {

    private TextView tv_order_num;
    private TextView tv_order_state;
    private TextView order_detail_consignee;
    private TextView order_detail_contact;
    private TextView order_detail_address;
    private ImageView iv_pro_logo;
    private TextView tv_pro_name;
    private TextView tv_exchange_points;
    private TextView tv_exchange_num;
    private TextView tv_pro_num_total;
    private TextView tv_pro_point_total;
    private TextView tv_order_remark;
    private TextView tv_revoke_reason;
    private TextView tv_order_express_company;
    private TextView tv_order_transport_number;
    private TextView tv_order_book_time;
    private TextView tv_order_check_time;
    private TextView tv_order_deliver_time;
    private Button btn_revoke_check;
    private Button btn_revoke_pay;
    private RelativeLayout sv_layout;
    private String sku;
    /**
     * Holds "" until setData stores the loaded order's number; requestCancelOrder sends this value
     * as the order to cancel.
     */
    private String orderNum = "";
    private TextView tv_need_paymoney;
    /**
     * Last order returned by the detail request, from which both payment choosers read the order
     * number; null until the first successful load.
     */
    private EcshopOrderDetailInfo ecshopOrderDetailInfo;
    private LinearLayout ll_bottom_layout;


    @Override
    public void onLeftClicked() {
        super.onLeftClicked();
        // Back navigation closes the hosting activity, not just this fragment.
        getActivity().finish();
    }

    @Override
    protected void initView(View view) {
        tv_order_num = view.findViewById(R.id.tv_order_num);
        tv_order_state = view.findViewById(R.id.tv_order_state);
        order_detail_consignee = view.findViewById(R.id.order_detail_consignee);
        order_detail_contact = view.findViewById(R.id.order_detail_contact);
        order_detail_address = view.findViewById(R.id.order_detail_address);
        iv_pro_logo = view.findViewById(R.id.iv_pro_logo);
        tv_pro_name = view.findViewById(R.id.tv_pro_name);
        tv_exchange_points = view.findViewById(R.id.tv_exchange_points);
        tv_exchange_num = view.findViewById(R.id.tv_exchange_num);
        tv_pro_num_total = view.findViewById(R.id.tv_pro_num_total);
        tv_pro_point_total = view.findViewById(R.id.tv_pro_point_total);
        tv_order_remark = view.findViewById(R.id.tv_order_remark);
        tv_revoke_reason = view.findViewById(R.id.tv_revoke_reason);
        tv_order_express_company = view.findViewById(R.id.tv_order_express_company);
        tv_order_transport_number = view.findViewById(R.id.tv_order_transport_number);
        tv_order_book_time = view.findViewById(R.id.tv_order_book_time);
        tv_order_check_time = view.findViewById(R.id.tv_order_check_time);
        tv_order_deliver_time = view.findViewById(R.id.tv_order_deliver_time);
        tv_need_paymoney = view.findViewById(R.id.tv_need_paymoney);
        btn_revoke_check = view.findViewById(R.id.btn_revoke_check);
        btn_revoke_pay = view.findViewById(R.id.btn_revoke_pay);
        ll_bottom_layout = view.findViewById(R.id.ll_bottom_layout);
        // Kept hidden until setData has a loaded order to decide the bar's visibility from.
        ll_bottom_layout.setVisibility(View.GONE);
        // Content container that is made visible only when the detail request succeeds.
        sv_layout = view.findViewById(R.id.sv_layout);

    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.activity_ecshop_order_detail;
    }

    @Override
    protected void initListener() {
        btn_revoke_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 是否撤回整个申请
                CustomDialogBuilder builder = new CustomDialogBuilder(getActivity());
                // Only the confirm button acts, by sending the cancel request; the left button is
                // given no listener.
                builder.title(R.string.dialog_cancel_apply_title).
                        leftBtn(R.string.cancel_btn, null).
                        rightBtn(R.string.sure_btn, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                requestCancelOrder();
                            }
                        });
                builder.build().show();
            }
        });

        btn_revoke_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomDialogBuilder builder = new CustomDialogBuilder(getActivity());
                // Each payment route gets the order number of the last loaded detail; the middle
                // button only closes the dialog.
                builder.title("选择支付方式").leftBtn("支付宝", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //支付宝支付接口
                        PayCreator.getPayController().requestAliPayByIntegral(getContext(), ecshopOrderDetailInfo.orderNum);
                    }
                }).rightBtn("微信", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //微信支付接口
                        PayCreator.getPayController().requestWeiXinPayByIntegral(getContext(), ecshopOrderDetailInfo.orderNum);
                    }
                }).midBtn("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                builder.build().show();
            }
        });

    }

    /**
     * Asks the server to cancel the current order with status "1", the same code setData shows as
     * 用户撤销. On success it broadcasts ACTION_CANCEL_APPLY_SUCCESS to other screens, shows a toast
     * and reloads the detail so the state text and buttons follow the cancelled order. Failure and
     * empty results do nothing beyond the base callback.
     */
    private void requestCancelOrder() {
        EcshopCancelOrderPara ecshopCancelOrderPara = new EcshopCancelOrderPara();
        ecshopCancelOrderPara.orderNum = orderNum;
        ecshopCancelOrderPara.status = "1";
        SimpleProgressDialog.show(getActivity());
        EcshopCreator.getEcShopController().cancelOrder(ecshopCancelOrderPara, new GtbAPICallBack<Object>() {
            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                LocalBroadcasts.sendLocalBroadcast("ACTION_CANCEL_APPLY_SUCCESS");
                ToastUtils.showToast("撤销成功");
                requestOrderDetailInfo();
            }
            @Override
            public void onFailed(Object error) {
                super.onFailed(error);
            }
            @Override
            public void onNoneResult() {
                super.onNoneResult();
            }
        });
    }

    @Override
    protected void initData(View view, Bundle savedInstanceState) {
        requestOrderDetailInfo();
    }

    /**
     * Fetches the order whose id the shop controller returns from getRequestOrderNum, so the
     * controller must hold that id before this fragment loads. Success hides the fail view, shows
     * the content and fills it through setData. Failure or an empty result shows the network error
     * view, whose refresh calls back here.
     */
    private void requestOrderDetailInfo() {
        EcshopOrderDetailParam paramDetail = new EcshopOrderDetailParam();
        paramDetail.iodId = EcshopCreator.getEcShopController().getRequestOrderNum();
        SimpleProgressDialog.show(getActivity());
        EcshopCreator.getEcShopController().getEcshopOrderInfo(paramDetail, new GtbAPICallBack<EcshopOrderDetailInfo>() {
            @Override
            public void onSuccess(EcshopOrderDetailInfo data) {
                super.onSuccess(data);
                hideFailView();
                ViewUtils.setViewVisible(sv_layout);
                setData(data);
            }

            @Override
            public void onFailed(Object error) {
                super.onFailed(error);
                showNetWorkError();
            }

            @Override
            public void onNoneResult() {
                super.onNoneResult();
                showNetWorkError();
            }
        });
    }

    private void setData(EcshopOrderDetailInfo data) {
        // Null data leaves every view as it was.
        if (data == null) {
            return;
        }
        // Stored before any view work so that both payment choosers can read the order number.
        ecshopOrderDetailInfo = data;
        //data.payStatus：0未支付  1支付完成
        // status：0申请中  1用户撤销 2后台撤销 6申请通过 10已发货 100完成
        String payInfo = "未支付";
        orderNum = data.orderNum;
        // Pay button: hidden once paid; while unpaid, hidden only for revoked orders (status 1 or
        // 2). Example: payStatus "0" with status "6" leaves it visible.
        if ("1".equals(data.payStatus)) {
            payInfo = "已支付";
            btn_revoke_pay.setVisibility(View.GONE);
        } else {
            if ("1".equals(data.status) || "2".equals(data.status)) {
                btn_revoke_pay.setVisibility(View.GONE);
            } else {
                btn_revoke_pay.setVisibility(View.VISIBLE);
            }
        }
        // A status outside the listed codes sets no text, so the label keeps whatever it showed
        // before. Example: status "10" with payStatus "1" shows 已发货(已支付).
        if ("0".equals(data.status)) {
            ViewTextUtils.setText(tv_order_state, "申请中(" + payInfo + ")");
        } else if ("1".equals(data.status)) {
            ViewTextUtils.setText(tv_order_state, "用户撤销(" + payInfo + ")");
        } else if ("2".equals(data.status)) {
            ViewTextUtils.setText(tv_order_state, "后台撤销(" + payInfo + ")");
        } else if ("6".equals(data.status)) {
            ViewTextUtils.setText(tv_order_state, "申请通过(" + payInfo + ")");
        } else if ("10".equals(data.status)) {
            ViewTextUtils.setText(tv_order_state, "已发货(" + payInfo + ")");
        } else if ("100".equals(data.status)) {
            ViewTextUtils.setText(tv_order_state, "完成(" + payInfo + ")");
        }

        ViewTextUtils.setText(tv_order_num, data.orderNum);

        ViewTextUtils.setText(order_detail_consignee, data.consignee);

        ViewTextUtils.setText(order_detail_contact, data.consigneePhone);

        ViewTextUtils.setText(order_detail_address, data.deliveryAddress);

        ViewTextUtils.setText(tv_pro_name, data.goodsName);

        ViewTextUtils.setText(tv_exchange_points, data.price);

        // The quantity is shown through the format_num string resource rather than as the bare
        // value.
        ViewTextUtils.setText(tv_exchange_num, data.goodsNum,getString(R.string. format_num));

        ViewTextUtils.setText(tv_order_remark, data.remark);

        ViewTextUtils.setText(tv_revoke_reason, data.cancelReason);

        ViewTextUtils.setText(tv_order_express_company, data.express);

        ViewTextUtils.setText(tv_order_transport_number, data.expressNum);

        ViewTextUtils.setText(tv_order_book_time, data.time);

        ViewTextUtils.setText(tv_order_check_time, data.confirmTime);

        ViewTextUtils.setText(tv_order_deliver_time, data.deliveryTime);

        // Total points are price times quantity, both parsed as int: price "50" and goodsNum "3"
        // show 150. A non-integer string in either field throws NumberFormatException here, before
        // the views below are filled.
        ViewTextUtils.setText(tv_pro_point_total, Integer.parseInt(data.price) * Integer.parseInt(data.goodsNum));

        // Builds 共N个 with the count in red and the surrounding words in dark grey.
        String source = "<font color=#333333 size=42px>共</font>" +
                "<font color=#ff3939 size=42px>" + data.goodsNum + "</font>" +
                "<font color=#333333 size=42px>个</font>";
        tv_pro_num_total.setText(Html.fromHtml(source));

        // The thumbnail loads through Universal Image Loader with the display options built by
        // BitmapUtil.
        ImageLoader.getInstance().displayImage(data.thumbnail, iv_pro_logo, BitmapUtil.setConfigOfBitmap(getActivity()));

        // The amount line shows only for a non-null, non-zero needPayMoney and is formatted as
        // RMB; null or zero hides it.
        if (data.needPayMoney != null && !BigDecimalUtils.equals(BigDecimal.ZERO, data.needPayMoney)) {
            tv_need_paymoney.setVisibility(View.VISIBLE);
            tv_need_paymoney.setText("支付金额：" + BigDecimalUtils.formatRMB(data.needPayMoney));
        } else {
            tv_need_paymoney.setVisibility(View.GONE);
        }

        //“申请中”或“未支付”时展示底部按钮
        if (!"0".equals(data.status) && "1".equals(data.payStatus)) {
            ViewUtils.setViewGone(ll_bottom_layout);
        } else {
            ViewUtils.setViewVisible(ll_bottom_layout);
        }
        // Paid orders and revoked orders (status 1 or 2) stop here, so the payment chooser below
        // never opens for them.
        if ("1".equals(data.payStatus) || "1".equals(data.status) || "2".equals(data.status)) {
            //已支付
            return;
        }
        //未支付
        CustomDialogBuilder builder = new CustomDialogBuilder(getActivity(),true);
        builder.title("选择支付方式").leftBtn("支付宝", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //支付宝支付接口
                PayCreator.getPayController().requestAliPayByIntegral(getContext(),ecshopOrderDetailInfo.orderNum);
            }
        }).rightBtn("微信", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //微信支付接口
                PayCreator.getPayController().requestWeiXinPayByIntegral(getContext(),ecshopOrderDetailInfo.orderNum);
            }
        }).midBtn("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.build().show();
    }


    @Override
    public void onFailViewRefesh() {
        super.onFailViewRefesh();
        requestOrderDetailInfo();
    }
    /**
     * Broadcast actions this fragment registers for through provideBroadcastActions.
     */
    private static final String ACTION_PAY_FAILD = "ACTION_PAY_FAILD";
    private static final String CRM_CRM_SUCCESS = "CRM_CRM_SUCCESS";
    private static final String PAY_AGAIN_CANCEL = "PAY_AGAIN_CANCEL";
    @Override
    protected String[] provideBroadcastActions() {
        return new String[]{ACTION_PAY_FAILD, CRM_CRM_SUCCESS, PAY_AGAIN_CANCEL};
    }

    @Override
    protected void onReceiveBroadcast(String action, Intent intent) {
        super.onReceiveBroadcast(action, intent);
        // Only CRM_CRM_SUCCESS triggers work: the detail is reloaded so the state text, amount and
        // buttons follow the server.
        if(action.equals(CRM_CRM_SUCCESS)){
            requestOrderDetailInfo();
        }
        if(action.equals(PAY_AGAIN_CANCEL)){
        }
        if(action.equals(ACTION_PAY_FAILD)){
        }
    }
}
