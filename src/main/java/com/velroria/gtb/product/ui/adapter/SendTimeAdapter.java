/*
 * Shows the delivery time slots held by the product controller as checkable rows and writes the
 * checked slot back to the controller. tansforData fills a merchantId/typeId map from the
 * sub-cart, or else the sub-order, and appends the controller's slots. Clicking a row or its
 * checkbox flips that slot's checkSelect flag and refreshes the list; rebinding a checked slot
 * copies it into one shared Sendtime, stores that in the controller and dismisses the send-time
 * dialog. Each row is bound by findViews and then initData, which share the view fields.
 */
package com.velroria.gtb.product.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renralia.gtb.base.adapter.ViewHolderUtil;
import com.velroria.gtb.R;
import com.velroria.gtb.model.entity.order.SubOrder;
import com.velroria.gtb.model.entity.product.Sendtime;
import com.velroria.gtb.model.entity.product.SubCart;
import com.velroria.gtb.product.ProductCreator;
import com.velroria.gtb.utils.ViewTextUtils;
import com.velroria.gtb.view.CustomSendTimeDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SendTimeAdapter extends BaseAdapter {
    //上下文
    private Context mContext;
    //送货时间列表数据
    private List<Sendtime> items = new ArrayList<Sendtime>();
    private TextView tv_send_time;
    private CheckBox cb_send_time;
    /**
     * Views of the row currently being bound, overwritten on every getView call.
     */
    private RelativeLayout rl_sendtime_Layout;
    private int selectPosition = -1;
    /**
     * A single instance reused for every checked slot, so the controller receives the same object
     * each time with its fields replaced.
     */
    private Sendtime sendtime = new Sendtime();
    private Map<String, String> subInfo;

    public SendTimeAdapter(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Appends to the existing items instead of replacing them, so calling it again adds the slots
     * a second time; the sub-cart takes precedence over the sub-order when both are present.
     */
    public void tansforData() {
        subInfo = new HashMap<String, String>();
        SubCart subCart = ProductCreator.getProductController().getSubCart();
        SubOrder subOrder = ProductCreator.getProductController().getSubOrder();
        if (subCart != null) {
            subInfo.put("merchantId", subCart.merchantId);
            subInfo.put("typeId", subCart.typeId);
        } else if (subOrder != null) {
            subInfo.put("merchantId", subOrder.merchantId);
            subInfo.put("typeId", subOrder.typeId);
        }
        items.addAll(ProductCreator.getProductController().getSendtimes());
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        return position;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_send_time, parent, false);
        }
        findViews(position, view);
        initData(position, view);
        return view;
    }

    private void initData(int position, View view) {
        final Sendtime item = items.get(position);
        // isUrgent must not be null; "0" shows the urgent label followed by urgentHint on a new
        // line, any other value shows expectHint.
        if (item.isUrgent.equals("0")) {
            ViewTextUtils.setText(tv_send_time, "加急派送\n" + item.urgentHint);
        } else {
            ViewTextUtils.setText(tv_send_time, item.expectHint);
        }
        if (item.checkSelect) {
            cb_send_time.setChecked(true);

            sendtime.expectTimeStart = item.expectTimeStart;
            sendtime.expectTimeEnd = item.expectTimeEnd;
            sendtime.expectDay = item.expectDay;
            sendtime.isUrgent = item.isUrgent;
            sendtime.expectHint = item.expectHint;
            sendtime.urgentHint = item.urgentHint;

            // parseInt needs numeric strings; a non-numeric merchantId or typeId throws
            // NumberFormatException.
            if (subInfo != null) {
                if (subInfo.get("merchantId") != null) {
                    sendtime.merchantId = Integer.parseInt(subInfo.get("merchantId"));
                }
                if (subInfo.get("typeId") != null) {
                    sendtime.typeId = Integer.parseInt(subInfo.get("typeId"));
                }
            }
            ProductCreator.getProductController().setSendtime(sendtime);
            // Binding a checked row is what completes the selection, since it runs on the refresh
            // that cbPress triggers.
            CustomSendTimeDialog.getInstance().dismissDialog();

        } else {
            cb_send_time.setChecked(false);
        }
        initListener(item);
    }

    private void initListener(final Sendtime item) {
        rl_sendtime_Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cbPress(item);
            }
        });
        cb_send_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cbPress(item);
            }
        });
    }

    /**
     * Only toggles this slot's flag; other slots keep their checkSelect values, so more than one
     * can be checked at once and each checked row rewrites the shared Sendtime as it is bound.
     */
    private void cbPress(Sendtime sendtime) {
        sendtime.checkSelect = !sendtime.checkSelect;
        notifyDataSetChanged();
    }

    private void findViews(int position, View view) {
        tv_send_time = ViewHolderUtil.get(view, R.id.tv_send_time);

        cb_send_time = ViewHolderUtil.get(view, R.id.cb_send_time);
        rl_sendtime_Layout = ViewHolderUtil.get(view, R.id.rl_sendtime_Layout);

    }
}
