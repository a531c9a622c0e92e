/*
 * Shows the sub-orders of the product controller's current second-commit order as list rows, each
 * with the order title, product count and total, up to three product lines, a send-time picker and
 * a pair of buttons for using or declining a free-urgent privilege. transforData must run first:
 * it loads the rows and the privilege quota, and until then getCount returns 0. Each getView
 * repoints the shared view fields at the row being bound, fills them in and attaches click
 * listeners that capture that row's position. A send-time tap requests data, opens a dialog and
 * gets the result back through getSureSendTime, which writes it into the row saved in prePostion.
 * Every change to a send time or privilege choice is reported through RequestPayInfoListener.
 */
package com.velroria.gtb.product.ui.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renralia.gtb.base.adapter.ViewHolderUtil;
import com.renralia.gtb.base.utils.ToastUtils;
import com.velroria.gtb.R;
import com.velroria.gtb.api.GtbAPICallBack;
import com.velroria.gtb.model.entity.order.SubOrder;
import com.velroria.gtb.model.entity.product.MaterialEntity;
import com.velroria.gtb.model.entity.product.Sendtime;
import com.velroria.gtb.model.request.product.GetSendtimePara;
import com.velroria.gtb.product.ProductCreator;
import com.velroria.gtb.product.common.ModelHelper;
import com.velroria.gtb.utils.ViewSimpleUtils;
import com.velroria.gtb.utils.ViewTextUtils;
import com.velroria.gtb.view.CustomSendTimeDialog;
import com.velroria.gtb.view.SimpleProgressDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 二次确认的订单列表项adapter
 */
public class DivideOrderAdapter extends BaseAdapter implements CustomSendTimeDialog.GetSureSendTimeLlistener {

    private List<SubOrder> items;
    private Context mContext;
    /**
     * These view fields belong to no single row: findViews overwrites them on every bind, so they
     * always point at the row view bound most recently.
     */
    private TextView item_order_commit_orderNum, item_divide_order_singlepro_name0, item_divide_order_singlepro_name1, item_divide_order_singlepro_name2, item_divide_order_singlepro_num0;
    private TextView item_divide_order_singlepro_num1, item_divide_order_singlepro_num2, item_divide_order_singlepro_price0, item_divide_order_singlepro_price1, item_divide_order_singlepro_price2;
    private TextView item_order_commmit_orderMore, item_divide_order_pro_num, item_divide_order_pro_totalmoney, item_divide_order_choice_sendtime;
    private RelativeLayout item_order_commmit_sendtime_layout, ll_order_confirm_userRight;
    private LinearLayout ll_singpro_layout0, ll_singpro_layout1, ll_singpro_layout2, ll_more;
    /** 缓存preIndex */
    private int prePostion = -1;
    /** 最近点击的送货时间布局 */
    private View clickedSendtimeLayout;
    /**
     * Set from CustomSendTimeDialog.getInstance() each time a send-time request succeeds.
     */
    private CustomSendTimeDialog customSendTimeDialog;
    private TextView tv_order_confirm_useRightHeadDesc, tv_order_confirm_useRight, tv_order_confirm_notUseRight;
    /** 订单免加急特权数量 */
    private int freeUrgentNum;
    /** 已选免加急数量 */
    private int choiceRightNum;

    /**
     * items stays null until transforData runs, so the list shows no rows before then.
     */
    public DivideOrderAdapter(Context context) {
        this.mContext = context;
    }


    /**
     * Copies the controller's sub-orders into a new list; the SubOrder objects themselves are
     * shared, so send-time edits made here also change the controller's entity. Integer.parseInt
     * throws NumberFormatException if freeUrgentNum is not a plain integer string. The area id
     * stored here is what requestSendtimeInfo later sends.
     */
    public void transforData() {
        ProductCreator.getProductController().setSelectAreaId(ProductCreator.getProductController()
                .getCurrentOrderSecondCommitEntity().areaId);
        freeUrgentNum = Integer.parseInt(ProductCreator.getProductController().getCurrentOrderSecondCommitEntity().freeUrgentNum);
        items = new ArrayList<SubOrder>();
        items.addAll(ProductCreator.getProductController().getCurrentOrderSecondCommitEntity().subOrders);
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
        // The row position is used as the id, so ids are only stable while the list is unchanged.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A recycled convertView is reused as is; only when there is none is a new
        // item_order_commit row inflated.
        View baseView = convertView;
        if (convertView == null) {
            baseView = LayoutInflater.from(mContext).inflate(R.layout.item_order_commit, parent, false);
        }
        // findViews must come before initData, since initData writes into whatever views the
        // fields point at.
        findViews(baseView);
        initData(position);
        return baseView;
    }


    private void initData(final int position) {
        SubOrder subOrder = items.get(position);

        ViewTextUtils.setText(item_order_commit_orderNum, subOrder.orderTitle);

        // Builds HTML font markup so only the count is red; for orderTotalProductNum 5 the line
        // reads "共计5件商品" with the 5 in #FF3939.
        String strNum1 = "<font color=" + "#333333" + " size=" + "48px" + ">共计</font>";
        String strNum2 = "<font color=" + "#FF3939" + " size=" + "48px" + ">" + subOrder.orderTotalProductNum + "</font>";
        String strNum3 = "<font color=" + "#333333" + " size=" + "48px" + ">件商品</font>";

        String strMoney1 = "<font color=" + "#333333" + " size=" + "48px" + ">合计：</font>";
        String strMoney2 = "<font color=" + "#FF3939" + " size=" + "48px" + ">" + subOrder.orderMoney + "</font>";

        item_divide_order_pro_num.setText(Html.fromHtml(strNum1 + strNum2 + strNum3));
        item_divide_order_pro_totalmoney.setText(Html.fromHtml(strMoney1 + strMoney2));

        // Fills the quota into the prompt; with freeUrgentNum 2 it reads "有2次免加急费特权是否使用".
        ViewTextUtils.setText(tv_order_confirm_useRightHeadDesc, freeUrgentNum, "有%s次免加急费特权是否使用");

        //初始化发货list
        List<MaterialEntity> materialEntities = ModelHelper.switchSubOrderToMaterialEntityList(subOrder);
        // Overwrites the controller's material list on each bind, so it holds the products of
        // whichever row was bound last.
        ProductCreator.getProductController().setMaterialEntities(materialEntities);
        // Up to three product lines are filled and the rest hidden. With an empty list no branch
        // runs, so the three layouts keep the visibility left by the view's previous bind.
        if (materialEntities.size() == 1) {
            ll_singpro_layout0.setVisibility(View.VISIBLE);
            ll_singpro_layout1.setVisibility(View.GONE);
            ll_singpro_layout2.setVisibility(View.GONE);

            item_divide_order_singlepro_name0.setText(materialEntities.get(0).proName);
            item_divide_order_singlepro_num0.setText(materialEntities.get(0).proNum);
            item_divide_order_singlepro_price0.setText(materialEntities.get(0).price);
        } else if (materialEntities.size() == 2) {
            ll_singpro_layout0.setVisibility(View.VISIBLE);
            ll_singpro_layout1.setVisibility(View.VISIBLE);
            ll_singpro_layout2.setVisibility(View.GONE);

            item_divide_order_singlepro_name0.setText(materialEntities.get(0).proName);
            item_divide_order_singlepro_num0.setText(materialEntities.get(0).proNum);
            item_divide_order_singlepro_price0.setText(materialEntities.get(0).price);

            item_divide_order_singlepro_name1.setText(materialEntities.get(1).proName);
            item_divide_order_singlepro_num1.setText(materialEntities.get(1).proNum);
            item_divide_order_singlepro_price1.setText(materialEntities.get(1).price);
        } else if (materialEntities.size() >= 3) {

            ll_singpro_layout0.setVisibility(View.VISIBLE);
            ll_singpro_layout1.setVisibility(View.VISIBLE);
            ll_singpro_layout2.setVisibility(View.VISIBLE);

            item_divide_order_singlepro_name0.setText(materialEntities.get(0).proName);
            item_divide_order_singlepro_num0.setText(materialEntities.get(0).proNum);
            item_divide_order_singlepro_price0.setText(materialEntities.get(0).price);

            item_divide_order_singlepro_name1.setText(materialEntities.get(1).proName);
            item_divide_order_singlepro_num1.setText(materialEntities.get(1).proNum);
            item_divide_order_singlepro_price1.setText(materialEntities.get(1).price);

            item_divide_order_singlepro_name2.setText(materialEntities.get(2).proName);
            item_divide_order_singlepro_num2.setText(materialEntities.get(2).proNum);
            item_divide_order_singlepro_price2.setText(materialEntities.get(2).price);

        }

        // The "more" row appears only past three products: 4 products show three lines plus
        // ll_more, 3 or fewer hide it.
        if (materialEntities != null && materialEntities.size() != 0) {
            if (materialEntities.size() <= 3) {
                ll_more.setVisibility(View.GONE);
            } else {
                ll_more.setVisibility(View.VISIBLE);
            }
        } else {
            ll_more.setVisibility(View.GONE);
        }


        // While the clear flag is set, every bind wipes the row's send time again; the flag is
        // reset only in the success callback of requestSendtimeInfo.
        if (gtbClearSendtime) {
            subOrder.sendtimeStr = "";
            subOrder.orderSendtime = null;
        }


        // useRightFlag "0" highlights the use button and "1" the decline button. With a quota of 0
        // both are greyed out and disabled.
        if (freeUrgentNum > 0) {
            if (subOrder.orderSendtime != null) {
                if (subOrder.orderSendtime.useRightFlag.equals("0")) {
                    setChecked(tv_order_confirm_useRight);
                    setUnChecked(tv_order_confirm_notUseRight);
                } else if (subOrder.orderSendtime.useRightFlag.equals("1")) {
                    setChecked(tv_order_confirm_notUseRight);
                    setUnChecked(tv_order_confirm_useRight);
                } else {
                    setUnChecked(tv_order_confirm_notUseRight);
                    setUnChecked(tv_order_confirm_useRight);
                    // Any other flag value is normalised to "2", which leaves neither button
                    // highlighted.
                    subOrder.orderSendtime.useRightFlag = "2";
                }
            } else {
                setUnChecked(tv_order_confirm_notUseRight);
                setUnChecked(tv_order_confirm_useRight);
            }
        } else {
            setCannotSelect(tv_order_confirm_useRight);
            setCannotSelect(tv_order_confirm_notUseRight);
        }
        // Shows "加急派送" for urgent times, the expectHint text for non-urgent ones, or an empty
        // label after a clear.
        ViewTextUtils.setText(item_divide_order_choice_sendtime, subOrder.sendtimeStr);

        // Listeners are reattached on every bind so the captured position matches the row now
        // shown in this recycled view.
        initListener(position);
    }

    private void initListener(final int position) {
        item_order_commmit_orderMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProductCreator.getProductFlow().enterSubOrderDetail(mContext, position);
            }
        });

        item_order_commmit_sendtime_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Remembers the tapped view and row so requestSendtimeInfo can disable it and
                // getSureSendTime knows which row to update.
                clickedSendtimeLayout = v;
                prePostion = position;
                requestSendtimeInfo(items.get(position));//调到自定义日期选择页
            }
        });

        tv_order_confirm_useRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Using the privilege needs a chosen send time whose isUrgent is not "1";
                // otherwise a toast explains and nothing changes.
                if (items.get(position).orderSendtime == null || items.get(position).orderSendtime.isUrgent.equals("1")) {
                    ToastUtils.showToast("送货时间没有选择或不是加急");
                    return;
                }
                // Tapping an already-active use button returns early without notifying the
                // listener.
                if (items.get(position).orderSendtime != null && items.get(position).orderSendtime.useRightFlag.equals("0")) {
                    return;
                }
                if (freeUrgentNum > 0) {
                    // The count is rebuilt across all rows on each tap. With freeUrgentNum 2 and
                    // two rows already at "0", count 2 ≥ 2 shows "免加急费特权已用完" and leaves this row
                    // unchanged.
                    choiceRightNum = 0;
                    for (int i = 0; i < items.size(); i++) {
                        if (items.get(i).orderSendtime != null && items.get(i).orderSendtime.useRightFlag.equals("0")) {
                            choiceRightNum++;
                        }
                    }

                    if (choiceRightNum >= freeUrgentNum) {
                        ToastUtils.showToast("免加急费特权已用完");
                        return;
                    }

                    items.get(position).orderSendtime.useRightFlag = "0";
                    notifyDataSetChanged();
                }

                // Reached whenever the checks above pass, including when the quota is 0 and no
                // flag was changed.
                if (requestPayInfoListener != null) {
                    requestPayInfoListener.requestPayInfoState();
                }
            }
        });

        tv_order_confirm_notUseRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The already-declined check runs before the send-time check, so tapping an active
                // decline button shows no toast.
                if (items.get(position).orderSendtime != null && items.get(position).orderSendtime.useRightFlag.equals("1")) {
                    return;
                }
                if (items.get(position).orderSendtime == null || items.get(position).orderSendtime.isUrgent.equals("1")) {
                    ToastUtils.showToast("送货时间没有选择或不是加急");
                    return;
                }
                // Declining uses up no quota, so no count is needed before setting "1".
                items.get(position).orderSendtime.useRightFlag = "1";
                notifyDataSetChanged();
                if (requestPayInfoListener != null) {
                    requestPayInfoListener.requestPayInfoState();
                }
            }
        });
    }

    /**
     * Stores the sub-order in the controller and requests send-time options using its merchant,
     * type and order ids plus the area id set in transforData.
     */
    private void requestSendtimeInfo(SubOrder subOrder) {
        ProductCreator.getProductController().setSubOrder(subOrder);
        GetSendtimePara para = new GetSendtimePara();
        para.merchantId = subOrder.merchantId;
        para.typeId = subOrder.typeId;
        para.orderId = subOrder.orderId;

        SimpleProgressDialog.show(mContext);
        para.areaId = ProductCreator.getProductController().getSelectAreaId();

        //防止频繁点击弹出多个dialog
        final View sendtimeLayout = clickedSendtimeLayout;
        sendtimeLayout.setEnabled(false);
        ProductCreator.getProductController().getSendtimeInfo(para, new GtbAPICallBack() {
            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                // Registering this adapter means a confirmed choice in the dialog comes back
                // through getSureSendTime.
                customSendTimeDialog = CustomSendTimeDialog.getInstance();
                customSendTimeDialog.showSendTimeDialog(mContext);
                customSendTimeDialog.setGetSureSendTimeLlistener(DivideOrderAdapter.this);

                // Resetting the clear flag here lets later binds keep the time about to be chosen
                // instead of wiping it.
                gtbClearSendtime = false;
                sendtimeLayout.setEnabled(true);
            }

            @Override
            public void onFailed(Object data) {
                super.onFailed(data);
                sendtimeLayout.setEnabled(true);
            }

            @Override
            public void onNoneResult() {
                super.onNoneResult();
                sendtimeLayout.setEnabled(true);
            }
        });
    }

    /**
     * Looks up every row view inside baseView and stores it in the shared fields that initData and
     * initListener then use.
     */
    private void findViews(View baseView) {
        item_order_commit_orderNum = ViewHolderUtil.get(baseView, R.id.item_order_commit_orderNum);
        ll_singpro_layout0 = ViewHolderUtil.get(baseView, R.id.ll_singpro_layout0);
        ll_singpro_layout1 = ViewHolderUtil.get(baseView, R.id.ll_singpro_layout1);
        ll_singpro_layout2 = ViewHolderUtil.get(baseView, R.id.ll_singpro_layout2);
        item_divide_order_singlepro_name0 = ViewHolderUtil.get(baseView, R.id.item_divide_order_singlepro_name0);
        item_divide_order_singlepro_name1 = ViewHolderUtil.get(baseView, R.id.item_divide_order_singlepro_name1);
        item_divide_order_singlepro_name2 = ViewHolderUtil.get(baseView, R.id.item_divide_order_singlepro_name2);
        item_divide_order_singlepro_num0 = ViewHolderUtil.get(baseView, R.id.item_divide_order_singlepro_num0);
        item_divide_order_singlepro_num1 = ViewHolderUtil.get(baseView, R.id.item_divide_order_singlepro_num1);
        item_divide_order_singlepro_num2 = ViewHolderUtil.get(baseView, R.id.item_divide_order_singlepro_num2);
        item_divide_order_singlepro_price0 = ViewHolderUtil.get(baseView, R.id.item_divide_order_singlepro_price0);
        item_divide_order_singlepro_price1 = ViewHolderUtil.get(baseView, R.id.item_divide_order_singlepro_price1);
        item_divide_order_singlepro_price2 = ViewHolderUtil.get(baseView, R.id.item_divide_order_singlepro_price2);
        item_order_commmit_orderMore = ViewHolderUtil.get(baseView, R.id.item_order_commmit_orderMore);
        item_divide_order_pro_num = ViewHolderUtil.get(baseView, R.id.item_divide_order_pro_num);
        item_divide_order_pro_totalmoney = ViewHolderUtil.get(baseView, R.id.item_divide_order_pro_totalmoney);
        item_divide_order_choice_sendtime = ViewHolderUtil.get(baseView, R.id.item_divide_order_choice_sendtime);
        item_order_commmit_sendtime_layout = ViewHolderUtil.get(baseView, R.id.item_order_commmit_sendtime_layout);
        ll_order_confirm_userRight = ViewHolderUtil.get(baseView, R.id.ll_order_confirm_userRight);
        tv_order_confirm_useRightHeadDesc = ViewHolderUtil.get(baseView, R.id.tv_order_confirm_useRightHeadDesc);
        tv_order_confirm_useRight = ViewHolderUtil.get(baseView, R.id.tv_order_confirm_useRight);
        tv_order_confirm_notUseRight = ViewHolderUtil.get(baseView, R.id.tv_order_confirm_notUseRight);
        ll_more = ViewHolderUtil.get(baseView, R.id.ll_more);
    }


    //设置送货时间
    @Override
    public void getSureSendTime() {
        // Copies the controller's chosen Sendtime into the row saved in prePostion; if the
        // controller holds none, nothing changes and the listener is not called.
        if (ProductCreator.getProductController().getSendtime() != null) {
            items.get(prePostion).orderSendtime = ProductCreator.getProductController().getSendtime();
            // isUrgent "0" marks urgent delivery: the label becomes "加急派送" and the privilege is
            // applied automatically if quota remains.
            if (items.get(prePostion).orderSendtime.isUrgent.equals("0")) {
                items.get(prePostion).sendtimeStr = "加急派送";
                choiceRightNum = 0;
                // The row being set is skipped so re-choosing a time for a row already at "0" does
                // not count against itself.
                for (int i = 0; i < items.size(); i++) {
                    if (i == prePostion) {
                        continue;
                    }
                    if (items.get(i).orderSendtime != null && items.get(i).orderSendtime.useRightFlag.equals("0")) {
                        choiceRightNum++;
                    }
                }


                // Example: freeUrgentNum 1 and another row already at "0" gives count 1 ≥ 1, so
                // this row gets "1"; with no other row using it, the count is 0 and the row gets
                // "0".
                if (freeUrgentNum == 0 || choiceRightNum >= freeUrgentNum) {
                    items.get(prePostion).orderSendtime.useRightFlag = "1";
                } else {
                    items.get(prePostion).orderSendtime.useRightFlag = "0";
                }
            }
            // A non-urgent time never uses the privilege and shows its expectHint as the label.
            if (items.get(prePostion).orderSendtime.isUrgent.equals("1")) {
                items.get(prePostion).orderSendtime.useRightFlag = "1";
                items.get(prePostion).sendtimeStr = items.get(prePostion).orderSendtime.expectHint;
            }
            notifyDataSetChanged();
            if (requestPayInfoListener != null) {
                requestPayInfoListener.requestPayInfoState();
            }
        }
    }

    /**
     * Implemented by the host to re-query payment info after a send time or privilege choice
     * changes.
     */
    public interface RequestPayInfoListener {
        /**
         * 更改选择性后的回调接口
         */
        void requestPayInfoState();
    }

    private RequestPayInfoListener requestPayInfoListener;

    public void setRequestPayInfoListener(RequestPayInfoListener requestPayInfoListener) {
        this.requestPayInfoListener = requestPayInfoListener;
    }

    /**
     * 判断送货时间是否选择，(还未选择)
     */
    public boolean isSendtimeEmpty() {
        // Returns true as soon as any row has a null or empty label; an empty list gives false.
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).sendtimeStr == null || items.get(i).sendtimeStr.equals("")) {
                return true;
            }
        }
        return false;
    }


    /**
     * 获取选择送货时间集合
     */
    public List<Sendtime> getSendtimeList() {
        // One entry per row in list order; rows without a chosen time add null.
        List<Sendtime> sendtimeList = new ArrayList<Sendtime>();
        for (int i = 0; i < items.size(); i++) {
            sendtimeList.add(items.get(i).orderSendtime);
        }
        return sendtimeList;
    }


    /**
     * Set by clearSendtime and cleared when a send-time request succeeds; initData reads it on
     * every bind.
     */
    private boolean gtbClearSendtime;

    /**
     * Passing true wipes every row's send time at once, and each later bind wipes it again until
     * a send-time request succeeds.
     */
    public void clearSendtime(boolean clearSendtime) {
        // Passing false only resets the flag and refreshes; existing send times are kept.
        gtbClearSendtime = clearSendtime;
        if (clearSendtime && items != null) {
            for (int i = 0; i < items.size(); i++) {
                items.get(i).sendtimeStr = "";
                items.get(i).orderSendtime = null;
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Highlighted state, used for the button that matches the row's current useRightFlag.
     */
    private void setChecked(TextView tv) {
        ViewSimpleUtils.setBackgroundResource(tv, R.drawable.simple_choice_yellow_sel);
        tv.setTextColor(mContext.getResources().getColor(R.color.simple_bg_color6));
    }

    private void setUnChecked(TextView tv) {
        ViewSimpleUtils.setBackgroundResource(tv, R.drawable.simple_not_choice_sel);
        tv.setTextColor(mContext.getResources().getColor(R.color.simple_text_color2));
    }

    /**
     * Unlike the other two styles, this one also disables the button so its click listener no
     * longer fires.
     */
    private void setCannotSelect(TextView tv) {
        ViewSimpleUtils.setBackgroundResource(tv, R.drawable.simple_cannot_choice_sel);
        tv.setTextColor(mContext.getResources().getColor(R.color.simple_text_color2));
        tv.setEnabled(false);
    }

}
