/*
 * Loads the detail of the product whose SKU the shop controller holds, shows it, and lets the user
 * order it with points. initData calls requestProInfo, whose success handler stores ecshopProInfo
 * and calls setData. setData derives maxChangeNum and sets the submit button state. The plus and
 * minus icons then move the quantity within stock and points limits. Picking an address sets
 * cityId and areaId through the area popup. Submitting runs checkInfo, then a confirm dialog, then
 * requestSubmitApply, whose reply either opens the order detail or resets the quantity and
 * refreshes data.
 */
package com.velroria.gtb.ecshop.ui.activity;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renralia.gtb.base.LocalBroadcasts;
import com.renralia.gtb.base.utils.BigDecimalUtils;
import com.renralia.gtb.base.utils.StringUtils;
import com.renralia.gtb.base.utils.ToastUtils;
import com.renralia.gtb.base.utils.ViewUtils;
import com.renralia.gtb.customui.dialog.CustomDialogBuilder;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.velroria.gtb.R;
import com.velroria.gtb.api.GtbAPICallBack;
import com.velroria.gtb.ecshop.EcshopCreator;
import com.velroria.gtb.ecshop.ui.view.ChangeAddressPopwindow;
import com.velroria.gtb.model.entity.ecshop.EcshopHomeEntity;
import com.velroria.gtb.model.entity.ecshop.EcshopProInfo;
import com.velroria.gtb.model.entity.product.Area;
import com.velroria.gtb.model.request.ecshop.EcCreatApplyOrderPara;
import com.velroria.gtb.model.request.ecshop.EcshopParam;
import com.velroria.gtb.model.request.ecshop.EcshopProDetailParam;
import com.velroria.gtb.model.request.product.GetAreaInfoPara;
import com.velroria.gtb.product.ProductCreator;
import com.velroria.gtb.product.ui.activity.GtbBaseActivity;
import com.velroria.gtb.session.common.UserEntityKeeper;
import com.velroria.gtb.utils.BitmapUtil;
import com.velroria.gtb.view.CustomBigImgDialog;
import com.velroria.gtb.view.GtbNumEditText;
import com.velroria.gtb.view.GtbPayView;
import com.velroria.gtb.view.SimpleProgressDialog;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 提交兑换订单
 */
public class EcSubmitExchangOrderActivity extends GtbBaseActivity {
    private LinearLayout ll_address_select;
    /**
     * Area id from the last address pick; it is sent with the order and compared with the next
     * pick to decide whether the detail address is cleared.
     */
    private String areaId;

    /**
     * Replaced with a new empty list on each address request, then filled from the area-info
     * response before the popup opens.
     */
    private List<Area> areaList;
    /**
     * City id from the address popup; it stays null until the first pick, so that first pick
     * always clears the detail address field.
     */
    private String cityId;
    /**
     * Product from the last successful load; the add button, total points and big-image click all
     * read it, so they rely on a load having finished.
     */
    private EcshopProInfo ecshopProInfo;
    private GtbPayView order_gtbpayview;
    private Button btn_submit_apply;
    private GtbNumEditText et_input_num;
    private EditText et_consignee;
    private EditText et_remark;
    private EditText et_mobile;
    private EditText et_detail_address;
    private TextView tv_point_produce_name;
    private TextView tv_exchange_produce; // 已兑换产品
    private TextView tv_produce_valid;
    private ImageView iv_reduceNum_icon;
    private ImageView iv_addNum_icon;
    private TextView tv_total_points;
    private TextView tv_total_num;

    private TextView tv_province;
    private TextView tv_city;
    private TextView tv_area;
    private ImageView iv_pro_logo;
    private RelativeLayout rl_layout2;
    private TextView tv_exchange_points;
    /**
     * Remaining quantity set in setData; it caps the add button, and a value of zero disables
     * submitting.
     */
    private Integer maxChangeNum;

    @Override
    protected int provideLayoutResId() {
        // Reuses the product-detail layout for every view bound in initView.
        return R.layout.activity_ecshop_pro_detail;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        iv_pro_logo = (ImageView) findViewById(R.id.iv_pro_logo);
        btn_submit_apply = (Button) findViewById(R.id.btn_submit_apply);
        tv_point_produce_name = (TextView) findViewById(R.id.tv_point_produce_name);
        tv_exchange_produce = (TextView) findViewById(R.id.tv_exchange_produce);
        tv_produce_valid = (TextView) findViewById(R.id.tv_produce_valid);
        et_input_num = (GtbNumEditText) findViewById(R.id.et_input_num);
        // The quantity starts at "0" and cannot take touch focus, so it changes only through the
        // plus and minus icons; its text is sent as goodsNum.
        et_input_num.setText("0");
        et_input_num.setFocusableInTouchMode(false);
        iv_reduceNum_icon = (ImageView) findViewById(R.id.iv_reduceNum_icon);
        iv_addNum_icon = (ImageView) findViewById(R.id.iv_addNum_icon);
        tv_total_points = (TextView) findViewById(R.id.tv_total_points);
        tv_total_num = (TextView) findViewById(R.id.tv_total_num);

        et_consignee = (EditText) findViewById(R.id.et_consignee);
        et_remark = (EditText) findViewById(R.id.et_remark);
        et_mobile = (EditText) findViewById(R.id.et_mobile);
        et_detail_address = (EditText) findViewById(R.id.et_detail_address);
        ll_address_select = (LinearLayout) findViewById(R.id.ll_address_select);
        tv_province = (TextView) findViewById(R.id.tv_province);
        tv_city = (TextView) findViewById(R.id.tv_city);
        tv_area = (TextView) findViewById(R.id.tv_area);

        rl_layout2 = (RelativeLayout) findViewById(R.id.rl_layout2);
        tv_exchange_points = (TextView) findViewById(R.id.tv_exchange_points);
        order_gtbpayview = (GtbPayView) findViewById(R.id.order_gtbpayview);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Everything else depends on this load: setData fills the views and sets the limits and
        // the button state.
        requestProInfo();
    }

    private void requestProInfo() {
        EcshopProDetailParam para = new EcshopProDetailParam();
        para.sku = EcshopCreator.getEcShopController().getRequestSku();
        SimpleProgressDialog.show(this);
        EcshopCreator.getEcShopController().geteEcshopProDetail(para, new GtbAPICallBack() {
            @Override
            public void onSuccess(Object result) {
                super.onSuccess(result);
                // A null success result is treated as bad data, and its single-button dialog
                // closes the screen instead of offering a retry.
                if (result == null) {
                    CustomDialogBuilder builder = new CustomDialogBuilder(EcSubmitExchangOrderActivity.this);
                    builder.title("数据异常,请重新尝试")
                            .rightBtn(R.color.simple_bg_color4, getResources().getString(R.string.sure_btn),
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            finish();
                                        }
                                    });
                    builder.build().show();
                } else {
                    // Hiding the fail view and showing rl_layout2 matters on a retry, when the
                    // error view from an earlier failure is still visible.
                    hideFailView();
                    ViewUtils.setViewVisible(rl_layout2);
                    ecshopProInfo = (EcshopProInfo) result;
                    setData(ecshopProInfo);
                }
            }

            @Override
            public void onFailed(Object result) {
                super.onFailed(result);
                // Failure and empty replies show the network error view, whose refresh action
                // calls requestProInfo again.
                showNetWorkError();
            }

            @Override
            public void onNoneResult() {
                super.onNoneResult();
                showNetWorkError();
            }
        });
    }

    private void setData(EcshopProInfo info) {
        // A null salesNum counts as zero. For example, stock 10 and salesNum 3 allow 7 more units.
        maxChangeNum = info.stock - (info.salesNum == null ? 0 : info.salesNum);
        ImageLoader.getInstance().displayImage(info.thumbnail, iv_pro_logo, BitmapUtil.setConfigOfBitmap(this));
        tv_point_produce_name.setText(info.name);
        tv_produce_valid.setText("活动开始时间" + EcshopCreator.getEcShopController().getActEndTime());
        // The exchanged count is virtualNum minus the remaining quantity. With virtualNum 20,
        // stock 10 and salesNum 3, it shows 20 - 7 = 13.
        String exchangeProduce = "<font color=#000000 size=48px>已兑换</font>" +
                "<font color=#ff3939 size=42px>"
                + (info.virtualNum - (info.stock - (info.salesNum == null ? 0 : info.salesNum))) + "</font>" +
                "<font color=#333333 size=42px>件</font>";
        tv_exchange_produce.setText(Html.fromHtml(exchangeProduce));

        String exchangePoint = "<font color=#ff3939 size=42px>" + info.price + "</font>" +
                "<font color=#333333 size=42px>积分</font>";
        // The money part is appended only when priceMoney is set and not zero. A priceMoney of 0
        // shows the points alone.
        if (info.priceMoney != null && !BigDecimalUtils.equals(BigDecimal.ZERO, info.priceMoney)) {
            tv_exchange_points.setText(Html.fromHtml(exchangePoint + "+" +
                    BigDecimalUtils.formatRMB(info.priceMoney) + "元"));
        } else {
            tv_exchange_points.setText(Html.fromHtml(exchangePoint));
        }
        // Submitting is disabled and greyed when nothing remains, or when one unit's price is
        // above the user's available points.
        if (maxChangeNum == 0 || info.price > EcshopCreator.getEcShopController().getUserAvailableIntegral()) {
            btn_submit_apply.setEnabled(false);
            btn_submit_apply.setBackgroundColor(Color.parseColor("#848484"));
        } else {
            btn_submit_apply.setEnabled(true);
            btn_submit_apply.setBackgroundColor(Color.parseColor("#ff3939"));
        }
        // This repeats the points test from above, but it also tells the user, and the dialog's
        // button finishes the activity.
        if (info.price > EcshopCreator.getEcShopController().getUserAvailableIntegral()) {
            CustomDialogBuilder builder = new CustomDialogBuilder(this);
            builder.title("可用积分不足于兑换您钟意的商品，请努力积累积分吧")
                    .rightBtn(R.color.simple_bg_color4, getResources().getString(R.string.sure_btn),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    finish();
                                }
                            });
            builder.build().show();
        }
    }

    @Override
    protected void initListener() {
        iv_reduceNum_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int i;
                // An empty field becomes 0, and 0 stays 0; otherwise the count drops by one, e.g.
                // "3" becomes 2.
                if ("".equals(et_input_num.getText().toString())) {
                    changeProduceNum(0);
                } else {
                    i = Integer.parseInt(et_input_num.getText().toString());
                    if (i != 0) {
                        i -= 1;
                    }
                    changeProduceNum(i);
                }
            }
        });

        iv_addNum_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String temp = et_input_num.getText().toString();
                if ("".equals(temp)) {
                    changeProduceNum(1);
                } else {
                    int i = Integer.parseInt(temp) + 1;
                    // The next count is checked before it is applied. With maxChangeNum 7, a count
                    // of 7 stays at 7 and shows a toast.
                    if (i > maxChangeNum) {
                        ToastUtils.showToast("以超出剩余数量");
                    } else if (i * ecshopProInfo.price > EcshopCreator.getEcShopController().getUserAvailableIntegral()) {
                        ToastUtils.showToast("商品所需的积分超出您的最大可用积分");
                    } else {
                        changeProduceNum(i);
                    }
                }
            }
        });

        // 提交申请
        btn_submit_apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkInfo();
            }
        });

        ll_address_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The shown province, city and area are cleared at once, so checkInfo blocks
                // submission until a new pick. cityId and areaId keep their old values until then.
                requestAreaInfo();

                tv_province.setText("");
                tv_city.setText("");
                tv_area.setText("");
            }
        });
        iv_pro_logo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens a larger image from bigThumbnail, read from the loaded product.
                CustomBigImgDialog.createDialog(EcSubmitExchangOrderActivity.this)
                        .initDialog(EcSubmitExchangOrderActivity.this, ecshopProInfo.bigThumbnail);
            }
        });
    }

    @Override
    public void onFailViewRefesh() {
        super.onFailViewRefesh();
        // Retry from the fail view reloads the product, which runs setData again.
        requestProInfo();
    }

    /**
     * 查询地址库
     */
    private void requestAreaInfo() {
        // Resetting here means a failed request leaves an empty list, and no popup is shown.
        areaList = new ArrayList<>();
        GetAreaInfoPara para = new GetAreaInfoPara();
        para.state = "0";
        SimpleProgressDialog.show(EcSubmitExchangOrderActivity.this);
        ProductCreator.getProductController().getAreaInfo(para, new GtbAPICallBack() {
            @Override
            @SuppressWarnings("unchecked")
            public void onSuccess(Object result) {
                super.onSuccess(result);
                areaList = (List<Area>) result;
                // The popup opens only on success. The failure and empty callbacks just defer to
                // the base callback, so the address fields stay empty.
                showAddressSeletor();
            }

            @Override
            public void onFailed(Object result) {
                super.onFailed(result);
            }

            @Override
            public void onNoneResult() {
                super.onNoneResult();
            }
        });
    }

    /**
     * 选择所在地址
     */
    private void showAddressSeletor() {
        ChangeAddressPopwindow popwindow = new ChangeAddressPopwindow(EcSubmitExchangOrderActivity.this, areaList);
        popwindow.showAtLocation(ll_address_select, Gravity.BOTTOM, 0, 0);
        popwindow.setAddresskListener(new ChangeAddressPopwindow.OnAddressCListener() {
            @Override
            public void onClick(String province, String provinceName, String city, String cityName,
                                String area, String areaName) {
                // The detail address is cleared when the city or area differs from the previous
                // pick; picking the same pair again keeps it.
                if (!city.equals(cityId) || !area.equals(areaId)) {
                    et_detail_address.setText("");
                }
                cityId = city;
                areaId = area;
                tv_province.setText(provinceName);
                tv_city.setText(cityName);
                tv_area.setText(areaName);
            }
        });
    }

    /**
     * 修改商品数量
     */
    private void changeProduceNum(int num) {
        // Writes the quantity, the total points as num times price (3 x 200 = 600) and the item
        // count. It checks no bounds, so callers must enforce the stock and points limits.
        et_input_num.setText("" + num);
        tv_total_points.setText("" + num * ecshopProInfo.price);
        String temp = "<font color=#000000 size=48px>共</font>" +
                "<font color=#ff3939 size=42px>" + num + "</font>" +
                "<font color=#333333 size=42px>件</font>";
        tv_total_num.setText(Html.fromHtml(temp));
    }

    /**
     * 对申请的字段进行判空
     */
    private void checkInfo() {
        // Only the exact text "0" is rejected. The checks below run in a fixed order and stop at
        // the first empty field, each with its own toast.
        if ("0".equals(et_input_num.getText().toString())) {
            ToastUtils.showToast("兑换数量不能为零");
            return;
        }
        // 收货人
        if (StringUtils.isEmpty(et_consignee.getText().toString().trim())) {
            ToastUtils.showToast(getString(R.string.toast_consignee));
            return;
        }
        // 收货人电话
        if (StringUtils.isEmpty(et_mobile.getText().toString().trim())) {
            ToastUtils.showToast(getString(R.string.toast_consignee_mobile));
            return;
        }
        // 详细地址
        if (StringUtils.isEmpty(et_detail_address.getText().toString().trim())) {
            ToastUtils.showToast(getString(R.string.toast_detail_address));
            return;
        }
        // 省
        if (StringUtils.isEmpty(tv_province.getText().toString().trim())) {
            ToastUtils.showToast(getString(R.string.toast_province));
            return;
        }
        // 市
        if (StringUtils.isEmpty(tv_city.getText().toString().trim())) {
            ToastUtils.showToast(getString(R.string.toast_city));
            return;
        }
        // 区县
        if (StringUtils.isEmpty(tv_area.getText().toString().trim())) {
            ToastUtils.showToast(getString(R.string.toast_area));
            return;
        }

        // Once every field is filled, a confirm dialog appears. Its cancel button has no listener,
        // and only the confirm button sends the order.
        CustomDialogBuilder builder = new CustomDialogBuilder(EcSubmitExchangOrderActivity.this);
        builder.title(getResources().getColor(R.color.simple_text_color1),
                getResources().getString(R.string.dialog_apply_title));
        builder.leftBtn(getResources().getColor(R.color.simple_text_color1),
                getResources().getString(R.string.cancel_btn), null);
        builder.rightBtn(getResources().getColor(R.color.simple_text_color3),
                getResources().getString(R.string.sure_btn), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        requestSubmitApply();
                    }
                });
        builder.build().show();
    }

    /**
     * 提交申请订单
     */
    private void requestSubmitApply() {
        EcCreatApplyOrderPara params = new EcCreatApplyOrderPara();
        params.consignee = et_consignee.getText().toString().trim();
        params.consigneePhone = et_mobile.getText().toString().trim();
        params.deliveryAddress = et_detail_address.getText().toString().trim();
        params.remark = et_remark.getText().toString().trim();
        // userName and userId come from the stored access token, while cityId and areaId are the
        // picked ids rather than the displayed names.
        params.userName = UserEntityKeeper.readAccessToken().getMobile();
        params.consigneeCityId = cityId;
        params.areaId = areaId;
        params.userId = UserEntityKeeper.readAccessToken().getId();
        params.sku = EcshopCreator.getEcShopController().getRequestSku();
        // The quantity is sent as the text of the field, which the plus and minus icons keep
        // numeric.
        params.goodsNum = et_input_num.getText().toString();
        SimpleProgressDialog.show(this);
        // The button stays disabled while the request runs, blocking repeated taps; each callback
        // below enables it again.
        btn_submit_apply.setEnabled(false);
        EcshopCreator.getEcShopController().requestApplyOrder(params, new GtbAPICallBack() {
            @Override
            public void onSuccess(Object result) {
                super.onSuccess(result);
                btn_submit_apply.setEnabled(true);
                String orderNumber = (String) result;
                // An empty order number counts as failure. Two fixed codes get special handling,
                // and any other value is taken as the new order number.
                if (StringUtils.isEmpty(orderNumber)) {
                    ToastUtils.showToast(getString(R.string.toast_submit_apply_failed));
                } else if ("9444443".equals(orderNumber)) {
                    CustomDialogBuilder builder = new CustomDialogBuilder(EcSubmitExchangOrderActivity.this);
                    builder.title("亲，下手有点慢")
                            .rightBtn(R.color.simple_bg_color4, getResources().getString(R.string.sure_btn),
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            et_input_num.setText("0");
                                            changeProduceNum(0);
                                            requestProInfo();
                                            LocalBroadcasts.sendLocalBroadcast("ACTION_APPLY_SUCCESS");
                                        }
                                    });
                    builder.build().show();
                } else if ("9444444".equals(orderNumber)) {
                    CustomDialogBuilder builder = new CustomDialogBuilder(EcSubmitExchangOrderActivity.this);
                    builder.title("亲，下手有点慢")
                            .rightBtn(R.color.simple_bg_color4, getResources().getString(R.string.sure_btn),
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            et_input_num.setText("0");
                                            changeProduceNum(0);
                                            ToastUtils.showToast("积分不足");
                                            getcoinNum();
                                            LocalBroadcasts.sendLocalBroadcast("ACTION_APPLY_SUCCESS");
                                        }
                                    });
                    builder.build().show();
                } else {
                    // The order number is stored on the shop controller before enterOrderDetail is
                    // called, then finish closes this form.
                    ToastUtils.showToast(getString(R.string.toast_submit_apply_success));
                    LocalBroadcasts.sendLocalBroadcast("ACTION_APPLY_SUCCESS");
                    EcshopCreator.getEcShopController().setRequestOrderNum(orderNumber);
                    EcshopCreator.getEcShopFlow().enterOrderDetail(EcSubmitExchangOrderActivity.this);
                    finish();
                }
            }

            @Override
            public void onFailed(Object result) {
                super.onFailed(result);
                // Failure and empty replies only re-enable the button, so the entered form stays
                // as it was for another try.
                btn_submit_apply.setEnabled(true);
            }

            @Override
            public void onNoneResult() {
                super.onNoneResult();
                btn_submit_apply.setEnabled(true);
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onLeftClicked() {
        super.onLeftClicked();
        // Runs the base handler first, then closes the screen.
        finish();
    }

    /**
     * Reloads the home-page data for the user's mobile and stores userAvailableIntegral on the
     * shop controller. Later add-button and setData checks then use the new balance, but views
     * already on screen are not redrawn.
     */
    private void getcoinNum() {
        final EcshopParam param = new EcshopParam();
        param.type = "0";
        param.name = UserEntityKeeper.readAccessToken().getMobile();
        SimpleProgressDialog.show(this);
        EcshopCreator.getEcShopController().getHomePageInfo(param, new GtbAPICallBack() {
            @Override
            public void onSuccess(Object result) {
                super.onSuccess(result);
                hideFailView();
                EcshopHomeEntity entity = (EcshopHomeEntity) result;
                EcshopCreator.getEcShopController().setUserAvailableIntegral(entity.userAvailableIntegral);
            }

            @Override
            public void onFailed(Object result) {
                // The toast is shown before the base failure handling runs.
                ToastUtils.showToast("数据异常,请重新尝试");
                super.onFailed(result);
            }

            @Override
            public void onNoneResult() {
                super.onNoneResult();
            }
        });
    }
}
