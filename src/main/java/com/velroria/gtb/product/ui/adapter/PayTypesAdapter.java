/*
 * Lists payment options as single-choice rows, each showing a name, an icon loaded from a URL and
 * a check mark driven by the item's checkFlag. getView binds a recycled row by first pointing the
 * shared view fields at that row's children and then filling them, so those two steps must run in
 * that order. A tap on the row or on its check mark makes that item the only checked one and
 * records its payType. The tap is then reported to the registered listener. The list is held by
 * reference, so the checkFlag changes are written into the caller's own PayType objects.
 */
package com.velroria.gtb.product.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renralia.gtb.base.adapter.ViewHolderUtil;
import com.velroria.gtb.R;
import com.velroria.gtb.api.RequestUtil;
import com.velroria.gtb.model.entity.product.PayType;
import com.velroria.gtb.pay.common.PayConstants;
import com.velroria.gtb.utils.ViewTextUtils;

import java.util.List;

public class PayTypesAdapter extends BaseAdapter {

    private List<PayType> items;
    private int currentPayType = -1;
    /**
     * Views of the row currently being bound; findProViews overwrites them on every getView call,
     * so they refer to the right row only while that call runs.
     */
    private TextView tv_pay_type;
    private ImageView iv_pay_type_select;
    private ImageView iv_pay_type_icon;
    private RelativeLayout rl_item_paytype_layout;
    private GetPayTypeListener getPayTypeListener;
    /**
     * payType of the last item passed to selectedPayType; it stays 0 until a selection is made.
     */
    private int selectPayType;

    private Context context;

    public PayTypesAdapter(Context context){
        this.context = context;
    }

    /**
     * Keeps the given list itself rather than a copy, so selection flags set later change the
     * caller's objects; a null list gives zero rows.
     */
    public void transforData(List<PayType> payTypes){
        this.items = payTypes;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0 ;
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
        if(convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.item_pay_type,parent,false);
        }
        findProViews(position,convertView);
        initProDatas(position,convertView);
        return convertView;
    }

    private void initProDatas(int position,View convertView){
        // Declared final so the click listeners created for this row capture this exact item.
        final PayType payType = items.get(position);
        ViewTextUtils.setText(tv_pay_type, payType.payTypeName);
        if(payType.checkFlag){
            iv_pay_type_select.setImageResource(R.drawable.checkbtn_press);
        }else{
            iv_pay_type_select.setImageResource(R.drawable.checkbtn_normal);
        }
        // Alipay rows are drawn disabled, with both click targets off and a lighter text color.
        // Every other type is explicitly re-enabled, because a recycled row may have been disabled
        // for an earlier alipay item.
        if(payType.payType == PayConstants.PAY_TYPE.PAY_TYPE_ALIPAY){
            iv_pay_type_select.setEnabled(false);
            rl_item_paytype_layout.setEnabled(false);
            tv_pay_type.setTextColor(context.getResources().getColor(R.color.simple_text_color3));
        } else {
            iv_pay_type_select.setEnabled(true);
            rl_item_paytype_layout.setEnabled(true);
            tv_pay_type.setTextColor(context.getResources().getColor(R.color.simple_text_color1));
        }
        RequestUtil.getInstance().loadImage(iv_pay_type_icon, payType.iconUrl,R.drawable.paytype_crash_icon,R.drawable.paytype_crash_icon);
        initListener(payType,position);
    }

    /**
     * Both the whole row and the check mark lead to the same selection logic. Listeners are
     * reassigned on every bind so a recycled row never reports the item it showed before.
     */
    private void initListener(final PayType payType,final int position){
        rl_item_paytype_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeSelected(payType, position);
            }
        });
        iv_pay_type_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeSelected(payType,position);
            }
        });
    }

    /**
     * The listener is told about every tap, including taps on the excluded type whose check state
     * stays as it was, so the listener still sees that choice.
     */
    private void changeSelected(PayType payType,int position){
        //付款方式为4时，不改变选择状态
        if(payType.payType != PayConstants.PAY_TYPE.PAY_TYPE_WEIXIN){
            selectedPayType(payType,position);
        }
        if (getPayTypeListener != null){
            getPayTypeListener.getPayType(payType.payType);
        }
    }

    private void findProViews(int position,View convertView){
        tv_pay_type = ViewHolderUtil.get(convertView, R.id.tv_pay_type);
        iv_pay_type_select = ViewHolderUtil.get(convertView, R.id.iv_pay_type_select);
        iv_pay_type_icon = ViewHolderUtil.get(convertView, R.id.iv_pay_type_icon);
        rl_item_paytype_layout = ViewHolderUtil.get(convertView,R.id.rl_item_paytype_layout);
    }

    public int getSelectedPayType(){
        return selectPayType;
    }

    /**
     * Makes position the only checked item: the chosen item is flagged, every other index is
     * cleared, and the list is redrawn. Example with three items and position 1: flags become
     * false, true, false, and getSelectedPayType returns item 1's payType. It needs a non-null
     * list and can also be called from outside to preselect an option.
     */
    public void selectedPayType(PayType payType,int position){
        this.selectPayType = payType.payType;
        payType.checkFlag = true;
        for(int i=0 ;i<items.size() ; i++){
            if(i != position){
                items.get(i).checkFlag = false;
            }
        }
        notifyDataSetChanged();
    }

    public void setGetPayTypeListener(GetPayTypeListener getPayTypeListener){
        this.getPayTypeListener = getPayTypeListener;
    }

    public int getPayType(){
        return currentPayType;
    }

    /**
     * Receives the payType of each tapped row.
     */
    public interface GetPayTypeListener{
        void getPayType(int payType);
    }
}
