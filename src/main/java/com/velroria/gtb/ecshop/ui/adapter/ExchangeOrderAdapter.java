/*
 * Binds the user's redemption orders to list rows. transforData swaps in the list and refreshes,
 * getView inflates or reuses a row, findView reloads the widget fields from that row, and initData
 * fills them. The status label combines an order-status code with a paid or unpaid suffix taken
 * from payStatus, and the cancel-reason row appears only when a reason is present. Tapping a row
 * stores its order number on the shared shop controller and then opens the order detail flow.
 */
package com.velroria.gtb.ecshop.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renralia.gtb.base.adapter.ViewHolderUtil;
import com.renralia.gtb.base.utils.StringUtils;
import com.renralia.gtb.base.utils.ViewUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.velroria.gtb.R;
import com.velroria.gtb.ecshop.EcshopCreator;
import com.velroria.gtb.model.entity.ecshop.ExchangeOrderEntity;
import com.velroria.gtb.utils.BitmapUtil;
import com.velroria.gtb.utils.ViewTextUtils;

import java.util.List;

public class ExchangeOrderAdapter extends BaseAdapter {

    private Context context;
    /**
     * ll_layout is the row's click target; ll_revoke_reason is the container that is shown or
     * hidden along with the cancel reason.
     */
    private LinearLayout ll_layout, ll_revoke_reason;

    /**
     * This is the caller's list itself. It is null before the first transforData, and getCount
     * then reports zero.
     */
    private List<ExchangeOrderEntity> items;
    private ImageView iv_pro_logo;
    private TextView tv_order_time;
    private TextView tv_order_state;
    private TextView tv_pro_name;
    private TextView tv_exchange_points;
    private TextView buynum;
    private TextView tv_deduct_points;
    private TextView tv_revoke_reason;

    public ExchangeOrderAdapter(Context context) {
        this.context = context;

    }

    /**
     * Replaces the whole list rather than appending to it, so later changes the caller makes to
     * the same list show up on the next refresh.
     */
    public void transforData(List<ExchangeOrderEntity> items) {
        this.items = items;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        if (null == convertView) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_exchange_order, parent, false);
        }

        // Order matters here: initData writes through the fields that findView has just pointed at
        // this row's widgets.
        findView(position, convertView);
        initData(position, convertView);
        return convertView;
    }

    private void initData(final int position, View convertView) {
        final ExchangeOrderEntity item = items.get(position);

        ViewTextUtils.setText(tv_order_time, item.time);
        // Any payStatus other than the string "1", null included, gives the unpaid suffix.
        String payText = "未支付";
        if ("1".equals(item.payStatus)) {
            payText = "已支付";
        }
        // Status codes map to labels, and "6" shows the same label as "2". Other codes clear the
        // label, so a recycled row does not keep its previous one.
        if ("0".equals(item.status)) {// 申请中
            ViewTextUtils.setText(tv_order_state, "申请中("+payText+")");
        } else if ("1".equals(item.status)) {// 客户撤销
            ViewTextUtils.setText(tv_order_state, "用户撤销("+payText+")");
        } else if ("2".equals(item.status)) {// 后台撤销
            ViewTextUtils.setText(tv_order_state, "后台撤销("+payText+")");
        } else if ("6".equals(item.status)) {
            ViewTextUtils.setText(tv_order_state, "后台撤销("+payText+")");
        } else if ("10".equals(item.status)) {// 发货成功
            ViewTextUtils.setText(tv_order_state, "已发货("+payText+")");
        } else if ("100".equals(item.status)) {// 完成
            ViewTextUtils.setText(tv_order_state, "完成("+payText+")");
        } else {
            tv_order_state.setText("");
        }

        ViewTextUtils.setText(tv_pro_name, item.goodsName);
        // goodsNum is placed between the count prefix and suffix words.
        ViewTextUtils.setText(buynum,  "共" + item.goodsNum + "件商品");
        ViewTextUtils.setText(tv_deduct_points, item.totalPrice);
        // Visibility is set in both branches, so a recycled row never keeps a stale reason row; a
        // reason that StringUtils.isEmpty rejects hides the row.
        if (StringUtils.isEmpty(item.cancelReason)) {
            ViewUtils.setViewGone(ll_revoke_reason);
        } else {
            ViewUtils.setViewVisible(ll_revoke_reason);
            ViewTextUtils.setText(tv_revoke_reason, item.cancelReason);
        }
        ImageLoader.getInstance().displayImage(item.thumbnail, iv_pro_logo, BitmapUtil.setConfigOfBitmap(context));
        // The listener captures the final item, so a tap opens the order this row was bound to;
        // the order number is set on the controller before enterOrderDetail runs.
        ll_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                EcshopCreator.getEcShopController().setRequestOrderNum(item.orderNum);
                EcshopCreator.getEcShopFlow().enterOrderDetail(context);

            }
        });
    }

    /**
     * Runs on every bind, reused rows included, so the shared fields always refer to the row
     * currently being filled.
     */
    private void findView(int position, View convertView) {
        iv_pro_logo = (ImageView) ViewHolderUtil.get(convertView, R.id.iv_pro_logo);
        tv_order_time = (TextView) ViewHolderUtil.get(convertView, R.id.tv_order_time);
        tv_order_state = (TextView) ViewHolderUtil.get(convertView, R.id.tv_order_state);
        tv_pro_name = (TextView) ViewHolderUtil.get(convertView, R.id.tv_pro_name);
        tv_exchange_points = (TextView) ViewHolderUtil.get(convertView, R.id.tv_exchange_points);
        buynum = (TextView) ViewHolderUtil.get(convertView, R.id.buynum);
        tv_deduct_points = (TextView) ViewHolderUtil.get(convertView, R.id.tv_deduct_points);
        ll_revoke_reason = (LinearLayout) ViewHolderUtil.get(convertView, R.id.ll_revoke_reason);
        tv_revoke_reason = (TextView) ViewHolderUtil.get(convertView, R.id.tv_revoke_reason);
        ll_layout = (LinearLayout) ViewHolderUtil.get(convertView, R.id.ll_layout);

    }

}
