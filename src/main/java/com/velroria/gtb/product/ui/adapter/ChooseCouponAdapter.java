/*
 * Shows the vouchers available for the current order as a single-choice list, with a leading
 * 不使用优惠券 row for choosing none. tansforData builds the list from vouchersOrderOrCartVo on the
 * first and second commit entities held by the product controller. It must run before any rows
 * appear, because items stays null until then. Selection lives in each model's defaultChooseFlag:
 * a tap in pressCb sets it on one row and clears it on every other, getView shows it and passes
 * the checked model to the controller, and getSelectedCoup reads it back.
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
import com.velroria.gtb.model.entity.order.OrderFirstCommitEntity;
import com.velroria.gtb.model.entity.product.CouponModel;
import com.velroria.gtb.product.ProductCreator;
import com.velroria.gtb.utils.ViewTextUtils;

import java.util.ArrayList;
import java.util.List;

public class ChooseCouponAdapter extends BaseAdapter {

    private List<CouponModel> items;

    private Context mContext;
    private TextView tv_coupon_desc;
    private CheckBox cb_coupon;
    private RelativeLayout rl_coupon_Layout;

    private List<CouponModel> checkItems = new ArrayList<>();
    /**
     * Index within the source vouchersVoList of the last voucher flagged as default; a flagged
     * voucher in the second entity's list overwrites a value taken from the first.
     */
    private int prePosition;

    double money = 0;
    int num = 0;

    private GetCouponChooseStateListener getCouponChooseStateListener;

    public ChooseCouponAdapter(Context mContext) {
        this.mContext = mContext;
    }

    public void tansforData() {
        // Returns early, keeping the previous items, when neither the first commit entity nor a
        // second commit entity has a voucher holder.
        if (ProductCreator.getProductController().getCurrentFirstCommitEntity().vouchersOrderOrCartVo == null && (ProductCreator.getProductController().getCurrentOrderSecondCommitEntity() == null || ProductCreator.getProductController().getCurrentOrderSecondCommitEntity().vouchersOrderOrCartVo==null)) {
            return;
        }
        items = new ArrayList<>();

        //添加不用优惠券
        CouponModel couponModel = new CouponModel();
        // The empty price marks this as the no-coupon row, which initData prints as its content
        // alone.
        couponModel.content = "不使用优惠券";
        couponModel.price = "";
        // This row is always index 0, so voucher rows start at index 1.
        items.add(couponModel);

        OrderFirstCommitEntity currentFirstCommitEntity = ProductCreator.getProductController().getCurrentFirstCommitEntity();
        if (currentFirstCommitEntity != null) {
            if (ProductCreator.getProductController().getCurrentFirstCommitEntity().vouchersOrderOrCartVo != null) {
                // Voucher lists from both entities are appended in order, first entity then
                // second.
                items.addAll(ProductCreator.getProductController().getCurrentFirstCommitEntity().vouchersOrderOrCartVo.vouchersVoList);
                for(int i=0;i<ProductCreator.getProductController().getCurrentFirstCommitEntity().vouchersOrderOrCartVo.vouchersVoList.size();i++){
                    if(ProductCreator.getProductController().getCurrentFirstCommitEntity().vouchersOrderOrCartVo.vouchersVoList.get(i).defaultChooseFlag){
                        prePosition = i;
                    }
                }
            }
        }

        if (ProductCreator.getProductController().getCurrentOrderSecondCommitEntity() != null) {
            if(ProductCreator.getProductController().getCurrentOrderSecondCommitEntity().vouchersOrderOrCartVo != null) {
                items.addAll(ProductCreator.getProductController().getCurrentOrderSecondCommitEntity().vouchersOrderOrCartVo.vouchersVoList);
                for(int i=0;i<ProductCreator.getProductController().getCurrentOrderSecondCommitEntity().vouchersOrderOrCartVo.vouchersVoList.size();i++){
                    if(ProductCreator.getProductController().getCurrentOrderSecondCommitEntity().vouchersOrderOrCartVo.vouchersVoList.get(i).defaultChooseFlag){
                        prePosition = i;
                    }
                }
            }
        }


        if(items == null) {
            return;
        }
        // Redraws the rows, and that redraw also sends the default-flagged voucher to the
        // controller through initData.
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

        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_coupon, parent, false);
        }
        findViews(position, convertView);
        initData(position, convertView);
        return convertView;
    }

    // --- 组件赋值
    private void initData(int position, final View view) {

        final CouponModel item = items.get(position);
        // An empty price marks the no-coupon row; other rows read, for example, price 10 and
        // content C as 10元优惠券（C）.
        if("".equals(item.price)){

            ViewTextUtils.setText(tv_coupon_desc,item.content);

        }else{

            ViewTextUtils.setText(tv_coupon_desc,item.price+"元优惠券（"+item.content+"）");
        }
        if(item.defaultChooseFlag){
            cb_coupon.setChecked(true);

            // Binding a flagged row also sets it as the controller's selected coupon, so the
            // controller follows what is on screen after each redraw, including the no-coupon row
            // once it is tapped.
            ProductCreator.getProductController().setSelectCouponModel(item);

        }else{
            cb_coupon.setChecked(false);
        }

        // Listeners are set again on every bind because recycled row views now stand for a
        // different item and position.
        initListener(item,position);
    }

    private void initListener(final CouponModel item, final int position) {
        rl_coupon_Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pressCb(item,position);
            }
        });
        cb_coupon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pressCb(item,position);
            }
        });
    }

    private void pressCb(CouponModel item, int position) {
        // Gives radio behaviour: afterwards only the tapped row is flagged, so tapping the chosen
        // row again keeps it chosen.
        for (int i=0;i<items.size();i++){
            if(i == position){
                items.get(i).defaultChooseFlag = true;
            }else{
                items.get(i).defaultChooseFlag = false;
            }
        }
        // This redraw updates the CheckBoxes and, through initData, the controller's selected
        // coupon.
        notifyDataSetChanged();
    }

    private void findViews(int position, View view) {
        tv_coupon_desc = ViewHolderUtil.get(view, R.id.tv_coupon_desc);
        cb_coupon = ViewHolderUtil.get(view, R.id.cb_coupon);
        rl_coupon_Layout = ViewHolderUtil.get(view, R.id.rl_coupon_Layout);
    }

    /**
     * Returns an empty string while money is 0, otherwise its decimal text, such as 12.5.
     */
    public String getCouponTotalValue(){
        if(money == 0){
            return  "";
        }else{
            return String.valueOf(money);
        }
    }

    /**
     * Returns the first flagged model, which may be the no-coupon row, or null when nothing is
     * flagged; items must already have been filled by tansforData.
     */
    public CouponModel getSelectedCoup(){
        for(int i=0;i<items.size();i++){
            if(items.get(i).defaultChooseFlag){
                return items.get(i);
            }
        }
        return null;
    }

    /**
     * Resets checkTrue, a flag separate from defaultChooseFlag, so the current coupon choice is
     * kept.
     */
    public void clearData() {
        for(int i=0;i<items.size();i++){
            items.get(i).checkTrue = false;
        }
        notifyDataSetChanged();
    }

    public interface GetCouponChooseStateListener {
        void getCouponChooseState(boolean chooseState);
    }

    public void setGetCouponChooseStateListener(GetCouponChooseStateListener getCouponChooseStateListener) {
        this.getCouponChooseStateListener = getCouponChooseStateListener;
    }
}
