/*
 * Lists the sub-orders of the controller's current detail order, one row per sub-order, and shows
 * each row's goods through a nested OrderDetailProAdapter. transforData copies subOrders from
 * ProductCreator's controller and refreshes the list. getView inflates or reuses a row, then
 * findViews rebinds the shared view fields to that row before initData fills them and initListener
 * wires its buttons, so these steps must run in that order. Because the view fields are
 * overwritten on every getView call, they only refer to the most recently bound row. Button taps
 * hand the sub-order to the controller and move, through ProductCreator's flow, to the payment,
 * evaluation, after-sale feedback or logistics screens.
 */
package com.velroria.gtb.product.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renralia.gtb.base.adapter.ViewHolderUtil;
import com.renralia.gtb.base.utils.ToastUtils;
import com.velroria.gtb.R;
import com.velroria.gtb.api.GtbAPICallBack;
import com.velroria.gtb.model.entity.order.OrderDetailModel;
import com.velroria.gtb.model.entity.product.JiFenInfoModel;
import com.velroria.gtb.model.entity.product.OrderEvaluateModel;
import com.velroria.gtb.model.request.product.UpdateSmPayPara;
import com.velroria.gtb.product.ProductCreator;
import com.velroria.gtb.product.ui.activity.SaledFeedBackActivity;
import com.velroria.gtb.utils.ViewTextUtils;
import com.velroria.gtb.view.NoScrollListView;
import com.velroria.gtb.view.SimpleProgressDialog;

import java.util.ArrayList;
import java.util.List;

public class OrderDetailChildAdapter extends BaseAdapter {
    private Context mContext;

    private TextView order_detail_child_orderNum;
    private TextView order_detail_child_state;
    private LinearLayout order_detail_child_spread;
    private TextView order_detail_child_totalNum;
    private TextView order_detail_child_totalPrice;
    private TextView order_detail_child_sendtime;
    private Button driverDial_btn;   //打电话
    private TextView driverName_tv;  //司机名字
    private TextView driverTel_tv;   //司机电话
    private Button item_order_evaluate;   //评价
    private Button item_order_detail_paying;      //支付

    /**
     * Nested goods adapter, replaced with a new instance on every findViews call, so each bound
     * row gets its own.
     */
    private OrderDetailProAdapter orderDetailProAdapter;
    /**
     * The adapter's own copy of the current detail order's sub-orders, filled by transforData; it
     * is null until then, which getCount treats as zero rows.
     */
    private List<OrderDetailModel> items;
    private NoScrollListView order_detail_child_product_list;
    private TextView tv_order_detail_child_spread;
    private TextView item_order_saled;    //售后反馈
    private Button item_order_detail_look_logistics;    //查看明细;

    private TextView order_detail_child_name;
    private TextView order_detail_child_desc;
    private TextView order_detail_child_priceDesc;
    private TextView order_detail_child_quantity;  //商品数目
    private LinearLayout item_order_detail_pay_layout;
    private Button         item_order_detail_pay_order_follow;

    public OrderDetailChildAdapter(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Copies the current detail order's sub-orders into items and refreshes the list. When there
     * is no current order, or its subOrders is null or empty, it returns before touching items, so
     * any rows already shown stay as they were.
     */
    public void transforData() {
        if (ProductCreator.getProductController().getCurrentDetailOrder() == null || ProductCreator.getProductController().getCurrentDetailOrder().subOrders == null || ProductCreator.getProductController().getCurrentDetailOrder().subOrders.size() == 0)
            return;
        // A new list is built instead of holding subOrders itself, so later changes to that list
        // don't alter the rows until transforData runs again.
        items = new ArrayList<OrderDetailModel>();
        items.addAll(ProductCreator.getProductController().getCurrentDetailOrder().subOrders);
        Log.i("subOrders", "" + ProductCreator.getProductController().getCurrentDetailOrder().subOrders);
        if (items.size() == 0) {
            return;
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Zero rows until transforData has filled items.
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are simply positions, because the data carries no stable id.
        return position;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // A recycled row is reused as it is; only a null convertView inflates a new layout.
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_order_detail_child, parent, false);
        }
        // findViews must come first, because initData and initListener write to the fields it
        // points at this row.
        findViews(position, view);
        initData(position, view);
        return view;
    }

    /**
     * Fills one row from the sub-order at position, then decides whether the expand toggle, the
     * driver dial button and the pay bar are shown.
     */
    private void initData(int position, View view) {
        final OrderDetailModel item = items.get(position);
        ViewTextUtils.setText(order_detail_child_orderNum, item.orderTitle + "：" + item.orderNo);
        ViewTextUtils.setText(order_detail_child_state, item.orderState);
        ViewTextUtils.setText(order_detail_child_totalNum, String.format("共%s件", item.shopNum));
        // Html.fromHtml renders the label in grey and the amount in red; for an orderMoney of
        // "128.00" the row reads 合计：128.00.
        String price = "<font color=#666666 size=42px>" + "合计：" + "</font>" +
                "<font color=#ff3939 size=42px>" + item.orderMoney + "</font>";
        order_detail_child_totalPrice.setText(Html.fromHtml(price));
        ViewTextUtils.setText(order_detail_child_sendtime, item.sendTime);

        // The expand toggle appears only when there is more than one good to fold away.
        if (item.goods.size() == 1) {
            order_detail_child_spread.setVisibility(View.GONE);
        } else {
            order_detail_child_spread.setVisibility(View.VISIBLE);
        }
        // spreadFlag true means expanded: the label offers 收起 and all goods are passed with flag
        // false. Otherwise the label offers 展开 and flag true keeps only the first good. With three
        // goods, the collapsed row shows one line and the expanded row shows three.
        if (item.spreadFlag) {
            ViewTextUtils.setText(tv_order_detail_child_spread, "收起");
            orderDetailProAdapter.trasforData(item.goods, false);
        } else {
            ViewTextUtils.setText(tv_order_detail_child_spread, "展开");
            orderDetailProAdapter.trasforData(item.goods, true);
        }

        // A null or empty name or phone falls back to placeholder text, and the dial button is
        // shown only when a phone number exists.
        ViewTextUtils.setText(driverName_tv, item.driverName != null && !"".equals(item.driverName) ? item.driverName: "暂无司机");
        ViewTextUtils.setText(driverTel_tv,item.driverTel != null && !"".equals(item.driverTel) ? item.driverTel : "暂无司机号码");
        if(item.driverTel != null && !"".equals(item.driverTel)){
            driverDial_btn.setVisibility(View.VISIBLE);
        }else{
            driverDial_btn.setVisibility(View.GONE);
        }

        // The pay bar is hidden when the first good's trimmed skuName is 物流补差价. It is shown for
        // any other non-empty goods list and hidden when goods is null or empty.
        if (item.goods != null && item.goods.size() > 0 && "物流补差价" .equals(item.goods.get(0).skuName.trim())) {

            item_order_detail_pay_layout.setVisibility(View.GONE);
        }else if (item.goods != null && item.goods.size() != 0) {
            item_order_detail_pay_layout.setVisibility(View.VISIBLE);
        }else{

            item_order_detail_pay_layout.setVisibility(View.GONE);
        }
        // Listeners are set again on every bind, because a recycled row's buttons still hold the
        // listeners of the row it showed before.
        initListener(item,position);

    }


    /**
     * Each listener captures this row's model or position, so a tap acts on the sub-order the row
     * was last bound to.
     */
    private void initListener(final OrderDetailModel orderDetailModel, final int position) {
        order_detail_child_spread.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flipping the flag and calling notifyDataSetChanged makes getView rebuild the
                // rows; initData then reads the new flag to expand or collapse the goods list.
                orderDetailModel.spreadFlag = !orderDetailModel.spreadFlag;
                notifyDataSetChanged();
            }
        });
        driverDial_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialTel(position);
            }
        });
        item_order_detail_paying.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Payment first fetches balance information for this sub-order before the payment
                // screen opens.
                getJiFenInfo(items.get(position));
            }
        });
        item_order_evaluate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getOrderEvaluate(items.get(position));
            }
        });
        item_order_saled.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContext.startActivity(new Intent(mContext, SaledFeedBackActivity.class));
            }
        });
        item_order_detail_look_logistics.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The order number must be stored on the controller before enterLogistics runs, so
                // the logistics screen has an order to read.
                ProductCreator.getProductController().setLogisticOrderNo(items.get(position).orderNo);
                ProductCreator.getProductFlow().enterLogistics(mContext);
            }
        });
    }

    /**
     * Shows a progress dialog and requests balance information, keyed by the sub-order's number
     * sent as parentOrderNo. On success the returned balance is written into the model, which is
     * then stored as the controller's sub-order detail before the payment screen opens. On
     * failure, a non-null message is shown as a toast.
     */
    private void getJiFenInfo(final OrderDetailModel orderInfo) {
        UpdateSmPayPara updateSmPayPara = new UpdateSmPayPara();
        updateSmPayPara.parentOrderNo = orderInfo.orderNo;
        SimpleProgressDialog.show(mContext);
        ProductCreator.getProductController().requestJiFenInfo(updateSmPayPara, new GtbAPICallBack() {

            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);

                JiFenInfoModel baseModel = (JiFenInfoModel) data;
                // This changes the model object itself, which is the same object held in items.
                orderInfo.balance = baseModel.balance;
                ProductCreator.getProductController().setSubOrderDetail(orderInfo);
                ProductCreator.getProductFlow().enterSmPay(mContext);
            }

            @Override
            public void onFailed(Object data) {
                super.onFailed(data);
                if (data != null)
                    ToastUtils.showToast((String) data);
            }

            @Override
            public void onNoneResult() {
                super.onNoneResult();
            }
        });
    }

    private void getFeedBackInfo(final OrderDetailModel orderInfo) {
        UpdateSmPayPara updateSmPayPara = new UpdateSmPayPara();
        updateSmPayPara.parentOrderNo = orderInfo.orderNo;
        SimpleProgressDialog.show(mContext);
        ProductCreator.getProductController().requestJiFenInfo(updateSmPayPara, new GtbAPICallBack() {

            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);

                JiFenInfoModel baseModel = (JiFenInfoModel) data;
                orderInfo.balance = baseModel.balance;
                ProductCreator.getProductController().setSubOrderDetail(orderInfo);
                ProductCreator.getProductFlow().enterSmPay(mContext);
                ((Activity) mContext).finish();
            }

            @Override
            public void onFailed(Object data) {
                super.onFailed(data);
                if (data != null)
                    ToastUtils.showToast((String) data);
            }

            @Override
            public void onNoneResult() {
                super.onNoneResult();
            }
        });
    }

    /**
     * Requests evaluation data keyed by orderNo (the payment request uses parentOrderNo instead),
     * stores the result on the controller, then opens the evaluation screen. On failure, a
     * non-null message is shown as a toast.
     */
    private void getOrderEvaluate(OrderDetailModel model) {
        UpdateSmPayPara updateSmPayPara = new UpdateSmPayPara();
        updateSmPayPara.orderNo = model.orderNo;
        SimpleProgressDialog.show(mContext);
        ProductCreator.getProductController().requestOrderEvlateInfo(updateSmPayPara, new GtbAPICallBack() {

            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);

                OrderEvaluateModel baseModel = (OrderEvaluateModel) data;
                ProductCreator.getProductController().setOrderEvaluateInfo(baseModel);
                ProductCreator.getProductFlow().enterEvaluateAct(mContext);
            }

            @Override
            public void onFailed(Object data) {
                super.onFailed(data);
                if (data != null)
                    ToastUtils.showToast((String) data);
            }

            @Override
            public void onNoneResult() {
                super.onNoneResult();
            }
        });
    }

    /**
     * Points the adapter fields at this row's views and attaches a fresh OrderDetailProAdapter to
     * the row's nested list.
     */
    private void findViews(int position, View view) {
        driverDial_btn = ViewHolderUtil.get(view, R.id.driver_dial_btn);
        driverName_tv = ViewHolderUtil.get(view, R.id.drivername_tv);
        driverTel_tv = ViewHolderUtil.get(view, R.id.drivertel_tv);
        order_detail_child_orderNum = ViewHolderUtil.get(view, R.id.order_detail_child_orderNum);
        order_detail_child_state = ViewHolderUtil.get(view, R.id.order_detail_child_state);
        order_detail_child_product_list = ViewHolderUtil.get(view, R.id.order_detail_child_product_list);
        order_detail_child_spread = ViewHolderUtil.get(view, R.id.order_detail_child_spread);
        order_detail_child_totalNum = ViewHolderUtil.get(view, R.id.order_detail_child_totalNum);
        order_detail_child_totalPrice = ViewHolderUtil.get(view, R.id.order_detail_child_totalPrice);
        order_detail_child_sendtime = ViewHolderUtil.get(view, R.id.order_detail_child_sendtime);
        item_order_evaluate = ViewHolderUtil.get(view, R.id.item_order_evaluate);
        item_order_detail_paying = ViewHolderUtil.get(view, R.id.item_order_detail_paying);
        item_order_detail_pay_layout = ViewHolderUtil.get(view,R.id.item_order_detail_pay_layout);
        // Creating a new nested adapter on each bind means initData's trasforData call always
        // targets the list inside the row being bound.
        orderDetailProAdapter = new OrderDetailProAdapter(mContext);
        order_detail_child_product_list.setAdapter(orderDetailProAdapter);
        item_order_saled = ViewHolderUtil.get(view, R.id.item_order_saled);
        item_order_detail_look_logistics = ViewHolderUtil.get(view, R.id.item_order_detail_look_logistics);
    }

    private void dialTel(int position) {
    }
}
