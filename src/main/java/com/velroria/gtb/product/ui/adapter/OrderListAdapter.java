/*
 * Lists orders as summary rows and opens the detail screen for the row that is tapped. trasforData
 * stores the caller's list by reference and refreshes. getView reuses or inflates a row, findViews
 * rebinds the shared view fields to it, and initData then fills them and sets the click listener.
 * A tap stores the chosen order as the controller's current detail order, which
 * OrderDetailChildAdapter.transforData later reads through getCurrentDetailOrder.
 */
package com.velroria.gtb.product.ui.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renralia.gtb.base.adapter.ViewHolderUtil;
import com.velroria.gtb.R;
import com.velroria.gtb.model.entity.order.OrderDetailModel;
import com.velroria.gtb.product.ProductCreator;

import java.util.List;

public class OrderListAdapter extends BaseAdapter {
    private List<OrderDetailModel> mOrderDetailModels;
    private Context mContext;

    private TextView tv_order_waitpay_ordernum,tv_order_waitpay_orderpay,tv_order_waitpay_ordercount,tv_order_waitpay_ordermoney,tv_order_waitpay_orderdiscount,tv_order_waitpay_ordertime;
    private LinearLayout ll_order_all,ll_line;
    private Button btn_wuliubuchajia;


    public OrderListAdapter(Context mContext) {
        this.mContext = mContext;
    }

    public void trasforData(List<OrderDetailModel> datalist) {
        // The list is kept by reference, not copied, so changes the caller makes to it show after
        // the next notifyDataSetChanged.
        this.mOrderDetailModels = datalist;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Zero rows until a list has been set.
        return mOrderDetailModels != null ? mOrderDetailModels.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mOrderDetailModels.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.view_all_order_item, parent, false);
        }
        findViews(position, view);
        initData(position, view);
        return view;
    }

    protected void findViews(int position, View view) {

        tv_order_waitpay_ordernum = ViewHolderUtil.get(view, R.id.tv_order_waitpay_ordernum);
        tv_order_waitpay_orderpay = ViewHolderUtil.get(view, R.id.tv_order_waitpay_orderpay);
        tv_order_waitpay_ordercount = ViewHolderUtil.get(view, R.id.tv_order_waitpay_ordercount);
        tv_order_waitpay_ordermoney = ViewHolderUtil.get(view, R.id.tv_order_waitpay_ordermoney);
        tv_order_waitpay_orderdiscount = ViewHolderUtil.get(view, R.id.tv_order_waitpay_orderdiscount);
        tv_order_waitpay_ordertime = ViewHolderUtil.get(view, R.id.tv_order_waitpay_ordertime);
        ll_order_all = ViewHolderUtil.get(view,R.id.ll_order_all);
    }

    protected void initData(int position, View view) {
        OrderDetailModel orderDetailModel = mOrderDetailModels.get(position);
        String orderNo = orderDetailModel.orderNo;
        String orderPayStatus = orderDetailModel.orderState;
        // shopNum is parsed to an int and then formatted back into text, so 3 gives 共3件商品.
        int goodsNum = Integer.parseInt(orderDetailModel.shopNum);
        String money = orderDetailModel.orderMoney;
        String reduceMoney = orderDetailModel.reduceMoney;
        String createTime = orderDetailModel.createTime;

        // This runs after findViews, so the discount view it changes belongs to this row.
        isShowReduceInfo(reduceMoney);

        tv_order_waitpay_ordernum.setText(orderNo);
        tv_order_waitpay_orderpay.setText(orderPayStatus);
        tv_order_waitpay_ordercount.setText(String.format("共%s件商品", goodsNum));
        tv_order_waitpay_ordermoney.setText(String.format("%s", money));
        tv_order_waitpay_ordertime.setText(createTime);

        intListener(position);
    }

    private void intListener(final int position) {
        ll_order_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The order must be stored before enterOrderDetail runs, so the detail screen's
                // adapter finds it as the current detail order.
                ProductCreator.getProductController().setCurrentDetailOrder(mOrderDetailModels.get(position));
                ProductCreator.getProductFlow().enterOrderDetail(mContext);
            }
        });

    }

    /**
     * 判断订单是否显示 优惠信息
     *
     * @param reduceMoney
     */
    private void isShowReduceInfo(String reduceMoney) {
        // A null or empty reduceMoney hides the discount line. Otherwise, for a value of "5.00",
        // the line shows 已优惠: 5.00 with the label in grey and the amount in red.
        if (reduceMoney != null && !reduceMoney.equals("")) {
            tv_order_waitpay_orderdiscount.setVisibility(View.VISIBLE);
            tv_order_waitpay_orderdiscount.setText(Html.fromHtml(String.format("<font color='#999999'>已优惠: </font><font color='#ff3939'>%s</font><font color='#999999'></font>", reduceMoney)));
        } else {
            tv_order_waitpay_orderdiscount.setVisibility(View.GONE);
        }
    }
}
