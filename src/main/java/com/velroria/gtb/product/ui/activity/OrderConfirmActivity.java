/*
 * Order confirmation screen for the goods being bought. On start it clears order state kept on the
 * shared product controller, requests an order preview, and fills in consignee, totals, coupon and
 * delivery-time views. The user answers elevator, unpacking, floor and house type, and may pick a
 * replenishment address or an existing order to merge with. Submitting validates the inputs,
 * builds an OrderAddPara, parks it on the controller and sends it with orderAdd_V2. On success it
 * may show a stock tip, then opens SelectPayTypeActivity and finishes. Address and replenishment
 * choices made on other screens come back through the controller and local broadcasts.
 */
package com.velroria.gtb.product.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renralia.gtb.base.LocalBroadcasts;
import com.renralia.gtb.base.utils.JsonUtils;
import com.renralia.gtb.base.utils.StringUtils;
import com.renralia.gtb.base.utils.ToastUtils;
import com.renralia.gtb.base.utils.ViewUtils;
import com.renralia.gtb.customui.activity.BaseActivity;
import com.renralia.gtb.customui.dialog.CustomDialogBuilder;
import com.velroria.gtb.R;
import com.velroria.gtb.api.GtbAPICallBack;
import com.velroria.gtb.model.entity.order.HouseType;
import com.velroria.gtb.model.entity.order.OrderDetailModel;
import com.velroria.gtb.model.entity.order.OrderFirstCommitEntity;
import com.velroria.gtb.model.entity.product.AddOrderSelectItem;
import com.velroria.gtb.model.entity.product.ConsigneeInfo;
import com.velroria.gtb.model.entity.product.CouponModel;
import com.velroria.gtb.model.entity.product.PayGoods;
import com.velroria.gtb.model.request.order.GetOrderNinfoPara;
import com.velroria.gtb.model.request.order.OrderAddPara;
import com.velroria.gtb.model.request.product.GetReplenishddressInfoPara;
import com.velroria.gtb.model.response.order.OrderConfirmResult;
import com.velroria.gtb.model.response.usercenter.OrderDetailResult;
import com.velroria.gtb.pay.common.PayConstants;
import com.velroria.gtb.product.ProductCreator;
import com.velroria.gtb.product.common.Constant;
import com.velroria.gtb.product.ui.adapter.AddOrderProduceAdapter;
import com.velroria.gtb.product.ui.adapter.DivideCartAdapter;
import com.velroria.gtb.utils.ACache;
import com.velroria.gtb.utils.ViewSimpleUtils;
import com.velroria.gtb.utils.ViewTextUtils;
import com.velroria.gtb.view.CustomCouponDialog;
import com.velroria.gtb.view.CustomHouseTypeDialog;
import com.velroria.gtb.view.CustomSelectAddOrderDialog;
import com.velroria.gtb.view.CustomSendTimeDialog;
import com.velroria.gtb.view.GetUseCouponListener;
import com.velroria.gtb.view.NoScrollListView;
import com.velroria.gtb.view.PopupSelectWindow;
import com.velroria.gtb.view.SimpleProgressDialog;
import com.velroria.gtb.view.popupWindow.CommonPopupWindow;

import java.util.ArrayList;
import java.util.List;

//生成订单
public class OrderConfirmActivity extends BaseActivity implements CustomHouseTypeDialog.GetSelectedDataListener, View.OnClickListener, GetUseCouponListener, CommonPopupWindow.ViewInterface {


    private TextView tv_order_confirm_disReplenish;//不选择补货
    private TextView tv_order_confirm_replenish;//选择补货;
    private TextView order_commit_totalnum;
    private TextView order_commit_totalmoney;
    private Button order_commit_submit;
    private EditText order_confirm_remark;  //备注
    private TextView tv_order_commmit_coupon;  //优惠券
    private RelativeLayout rl_order_commmit_coupon;
    private NoScrollListView lv_order_commit_list;//按不同商家进行手机配送时间
    /**
     * Preview returned by getOrderNinfoV2, stored by setData. It stays null until a preview
     * arrives, and is later read for cartId, the voucher list and subCarts by submit, the coupon
     * row and the replenishment request.
     */
    private OrderFirstCommitEntity mOrderFirstCommitEntity;
    private LinearLayout ll_order_comfirm_submit;
    private PopupSelectWindow addressSelector;
    private RelativeLayout rl_address;//正常收货地址
    private TextView manage_address;
    private TextView manage_contact;
    private TextView manage_consignee;
    private TextView tv_order_confirm_hasElevator;//有电梯
    private TextView tv_order_confirm_noElevator;//没电梯
    private TextView tv_order_confirm_needcut;//需要拆包
    private TextView tv_order_confirm_not_needcut;//不需要拆包
    private TextView manage_address1;
    private LinearLayout main_view;
    private RelativeLayout rl_order_confirm_iscutting_layout; //是否需要拆包父布局
    private View line1;
    private CustomHouseTypeDialog customHouseTypeDialog;
    private CustomCouponDialog customCouponDialog;
    private RelativeLayout rl_ordr_commit_floor; //楼层
    private EditText et_order_commit_floor; //楼层输入
    private TextView tv_house_type;//户型
    private RelativeLayout rl_house_type; //选择户型
    private EditText et_stop_distance;//停车地址楼口距离
    private RelativeLayout rl_replenishment; //补货框架
    private RelativeLayout rl_replenish_address;//补货地址

    private TextView manage_replenish_consignee;//补货收货人
    private TextView manage_replenish_contact;//补货收货人手机
    private TextView manage_replenish_address;//补货地址

    private int elevatorCheck = -1;//是否有电梯  0 有电梯   1  没电梯   -1 默认值
    /**
     * Uses the same encoding as elevatorCheck, for unpacking: 0 means unpacking is needed, 1 means
     * it is not, and -1 means unanswered. Submit demands an answer only when showCutting is "0".
     */
    private int cuttingCheck = -1;
    /**
     * Set by getSelectedData from the house type dialog. It becomes an empty string when the
     * dialog returns nothing, stays null if the dialog is never used, and is sent as it stands in
     * houseTypeId.
     */
    private String houseTypeId;
    /**
     * Copy of the preview's isShowCutting. The value "0" makes the unpacking row visible and the
     * unpacking answer required.
     */
    private String showCutting;
    /**
     * Area of the consignee currently shown. upAddress compares it with a newly selected address
     * to decide whether delivery times must be reset.
     */
    private String areaId;

    /**
     * Candidate orders to merge with, as returned by getIsAddOrder. The first entry is
     * preselected, and the whole list feeds the picker dialog.
     */
    private List<AddOrderSelectItem> addOrderSelectItems;
    /**
     * Order currently chosen for merging. Declining the merge sets it to null, and the merge
     * submit then sends no traceOrderId.
     */
    private AddOrderSelectItem addOrderSelectItem;
    private CustomSelectAddOrderDialog customSelectAddOrderListDialog;
    /**
     * Request built by requestOrderConfirminfo. requestIsAddOrder reuses it unchanged, so both
     * calls carry the same goods ids.
     */
    private GetOrderNinfoPara para;
    private Handler handler = new Handler();
    /**
     * Stock tip popup. showPopWindow will not open another one while this one is showing.
     */
    private CommonPopupWindow tipPopupWindow;

    private String tipContent;  //库存提示内容

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Clears the replenishment, sub-order, coupon, area, send-time and second-commit values
        // left on the shared controller by an earlier order. The screen then starts from the
        // preview request alone.
        ProductCreator.getProductController().setReplenishConsignessName(null);
        ProductCreator.getProductController().setReplenishConsignessTel(null);
        ProductCreator.getProductController().setReplenishConsignessInfo(null);
        ProductCreator.getProductController().setReplenishAddress(null);//清空单例中的补货地址列表
        ProductCreator.getProductController().setSubOrder(null);
        ProductCreator.getProductController().setSelectCouponModel(null);
        ProductCreator.getProductController().setSelectAreaId(null);
        ProductCreator.getProductController().setSendtime(null);
        ProductCreator.getProductController().setCurrentOrderSecondCommitEntity(null);
        // The preview response fills the screen through setData. A failure or an empty result may
        // close the screen instead.
        requestOrderConfirminfo();
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.fragment_order_commit;
    }

    @Override
    protected String[] provideBroadcastActions() {
        // onReceiveBroadcast below handles five of these six actions. ACTION_ADDORDER_SUCCESS is
        // also sent by this screen's own submit.
        return new String[]{"ACTION_ADDRESS_EMPTY", "ACTION_ADDORDER_SUCCESS", "ACTION_SELECTED_ADDRESS", "ACTION_SELECTED_REPLENISH_ADDRESS", "ACTION_EDIT_REPLENISH_ADDRESS", "ACTION_ADD_GAODE_SUCCESS"};
    }

    @Override
    protected void onReceiveBroadcast(String action, Intent intent) {
        // Runs when the replenishment address edit screen reports back. The edited name and phone
        // are read from the controller, and the address line keeps what upAddress last set.
        if (action.equals("ACTION_EDIT_REPLENISH_ADDRESS")) {
            Log.e("===========地址", ProductCreator.getProductController().getReplenishConsignessName());
            Log.e("===========电话", ProductCreator.getProductController().getReplenishConsignessTel());
            manage_replenish_consignee.setText(ProductCreator.getProductController().getReplenishConsignessName());
            manage_replenish_contact.setText(ProductCreator.getProductController().getReplenishConsignessTel());
        }
        // Ordering cannot go on without an address, so the screen closes after the toast.
        if (action.equals("ACTION_ADDRESS_EMPTY")) {
            ToastUtils.showToast("缺少收货地址，无法完成下单");
            finish();
        }

        // A normal address was picked. upAddress redraws it and may reset the chosen delivery
        // times.
        if (action.equals("ACTION_SELECTED_ADDRESS")) {
            upAddress();
        }

        // An address was added, so the whole preview is requested again, which reruns setData with
        // the new consignee.
        if (action.equals("ACTION_ADD_GAODE_SUCCESS")) {
            requestOrderConfirminfo();
        }
        // Runs on return from the replenishment address picker. A null replenishment consignee
        // means none was chosen, so the normal address block is restored. Otherwise the
        // replenishment block replaces the normal one.
        if (action.equals("ACTION_SELECTED_REPLENISH_ADDRESS")) {
            if (ProductCreator.getProductController().getReplenishConsignessInfo() == null) {
                setChecked(tv_order_confirm_disReplenish);
                setUnChecked(tv_order_confirm_replenish);
                rl_replenish_address.setVisibility(View.GONE);
                rl_address.setVisibility(View.VISIBLE);
            } else {
                setUnChecked(tv_order_confirm_disReplenish);
                setChecked(tv_order_confirm_replenish);
                rl_replenish_address.setVisibility(View.VISIBLE);
                rl_address.setVisibility(View.GONE);
                // Clearing the edited name and phone makes the edit screen start from the newly
                // picked consignee when it next opens. The tv_replenish_edit_address branch of
                // onClick seeds these values only when they are null.
                ProductCreator.getProductController().setReplenishConsignessName(null);
                ProductCreator.getProductController().setReplenishConsignessTel(null);
                upAddress();
                Log.e("===========", ProductCreator.getProductController().getReplenishConsignessInfo().replenishmentOrderId);
                // Coupons do not apply to replenishment. The coupon row click refuses with a
                // toast, and orderSubmitCheck attaches no voucher when isReplenish is true.
                tv_order_commmit_coupon.setText("补货不能使用优惠券");
                tv_order_commmit_coupon.setTextColor(getResources().getColor(R.color.simple_text_color2));
            }
        }


    }

    /**
     * Shows the address that applies now, in priority order. A replenishment consignee comes
     * first. If there is none and no normal consignee either, the page is hidden and setAddress
     * prompts for one. Otherwise the normal consignee is shown.
     */
    private void upAddress() {
        if (ProductCreator.getProductController().getReplenishConsignessInfo() != null) {
            ConsigneeInfo replenishConsignessInfo = ProductCreator.getProductController().getReplenishConsignessInfo();
            manage_replenish_consignee.setText(replenishConsignessInfo.consigneeContact);
            manage_replenish_contact.setText(replenishConsignessInfo.consigneeMobile);
            manage_replenish_address.setText(replenishConsignessInfo.consigneeAddress);
            // Delivery times on the adapter are reset each time a replenishment address is applied
            // here.
            divideCartAdapter.clearSendtime(true);

        } else if (ProductCreator.getProductController().getConsigneeInfo() == null) {
            setAddress();
        } else {
            // Times are reset only when the area changes. For example, picking another address
            // with the same areaId keeps the chosen times, while a different areaId resets them.
            if (!areaId.equals(ProductCreator.getProductController().getConsigneeInfo().areaId)) {
                divideCartAdapter.clearSendtime(true);
            }
            ViewUtils.setViewVisible(main_view);
            ViewTextUtils.setText(manage_consignee, ProductCreator.getProductController().getConsigneeInfo().consigneeContact);
            ViewTextUtils.setText(manage_contact, ProductCreator.getProductController().getConsigneeInfo().consigneeMobile);
            ViewTextUtils.setText(manage_address, ProductCreator.getProductController().getConsigneeInfo().consigneeAddress);
            ViewTextUtils.setText(manage_address1, ProductCreator.getProductController().getConsigneeInfo().subAddress);
            // The controller's selected area and the local areaId are updated together. The next
            // comparison here and the areaId sent by orderSubmitCheck both follow the shown
            // consignee.
            ProductCreator.getProductController().setSelectAreaId(ProductCreator.getProductController().getConsigneeInfo().areaId);
            areaId = ProductCreator.getProductController().getConsigneeInfo().areaId;
        }
    }


    private boolean isAddOrder;      //是否合单订单
    private AddOrderProduceAdapter addOrderProduceAdapter;
    private NoScrollListView lv_order_commit_list1; //合单，商品列表
    private DivideCartAdapter divideCartAdapter;  //配送时间列表

    private TextView tv_add_order_yes;
    private TextView tv_add_order_no;

    private TextView relative_order_no;
    private TextView relative_order_consigness;
    private TextView relative_order_consignesstel;
    private TextView relative_order_consignessaddress;
    private TextView relative_order_isfloor;
    private TextView relative_order_floornum;
    private TextView relative_order_distance;
    private TextView relative_order_houseType;
    private LinearLayout ll_add_order;
    private EditText ed_add_order_remark;
    private TextView relative_order_time;//配送时间
    private LinearLayout ll_main; //非合单布局
    private LinearLayout add_order_layout;//合单布局

    private LinearLayout ll_other_info;//其它信息


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        main_view = (LinearLayout) findViewById(R.id.main_view);
        order_confirm_remark = (EditText) findViewById(R.id.order_confirm_remark);
        addressSelector = new PopupSelectWindow(this);

        tv_order_confirm_hasElevator = (TextView) findViewById(R.id.tv_order_confirm_hasElevator);
        tv_order_confirm_noElevator = (TextView) findViewById(R.id.tv_order_confirm_noElevator);
        tv_order_confirm_needcut = (TextView) findViewById(R.id.tv_order_confirm_needcut);
        tv_order_confirm_not_needcut = (TextView) findViewById(R.id.tv_order_confirm_not_needcut);
        rl_order_confirm_iscutting_layout = (RelativeLayout) findViewById(R.id.rl_order_confirm_iscutting_layout);
        ll_order_comfirm_submit = (LinearLayout) findViewById(R.id.ll_order_comfirm_submit);

        order_commit_totalnum = (TextView) findViewById(R.id.order_commit_totalnum);
        order_commit_totalmoney = (TextView) findViewById(R.id.order_commit_totalmoney);
        order_commit_submit = (Button) findViewById(R.id.order_commit_submit);

        rl_ordr_commit_floor = (RelativeLayout) findViewById(R.id.rl_ordr_commit_floor);
        lv_order_commit_list = (NoScrollListView) findViewById(R.id.lv_order_commit_list);
        et_order_commit_floor = (EditText) findViewById(R.id.et_order_commit_floor);

        tv_order_commmit_coupon = (TextView) findViewById(R.id.tv_order_commmit_coupon);
        rl_order_commmit_coupon = (RelativeLayout) findViewById(R.id.rl_order_commmit_coupon);


        et_stop_distance = (EditText) findViewById(R.id.et_stop_distance);
        rl_house_type = (RelativeLayout) findViewById(R.id.rl_house_type);
        rl_replenish_address = (RelativeLayout) findViewById(R.id.rl_replenish_address);
        tv_house_type = (TextView) findViewById(R.id.tv_house_type);

        rl_address = (RelativeLayout) findViewById(R.id.rl_address);
        manage_consignee = (TextView) findViewById(R.id.manage_consignee);
        manage_contact = (TextView) findViewById(R.id.manage_contact);
        manage_address = (TextView) findViewById(R.id.manage_address);
        manage_address1 = (TextView) findViewById(R.id.manage_address1);
        line1 = findViewById(R.id.line1);

        ll_main = (LinearLayout) findViewById(R.id.ll_main);
        add_order_layout = (LinearLayout) findViewById(R.id.add_order_layout);

        // The one delivery-time adapter used by setData, upAddress and the submit checks.
        divideCartAdapter = new DivideCartAdapter(this);
        lv_order_commit_list.setAdapter(divideCartAdapter);

        // The house type and merge dialogs are shared instances from getInstance. This activity
        // registers itself as the house type listener, and onDestroy removes it.
        customHouseTypeDialog = CustomHouseTypeDialog.getInstance();
        customSelectAddOrderListDialog = CustomSelectAddOrderDialog.getInstance();
        customHouseTypeDialog.setGetSelectedDataListener(this);

        //补货选择
        tv_order_confirm_replenish = (TextView) findViewById(R.id.tv_order_confirm_replenish);
        tv_order_confirm_disReplenish = (TextView) findViewById(R.id.tv_order_confirm_disReplenish);

        //补货地址
        manage_replenish_consignee = (TextView) findViewById(R.id.manage_replenish_consignee);
        manage_replenish_contact = (TextView) findViewById(R.id.manage_replenish_contact);
        manage_replenish_address = (TextView) findViewById(R.id.manage_replenish_address);

        //合单
        tv_add_order_yes = (TextView) findViewById(R.id.tv_add_order_yes);
        tv_add_order_no = (TextView) findViewById(R.id.tv_add_order_no);
        rl_replenishment = (RelativeLayout) findViewById(R.id.rl_replenishment);
        ll_other_info = (LinearLayout) findViewById(R.id.ll_other_info);
        // Looks up the merge-order views and wires their clicks. It runs after the replenishment
        // and merge toggles above have been found.
        initAddOrderView();

    }

    @Override
    protected void initListener() {
        rl_address.setOnClickListener(this);
        tv_order_confirm_hasElevator.setOnClickListener(this);
        tv_order_confirm_noElevator.setOnClickListener(this);
        tv_order_confirm_needcut.setOnClickListener(this);
        tv_order_confirm_not_needcut.setOnClickListener(this);
        order_commit_submit.setOnClickListener(this);
        rl_order_commmit_coupon.setOnClickListener(this);
        rl_house_type.setOnClickListener(this);
        tv_order_confirm_replenish.setOnClickListener(this);
        tv_order_confirm_disReplenish.setOnClickListener(this);
        findViewById(R.id.tv_replenish_change_address).setOnClickListener(this);//更换补货地址
        findViewById(R.id.tv_replenish_edit_address).setOnClickListener(this);//编辑补货地址

        // Asking to merge queries the server for candidate orders. On success the merge layout
        // replaces the normal one.
        tv_add_order_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestIsAddOrder();   //判断是不是合单订单
            }
        });
    }

    /**
     * 展示数据
     *
     * @param entity
     */
    private void setData(OrderFirstCommitEntity entity) {
        // A null preview clears the stored entity and leaves every view as it was.
        if (entity == null) {
            mOrderFirstCommitEntity = null;
            return;
        }

        mOrderFirstCommitEntity = entity;
        // A preview with a consignee makes it the controller's current consignee and sets areaId.
        // Without one, the page is hidden and the user is asked to add an address.
        if (mOrderFirstCommitEntity.consigneeInfo != null) {
            ViewUtils.setViewVisible(main_view);
            ViewTextUtils.setText(manage_consignee, mOrderFirstCommitEntity.consigneeInfo.consigneeContact);
            ViewTextUtils.setText(manage_contact, mOrderFirstCommitEntity.consigneeInfo.consigneeMobile);
            ViewTextUtils.setText(manage_address, mOrderFirstCommitEntity.consigneeInfo.consigneeAddress);
            ViewTextUtils.setText(manage_address1, mOrderFirstCommitEntity.consigneeInfo.subAddress);
            ProductCreator.getProductController().setSelectAreaId(mOrderFirstCommitEntity.consigneeInfo.areaId);
            areaId = mOrderFirstCommitEntity.consigneeInfo.areaId;
            ProductCreator.getProductController().setConsigneeInfo(mOrderFirstCommitEntity.consigneeInfo);
        } else {
            setAddress();
        }

        // The delivery-time adapter is refreshed before the submit bar is made visible.
        divideCartAdapter.transforData();
        ViewUtils.setViewVisible(ll_order_comfirm_submit);

        // The value "0" shows the unpacking row and its divider. Any other value hides both.
        if (mOrderFirstCommitEntity.isShowCutting .equals("0")) {
            rl_order_confirm_iscutting_layout.setVisibility(View.VISIBLE);
            line1.setVisibility(View.VISIBLE);
        } else {
            rl_order_confirm_iscutting_layout.setVisibility(View.GONE);
            line1.setVisibility(View.GONE);
        }
        // Totals are built as HTML so the figure stands out in red. For example, totalNum 3
        // renders as 共3件 with the 3 in #FF3939.
        String strTotalnum = "<font color=#333333 size=48px>" + "共" + "</font>" +
                "<font color=#FF3939 size=48px>" + mOrderFirstCommitEntity.totalNum + "</font>" +
                "<font color=#333333 size=48px>" + "件" + "</font>";

        String strTotalmoney = "<font color=#333333 size=48px>" + "总金额：" + "</font>" +
                "<font color=#FF3939 size=48px>" + mOrderFirstCommitEntity.totalPrice + "</font>";

        order_commit_totalnum.setText(Html.fromHtml(strTotalnum));
        order_commit_totalmoney.setText(Html.fromHtml(strTotalmoney));

        // With no voucher data the row shows the no-coupon text. Otherwise each voucher flagged
        // defaultChooseFlag becomes the selected coupon and its price is shown through
        // format_coupon. If several vouchers are flagged, the last one in the list wins.
        if (mOrderFirstCommitEntity.vouchersOrderOrCartVo == null) {
            tv_order_commmit_coupon.setText(getString(R.string.text_not_use_coupon));
            tv_order_commmit_coupon.setTextColor(getResources().getColor(R.color.simple_text_color2));
        } else {
            for (int i = 0; i < mOrderFirstCommitEntity.vouchersOrderOrCartVo.vouchersVoList.size(); i++) {
                if (mOrderFirstCommitEntity.vouchersOrderOrCartVo.vouchersVoList.get(i).defaultChooseFlag) {
                    ProductCreator.getProductController().setSelectCouponModel(mOrderFirstCommitEntity.vouchersOrderOrCartVo.vouchersVoList.get(i));
                    ViewTextUtils.setText(tv_order_commmit_coupon, mOrderFirstCommitEntity.vouchersOrderOrCartVo.vouchersVoList.get(i).price, getString(R.string.format_coupon));
                    tv_order_commmit_coupon.setTextColor(getResources().getColor(R.color.simple_text_color12));
                }
            }
        }
    }

    /**
     * Builds the goods id list from either the cart or the pay list, then asks for the order
     * preview.
     */
    private void requestOrderConfirminfo() {
        SimpleProgressDialog.show(this);
        para = new GetOrderNinfoPara();

        // The material flag is used once. It is reset before the cart is read, so a later refresh,
        // such as after ACTION_ADD_GAODE_SUCCESS, goes to the pay list branch.
        if (ProductCreator.getProductController().isMaterialFlag()) {
            ProductCreator.getProductController().setMaterialFlag(false);
            if (ProductCreator.getProductController().getCurrentCart() != null) {
                List<PayGoods> payGoodsList = new ArrayList<PayGoods>();
                for (int i = 0; i < ProductCreator.getProductController().getCurrentCart().typeAndBrandList.size(); i++) {
                    for (int j = 0; j < ProductCreator.getProductController().getCurrentCart().typeAndBrandList.get(i).cartDetailList.size(); j++) {
                        PayGoods goods = new PayGoods();
                        // Only cart items whose isOnSale is "0" are sent. For example, two brand
                        // groups with 3 and 2 items, one of them with isOnSale "1", yield 4 ids.
                        if (ProductCreator.getProductController().getCurrentCart().typeAndBrandList.get(i).cartDetailList.get(j).isOnSale.equals("0")) {
                            goods.goodsId = ProductCreator.getProductController().getCurrentCart().typeAndBrandList.get(i).cartDetailList.get(j).goodsId;
                            payGoodsList.add(goods);
                        }
                    }
                }
                // The same JSON list is put into both request fields.
                para.goodsIds = JsonUtils.parseObj2Json(payGoodsList);
                para.goodsIdListPara = JsonUtils.parseObj2Json(payGoodsList);
            }
        } else {
            // When there is no pay list here, or no cart in the branch above, para is sent with no
            // goods ids.
            if (ProductCreator.getProductController().getPayList() != null && ProductCreator.getProductController().getPayList().size() != 0) {
                List<PayGoods> payGoodsList = new ArrayList<PayGoods>();
                for (int i = 0; i < ProductCreator.getProductController().getPayList().size(); i++) {
                    PayGoods goods = new PayGoods();
                    goods.goodsId = ProductCreator.getProductController().getPayList().get(i).goodsId;
                    payGoodsList.add(goods);
                }
                para.goodsIds = JsonUtils.parseObj2Json(payGoodsList);
                para.goodsIdListPara = JsonUtils.parseObj2Json(payGoodsList);
            }
        }


        ProductCreator.getProductController().getOrderNinfoV2(para, new GtbAPICallBack() {
            @Override
            public void onSuccess(Object obj) {
                OrderFirstCommitEntity entity = (OrderFirstCommitEntity) obj;
                // showCutting is set before setData runs, because orderSubmitCheck reads this copy
                // rather than the entity.
                showCutting = entity.isShowCutting;
                setData(entity);

            }

            @Override
            public void onNoneResult() {
                super.onNoneResult();
                // An empty result closes the screen. Any exception thrown by finish is swallowed.
                try {
                    finish();
                } catch (Exception e) {
                }
            }

            @Override
            public void onFailed(Object obj) {
                super.onFailed(obj);
                try {
                    // The failure object is cast to OrderConfirmResult. Code 911103 opens a dialog
                    // offering to add an address, whose cancel closes the screen. Any other code
                    // closes the screen, and a failed cast is caught and ignored.
                    OrderConfirmResult result = (OrderConfirmResult) obj;
                    if (result.code == 911103) {
                        CustomDialogBuilder customDialogBuilder = new CustomDialogBuilder(OrderConfirmActivity.this);
                        customDialogBuilder.title("先添加收货地址").leftBtn(R.string.cancel_btn, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        }).rightBtn(R.string.sure_btn, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ProductCreator.getProductController().setEidtOrAddAddressFlag("1");         //编辑，添加地址
                                startActivity(new Intent(OrderConfirmActivity.this, AddAddressActivity.class));
                            }
                        });
                        customDialogBuilder.build().show();
                    } else {
                        finish();
                    }
                } catch (Exception e) {

                }
            }


        });
    }

    /**
     * Sends para from the last preview request, so it depends on requestOrderConfirminfo having
     * run first.
     */
    private void requestIsAddOrder() {
        SimpleProgressDialog.show(this);
        ProductCreator.getProductController().getIsAddOrder(para, new GtbAPICallBack() {
            @Override
            public void onSuccess(Object obj) {
                // The first candidate becomes the selection and fills the merge summary. The
                // relative_ll picker can switch it afterwards.
                addOrderSelectItems = (List<AddOrderSelectItem>) obj;
                add_order_layout.setVisibility(View.VISIBLE);
                ll_main.setVisibility(View.GONE);
                addOrderSelectItem = addOrderSelectItems.get(0);
                addOrderProduceAdapter.transforData();
                initAddOrder(addOrderSelectItem);
            }

            @Override
            public void onNoneResult() {
                super.onNoneResult();
                try {
                    finish();
                } catch (Exception e) {
                }
            }

            @Override
            public void onFailed(Object obj) {
                super.onFailed(obj);
                try {
                    // A failure object that is a String is shown as a toast. Any other type is
                    // caught and ignored.
                    ToastUtils.showToast((String) obj);
                } catch (Exception e) {
                }
            }


        });
    }

    private void initAddOrderView() {
        lv_order_commit_list1 = (NoScrollListView) findViewById(R.id.lv_order_commit_list1);
        addOrderProduceAdapter = new AddOrderProduceAdapter(this);
        lv_order_commit_list1.setAdapter(addOrderProduceAdapter);
        // tv_add_order_no is reassigned here to the add_order_no view, replacing the lookup made
        // in initView. Clicks are therefore wired on this view.
        tv_add_order_no = (TextView) findViewById(R.id.add_order_no);
        relative_order_no = (TextView) findViewById(R.id.relative_order_no);
        relative_order_consigness = (TextView) findViewById(R.id.relative_order_consigness);
        relative_order_consignesstel = (TextView) findViewById(R.id.relative_order_consignesstel);
        relative_order_consignessaddress = (TextView) findViewById(R.id.relative_order_consignessaddress);
        relative_order_isfloor = (TextView) findViewById(R.id.relative_order_isfloor);
        relative_order_floornum = (TextView) findViewById(R.id.relative_order_floornum);
        relative_order_distance = (TextView) findViewById(R.id.relative_order_distance);
        relative_order_houseType = (TextView) findViewById(R.id.relative_order_houseType);

        ll_add_order = (LinearLayout) findViewById(R.id.ll_add_order);
        ed_add_order_remark = (EditText) findViewById(R.id.ed_add_order_remark);
        relative_order_time = (TextView) findViewById(R.id.relative_order_time);

        tv_add_order_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Declining the merge clears the selection and swaps the layouts back.
                // doOrderSubmit picks its path from which layout is visible.
                addOrderSelectItem = null;
                ll_main.setVisibility(View.VISIBLE);
                add_order_layout.setVisibility(View.GONE);
            }
        });

        findViewById(R.id.relative_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the shared picker over the list from the last getIsAddOrder call. The
                // chosen item replaces addOrderSelectItem and redraws the summary.
                CustomSelectAddOrderDialog customSelectAddOrderDialog = CustomSelectAddOrderDialog.getInstance();
                customSelectAddOrderDialog.showDialog(OrderConfirmActivity.this, addOrderSelectItems);
                customSelectAddOrderDialog.setGetSelectedDataListener(new CustomSelectAddOrderDialog.GetSelectedDataListener() {
                    @Override
                    public void getSelectedData(AddOrderSelectItem addOrderSelectItem) {
                        OrderConfirmActivity.this.addOrderSelectItem = addOrderSelectItem;
                        initAddOrder(addOrderSelectItem);//主要维护这个item
                    }
                });
            }
        });

    }

    /**
     * Fills the merge summary from the chosen order, each field after a fixed label. For example,
     * floor 5 and distance 20 show as 楼层:5层 and 停车地距楼口距离:20米.
     */
    private void initAddOrder(AddOrderSelectItem addOrderSelectItem) {
        relative_order_no.setText("合并发货订单号:" + addOrderSelectItem.orderNo);
        relative_order_consigness.setText("收货人:" + addOrderSelectItem.userName);
        relative_order_consignesstel.setText("收货人电话:" + addOrderSelectItem.mobile);
        relative_order_consignessaddress.setText("详细地址:" + addOrderSelectItem.address);
        relative_order_isfloor.setText("是否使用电梯:" + addOrderSelectItem.isElevator);
        relative_order_floornum.setText("楼层:" + addOrderSelectItem.floor + "层");
        relative_order_distance.setText("停车地距楼口距离:" + addOrderSelectItem.distance + "米");
        relative_order_houseType.setText("户型:" + addOrderSelectItem.houseTypeHint);
        // Shown as the date followed by start and end times joined by a hyphen.
        relative_order_time.setText("配送时间:" + addOrderSelectItem.originalDeliveryDate + " " + addOrderSelectItem.originalDeliveryTimeStart + "-" + addOrderSelectItem.originalDeliveryTimeEnd);

    }


    /**
     * 提交订单
     */
    private void doOrderSubmit() {
        // The visible layout decides the path. The normal layout runs the full validation. The
        // merge layout sends only the trace order, remark, cart id and coupon.
        if (add_order_layout.getVisibility() != View.VISIBLE) {
            orderSubmitCheck();//非合单验证
        } else {
            //合单提交
            OrderAddPara para = new OrderAddPara();
            if (addOrderSelectItem != null) {
                para.traceOrderId = addOrderSelectItem.orderNo;
            }
            para.remark = ViewTextUtils.getText(ed_add_order_remark);
            // requestOrderAdd later replaces this cartId with the first sub-cart's parent id.
            para.cartId = mOrderFirstCommitEntity.cartId;
            // A coupon is attached only when one is selected and its voucher number is not an
            // empty string.
            if (ProductCreator.getProductController().getSelectCouponModel() != null && !"".equals(ProductCreator.getProductController().getSelectCouponModel().vouchersNo)) {
                para.vouchersNo = ProductCreator.getProductController().getSelectCouponModel().vouchersNo;
            }

            ProductCreator.getProductController().setOrderAddPara(para);
            requestOrderAdd();
        }
    }

    /**
     * 做非合单验证
     */
    private void orderSubmitCheck() {
        OrderAddPara para = new OrderAddPara();
        para.traceOrderId = null;

        // Checks run in this order and stop at the first failure with a toast: consignee, phone,
        // address, elevator, unpacking (only when showCutting is "0"), floor, and delivery time.
        if (ViewTextUtils.isEmpty(manage_consignee)) {
            ToastUtils.showToast(getString(R.string.order_alert_consignee));
            return;
        }
        if (ViewTextUtils.isEmpty(manage_contact)) {
            ToastUtils.showToast(getString(R.string.order_alert_phone));
            return;
        }
        if (ViewTextUtils.isEmpty(manage_address)) {
            ToastUtils.showToast(getString(R.string.order_alert_detail));
            return;
        }
        if (elevatorCheck == -1) {
            ToastUtils.showToast(R.string.order_alert_iselvator);
            return;
        }
        if (showCutting .equals("0")) {//显示拆包
            if (cuttingCheck == -1) {
                ToastUtils.showToast(R.string.order_alert_isCutting);
                return;
            }
        }

        // Blank or whitespace-only floor input fails here, so the parseInt calls further down
        // receive trimmed, non-empty text.
        if (TextUtils.isEmpty(et_order_commit_floor.getText().toString().trim())) {
            ToastUtils.showToast("请输入楼层");
            return;
        }
        if (divideCartAdapter.isSendtimeEmpty()) {
            ToastUtils.showToast("请选择送货时间");
            return;
        }

        // sinceFlag, deliver and banlouFlag are taken from the delivery-time adapter, and the last
        // two are serialized to JSON.
        para.sinceFlag = divideCartAdapter.getSinince();
        para.deliver = JsonUtils.parseObj2Json(divideCartAdapter.getSendtimeList());
        para.banlouFlag = JsonUtils.parseObj2Json(divideCartAdapter.getBanLou());


        boolean isReplenish = false;//不是补货

        // A replenishment consignee overrides the normal one. Area, contact, phone and address
        // come from the replenishment info and views, and the replenishment merchant and order ids
        // are attached.
        if (ProductCreator.getProductController().getReplenishConsignessInfo() != null) {  //补货
            isReplenish = true;
            para.areaId = ProductCreator.getProductController().getReplenishConsignessInfo().areaId;
            para.consigneeContact = ViewTextUtils.getText(manage_replenish_consignee);
            para.consigneeMobile = ViewTextUtils.getText(manage_replenish_contact);
            para.consigneeAddress = ViewTextUtils.getText(manage_replenish_address);
            para.replenishmentMerchantId = ProductCreator.getProductController().getReplenishConsignessInfo().replenishmentMerchantId;
            para.replenishmentOrderId = ProductCreator.getProductController().getReplenishConsignessInfo().replenishmentOrderId;
        } else {
            // Uses the controller's selected area, which setData and upAddress keep in step with
            // the shown consignee.
            para.areaId = ProductCreator.getProductController().getSelectAreaId();
            para.consigneeContact = ViewTextUtils.getText(manage_consignee);
            para.consigneeMobile = ViewTextUtils.getText(manage_contact);
            para.consigneeAddress = ViewTextUtils.getText(manage_address);
        }

        // Both branches fill the same fields. Only the second branch attaches a voucher, and only
        // when the order is not a replenishment.
        if (isAddOrder) {
            para.remark = ViewTextUtils.getText(order_confirm_remark);
            para.isCutting = cuttingCheck;
            para.hasLift = elevatorCheck;
            para.cartId = mOrderFirstCommitEntity.cartId;
            // takeId is read from the controller's normal consignee, also when the order goes to a
            // replenishment address.
            para.takeId = ProductCreator.getProductController().getConsigneeInfo().takeId;
            para.houseTypeId = houseTypeId;
            para.stopDistance = et_stop_distance.getText().toString().trim();
            if (!et_order_commit_floor.getText().toString().trim().equals("")) {
                if (!TextUtils.isEmpty(et_order_commit_floor.getText().toString().trim())) {
                    para.floor = Integer.parseInt(et_order_commit_floor.getText().toString().trim());
                }
            }

        } else {
            para.remark = ViewTextUtils.getText(order_confirm_remark);
            para.isCutting = cuttingCheck;
            para.hasLift = elevatorCheck;
            para.cartId = mOrderFirstCommitEntity.cartId;
            para.takeId = ProductCreator.getProductController().getConsigneeInfo().takeId;
            para.houseTypeId = houseTypeId;
            para.stopDistance = et_stop_distance.getText().toString().trim();
            if (!et_order_commit_floor.getText().toString().trim().equals("")) {
                if (!TextUtils.isEmpty(et_order_commit_floor.getText().toString().trim())) {
                    para.floor = Integer.parseInt(et_order_commit_floor.getText().toString().trim());
                }
            }

            if (!isReplenish && ProductCreator.getProductController().getSelectCouponModel() != null && !"".equals(ProductCreator.getProductController().getSelectCouponModel().vouchersNo)) {
                para.vouchersNo = ProductCreator.getProductController().getSelectCouponModel().vouchersNo;
            }
        }

        // The request is parked on the controller, and requestOrderAdd reads it back from there.
        ProductCreator.getProductController().setOrderAddPara(para);
        //保存收货人和联系电话
        ACache.get(OrderConfirmActivity.this).put("receiver_name", para.consigneeContact);
        ACache.get(OrderConfirmActivity.this).put("receiver_tel", para.consigneeMobile);
        requestOrderAdd();

    }

    /**
     * Sends the parked OrderAddPara after setting fields shared by the merge and normal submit
     * paths.
     */
    private void requestOrderAdd() {
        OrderAddPara orderAddPara = ProductCreator.getProductController().getOrderAddPara();
        if (ProductCreator.getProductController().getOrderAddPara() != null) {
            // A request with traceOrderId set, as only the merge path can produce, has its
            // replenishment ids cleared before sending.
            if (ProductCreator.getProductController().getOrderAddPara().traceOrderId != null) {
                orderAddPara.replenishmentMerchantId = null;
                orderAddPara.replenishmentOrderId = null;
            }
        }

        // Tax flag, coin amount, request time and the Alipay pay type constant are fixed values on
        // every submit.
        orderAddPara.withTaxFlag = "0";
        orderAddPara.gtbCoin = "0.00";
        orderAddPara.payType = String.valueOf(PayConstants.PAY_TYPE.PAY_TYPE_ALIPAY);
        // cartId comes from the first sub-cart of the controller's current first-commit entity,
        // whatever the caller set.
        orderAddPara.cartId = ProductCreator.getProductController().getCurrentFirstCommitEntity().subCarts.get(0).cartParentId;
        orderAddPara.requestTime = 0;

        // Submit stays disabled while the request is in flight. Failure and empty results
        // re-enable it, and success leaves the screen.
        order_commit_submit.setEnabled(false);
        SimpleProgressDialog.show(this, false);
        ProductCreator.getProductController().orderAdd_V2(orderAddPara, new GtbAPICallBack() {
            @Override
            public void onSuccess(Object obj) {
                super.onSuccess(obj);
                SimpleProgressDialog.dismiss();
                // Two local broadcasts go out before the returned order detail is stored on the
                // controller.
                LocalBroadcasts.sendLocalBroadcast("ACTION_ADDORDER_SUCCESS");
                LocalBroadcasts.sendLocalBroadcast("ACTION_CART_NO_PRODUCT");

                OrderDetailModel model = (OrderDetailModel) obj;
                ProductCreator.getProductController().setCurrentDetailOrder(model);
                // tipContent ends as the last non-empty stockMsg among sub-orders. For example,
                // messages on sub-orders 0 and 2 leave the message from sub-order 2.
                for (int i = 0; i < model.subOrders.size(); i++) {
                    if (!StringUtils.isEmpty(model.subOrders.get(i).stockMsg)) {
                        tipContent = model.subOrders.get(i).stockMsg;
                    }
                }
                // With a stock message the user sees the popup, whose taps call handleOrder.
                // Without one, the pay screen opens at once.
                if (!StringUtils.isEmpty(tipContent)) {
                    showPopWindow();
                } else {
                    handleOrder();
                }
            }

            @Override
            public void onFailed(Object obj) {
                super.onFailed(obj);
                SimpleProgressDialog.dismiss();
                order_commit_submit.setEnabled(true);
                // Code 500008 opens the full order list with the order_had_commited toast and
                // closes this screen. Other codes only re-enable submit.
                OrderDetailResult result = (OrderDetailResult) obj;
                if (result.code == 500008) {
                    ProductCreator.getProductController().setOrderListState(Constant.REQUEST_ORDERDETAIL_STATE_ALLLIST);
                    ProductCreator.getProductFlow().enterUserOrderList(OrderConfirmActivity.this);
                    ToastUtils.showToast(getString(R.string.order_had_commited), 2000);
                    finish();
                }
            }

            @Override
            public void onNoneResult() {
                super.onNoneResult();
                SimpleProgressDialog.dismiss();
                order_commit_submit.setEnabled(true);
            }


        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_address:
                ProductCreator.getProductController().setAddAddressFlag("1");   //选择地址
                ProductCreator.getProductFlow().enterSelectAddress(this);
                break;

            // The elevator and unpacking pairs act as radio buttons. The tapped one is styled
            // checked, its partner unchecked, and the matching field is set to 0 or 1.
            case R.id.tv_order_confirm_hasElevator:
                elevatorCheck = 0;    //有电梯
                setChecked(tv_order_confirm_hasElevator);
                setUnChecked(tv_order_confirm_noElevator);

                break;
            case R.id.tv_order_confirm_noElevator:
                elevatorCheck = 1;    //没电梯
                setChecked(tv_order_confirm_noElevator);
                setUnChecked(tv_order_confirm_hasElevator);
                break;
            case R.id.tv_order_confirm_needcut:
                cuttingCheck = 0; //需要拆包
                setChecked(tv_order_confirm_needcut);
                setUnChecked(tv_order_confirm_not_needcut);
                break;
            case R.id.tv_order_confirm_not_needcut:
                cuttingCheck = 1; //不需要拆包
                setChecked(tv_order_confirm_not_needcut);
                setUnChecked(tv_order_confirm_needcut);
                break;
            case R.id.order_commit_submit:
                doOrderSubmit();
                break;
            case R.id.rl_order_commmit_coupon:
                // Without voucher data there is nothing to pick, and a replenishment order is
                // refused with a toast.
                if (mOrderFirstCommitEntity.vouchersOrderOrCartVo == null) {
                    return;
                }
                if (ProductCreator.getProductController().getReplenishConsignessInfo() != null) {
                    ToastUtils.showToast("补货不能使用优惠券");
                    return;
                }
                customCouponDialog = CustomCouponDialog.getInstance();
                // The coupon dialog reports the choice back through getUseCoupon.
                customCouponDialog.setGetUseCouponListener(this);
                customCouponDialog.showCouponDialog(this);
                break;

            case R.id.rl_house_type:
                // The current houseTypeId is passed to the dialog, and the result returns through
                // getSelectedData.
                customHouseTypeDialog.showDialog(this, houseTypeId);
                break;

            case R.id.tv_order_confirm_replenish://选择补货
                selectReplenishAddress();
                break;
            case R.id.tv_order_confirm_disReplenish:   //不选择补货，默认
                // Turning replenishment off clears the replenishment state on the controller,
                // including the cached address list. It then restores the default coupon the same
                // way setData does.
                setChecked(tv_order_confirm_disReplenish);
                setUnChecked(tv_order_confirm_replenish);
                rl_replenish_address.setVisibility(View.GONE);
                rl_address.setVisibility(View.VISIBLE);
                ProductCreator.getProductController().setReplenishConsignessName(null);
                ProductCreator.getProductController().setReplenishConsignessTel(null);
                ProductCreator.getProductController().setReplenishConsignessInfo(null);
                ProductCreator.getProductController().setReplenishAddress(null);
                if (mOrderFirstCommitEntity.vouchersOrderOrCartVo == null) {
                    tv_order_commmit_coupon.setText(getString(R.string.text_not_use_coupon));
                    tv_order_commmit_coupon.setTextColor(getResources().getColor(R.color.simple_text_color2));
                } else {
                    for (int i = 0; i < mOrderFirstCommitEntity.vouchersOrderOrCartVo.vouchersVoList.size(); i++) {
                        if (mOrderFirstCommitEntity.vouchersOrderOrCartVo.vouchersVoList.get(i).defaultChooseFlag) {
                            ProductCreator.getProductController().setSelectCouponModel(mOrderFirstCommitEntity.vouchersOrderOrCartVo.vouchersVoList.get(i));
                            ViewTextUtils.setText(tv_order_commmit_coupon, mOrderFirstCommitEntity.vouchersOrderOrCartVo.vouchersVoList.get(i).price, getString(R.string.format_coupon));
                            tv_order_commmit_coupon.setTextColor(getResources().getColor(R.color.simple_text_color12));
                        }
                    }
                }
                break;
            case R.id.tv_replenish_change_address://更换地址
                selectReplenishAddress();
                break;
            case R.id.tv_replenish_edit_address:
                Intent intent1 = new Intent(this, EditReplenishAddressActivity.class);
                // When no edited name exists yet, the edit screen is seeded with the picked
                // replenishment consignee. After an edit, ACTION_EDIT_REPLENISH_ADDRESS brings the
                // new name and phone back here.
                if (ProductCreator.getProductController().getReplenishConsignessName() == null) {
                    ProductCreator.getProductController().setReplenishConsignessName(ProductCreator.getProductController().getReplenishConsignessInfo().consigneeContact);
                    ProductCreator.getProductController().setReplenishConsignessTel(ProductCreator.getProductController().getReplenishConsignessInfo().consigneeMobile);
                }
                startActivity(intent1);
                break;

        }
    }

    /**
     * The replenishment address list is fetched only when the controller holds none or an empty
     * one. initData and turning replenishment off both clear it, so the next pick requests it
     * again.
     */
    public void selectReplenishAddress() {
        if (ProductCreator.getProductController().getReplenishAddreess() == null || ProductCreator.getProductController().getReplenishAddreess().isEmpty()) {
            requestReplenishAddress();
        } else {
            enterSelectReplenishAddress();
        }
    }

    public void requestReplenishAddress() {
        GetReplenishddressInfoPara para = new GetReplenishddressInfoPara();
        // Addresses are requested for the first sub-cart's parent cart. An empty list shows the
        // no-permission toast instead of the picker.
        para.cartId = mOrderFirstCommitEntity.subCarts.get(0).cartParentId;
        SimpleProgressDialog.show(this);
        ProductCreator.getProductController().getReplenishAddressInfo(para, new GtbAPICallBack() {
            @Override
            public void onSuccess(Object obj) {
                super.onSuccess(obj);
                List list = (List) obj;
                if (list.isEmpty()) {
                    ToastUtils.showToast("暂时没有补货权限");
                } else {
                    ProductCreator.getProductController().setReplenishAddress(list);
                    enterSelectReplenishAddress();
                }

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

    public void enterSelectReplenishAddress() {
        ProductCreator.getProductFlow().enterSelectReplenishAddress(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses the shared dialogs that can outlive this screen and removes this activity as
        // the house type listener, so the shared dialog no longer calls back into it.
        if (customCouponDialog != null) {
            customCouponDialog.dismissDialog();
        }
        CustomSendTimeDialog.getInstance().dismissExDialog();
        customHouseTypeDialog.setGetSelectedDataListener(null);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onLeftClicked() {
        super.onLeftClicked();
        // A tap on the title bar's left button closes the screen.
        finish();
    }

    /**
     * setChecked and setUnChecked change only the background and text color. Callers track the
     * chosen value themselves.
     */
    private void setChecked(TextView tv) {
        ViewSimpleUtils.setBackgroundResource(tv, R.drawable.simple_choice_yellow_sel);
        tv.setTextColor(getResources().getColor(R.color.simple_bg_color6));
    }

    private void setUnChecked(TextView tv) {
        ViewSimpleUtils.setBackgroundResource(tv, R.drawable.simple_not_choice_sel);
        tv.setTextColor(getResources().getColor(R.color.simple_text_color2));
    }

    /**
     * Called when the coupon dialog reports a choice. A null selection leaves the row as it is,
     * and an empty price clears the text. Otherwise it shows 省X元, so price 20 gives 省20元.
     */
    private void updataCoupon() {
        CouponModel couponModel = ProductCreator.getProductController().getSelectCouponModel();
        if (couponModel == null) {
            return;
        }
        if ("".equals(couponModel.price)) {
            ViewTextUtils.setText(tv_order_commmit_coupon, "");
        } else {
            ViewTextUtils.setText(tv_order_commmit_coupon, String.format("省%s元", ProductCreator.getProductController().getSelectCouponModel().price));
        }

    }

    @Override
    public void getUseCoupon() {
        updataCoupon();
    }


    private void setAddress() {
        // Hides the main content and asks for an address. Both buttons close this screen; confirm
        // first sets the address flags on the controller and opens the add-address flow.
        ViewUtils.setViewGone(main_view);
        CustomDialogBuilder customDialogBuilder = new CustomDialogBuilder(this);
        customDialogBuilder.title(getResources().getString(R.string.dialog_set_address_title)).leftBtn(getResources().getString(R.string.cancel_btn), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        }).rightBtn(getResources().getColor(R.color.simple_text_color3), getResources().getString(R.string.sure_btn), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ProductCreator.getProductController().setAddressEmpty(true);
                ProductCreator.getProductController().setAddAddressFlag("1");         //添加地址
                ProductCreator.getProductController().setEidtOrAddAddressFlag("1");         //编辑，添加地址
                ProductCreator.getProductFlow().enterAddAddress(OrderConfirmActivity.this);
                finish();
            }
        });
        customDialogBuilder.build().show();
    }

    @Override
    public void getSelectedData(HouseType houseType) {
        // A null house type clears both the label and the id to empty strings.
        if (houseType != null) {
            ViewTextUtils.setText(tv_house_type, houseType.name);
            houseTypeId = houseType.id;
        } else {

            ViewTextUtils.setText(tv_house_type, "");
            houseTypeId = "";
        }
    }

    @Override
    public void getChildView(View view, int layoutResId) {
        // Callback from CommonPopupWindow with the inflated tip layout. The confirm button and a
        // tap on the background both dismiss the popup and go on to handleOrder.
        switch (layoutResId) {
            case R.layout.pop_tip_dialog_view:
                view.findViewById(R.id.tv_sure).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tipPopupWindow.dismiss();
                        handleOrder();
                    }
                });
                TextView tvTip = (TextView) view.findViewById(R.id.tv_tip);
                // A null tipContent is shown as empty text.
                tvTip.setText(tipContent == null ? "" : tipContent);
                view.findViewById(R.id.pop_bg).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tipPopupWindow.dismiss();
                        handleOrder();
                    }
                });
                break;
        }
    }

    public void showPopWindow() {
        // Does nothing while a tip popup is already showing, so one order result opens at most one
        // popup at a time.
        if (tipPopupWindow != null && tipPopupWindow.isShowing()) return;
        // Full-screen popup shown centered over the submit button. This activity supplies the
        // child view wiring through getChildView.
        tipPopupWindow = new CommonPopupWindow.Builder(this)
                .setView(R.layout.pop_tip_dialog_view)
                .setWidthAndHeight(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                .setViewOnclickListener(this)
                .create();
        tipPopupWindow.showAtLocation(order_commit_submit, Gravity.CENTER, 0, 0);
    }

    public void handleOrder() {
        // Opens the pay type screen with isFrom "1", then closes this one. The order detail was
        // stored on the controller in the submit success callback.
        Intent intent = new Intent(OrderConfirmActivity.this, SelectPayTypeActivity.class);
        intent.putExtra("isFrom", "1");
        startActivity(intent);
        this.finish();

    }
}
