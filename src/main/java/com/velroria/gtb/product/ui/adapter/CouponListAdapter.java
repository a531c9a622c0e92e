/*
 * Feeds a list view with coupon rows: a caller hands over a list through transforData, and the
 * list view then asks this adapter for the row count and for each row's view. getView binds the
 * row's child views into shared fields with findViews, then initData writes text, colours,
 * drawables and the corner image into those fields, so the fields refer only to the row being
 * built during that call. A coupon with status "1" gets the normal images and colours, and any
 * other status gets the past ones. A non-empty corner image replaces the top picture.
 */
package com.velroria.gtb.product.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renralia.gtb.base.adapter.ViewHolderUtil;
import com.renralia.gtb.base.utils.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.velroria.gtb.R;
import com.velroria.gtb.model.entity.product.CouponModel;
import com.velroria.gtb.utils.BitmapUtil;
import com.velroria.gtb.utils.ViewTextUtils;

import java.util.List;

public class CouponListAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Holds the caller's list itself rather than a copy, so later changes to it appear after the
     * next notifyDataSetChanged; it stays null until transforData runs.
     */
    private List<CouponModel> items;

    public CouponListAdapter(Context context) {
        mContext = context;
    }

    public void transforData(List<CouponModel> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Reports zero rows while no list has been given, so the list view can be shown before
        // transforData is called.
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
        // Inflates a new row only when there is no view to recycle; a recycled row still carries
        // the previous coupon's state, which initData overwrites.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_view_coupon, parent, false);
        }

        // findViews must run before initData, because initData reads the view fields that
        // findViews points at this row.
        findViews(position, convertView);
        initData(position, convertView);

        return convertView;
    }

    private void initData(int position, View convertView) {
        CouponModel model = items.get(position);
        ViewTextUtils.setText(tv_item_coupon_money, String.valueOf(model.price));
        ViewTextUtils.setText(tv_item_coupon_scope, model.title);
        ViewTextUtils.setText(tv_item_coupon_money_condition, model.content);
        ViewTextUtils.setText(tv_item_coupon_time, model.validityPeriod);

        /**
         * 1为可使用，其余状态为不可使用
         */
        if ("1".equals(model.status)) {
            // A null status fails "1".equals and falls into the unusable branch. Both branches set
            // every image, point drawable and colour, so a recycled row never keeps the other
            // state's styling.
            iv_item_coupon_toppic.setImageResource(R.drawable.coupon_horizontol_normal);
            iv_item_coupon_point.setImageResource(R.drawable.coupon_content_point_normal);

            tv_item_coupon_money_condition.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(R.drawable.coupon_content_point_normal),null,null,null);
            tv_item_coupon_time.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(R.drawable.coupon_content_point_normal),null,null,null);

            tv_item_coupon_money.setTextColor(mContext.getResources().getColor(R.color.simple_text_color4_press));
            tv_item_coupon_scope.setTextColor(mContext.getResources().getColor(R.color.simple_text_color1));
            tv_item_coupon_money_condition.setTextColor(mContext.getResources().getColor(R.color.simple_text_color1));
            tv_item_coupon_time.setTextColor(mContext.getResources().getColor(R.color.simple_text_color1));
            tv_item_coupon_unit.setTextColor(mContext.getResources().getColor(R.color.simple_text_color4_press));

        } else {
            iv_item_coupon_toppic.setImageResource(R.drawable.coupon_horizontol_past);
            iv_item_coupon_point.setImageResource(R.drawable.coupon_content_point_past);

            tv_item_coupon_money_condition.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(R.drawable.coupon_content_point_past),null,null,null);
            tv_item_coupon_time.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(R.drawable.coupon_content_point_past),null,null,null);

            tv_item_coupon_money.setTextColor(mContext.getResources().getColor(R.color.simple_text_color14));
            tv_item_coupon_scope.setTextColor(mContext.getResources().getColor(R.color.simple_text_color14));
            tv_item_coupon_money_condition.setTextColor(mContext.getResources().getColor(R.color.simple_text_color14));
            tv_item_coupon_time.setTextColor(mContext.getResources().getColor(R.color.simple_text_color14));
            tv_item_coupon_unit.setTextColor(mContext.getResources().getColor(R.color.simple_text_color14));
        }

        // With an empty corner image the special image is hidden and the top picture is shown.
        // Setting resource 0 drops any picture left over from a recycled row.
        if (StringUtils.isEmpty(model.cornerImg)) {
            iv_item_coupon_special.setVisibility(View.GONE);
            iv_item_coupon_toppic.setVisibility(View.VISIBLE);
            iv_item_coupon_special.setImageResource(0);

        }else{
            iv_item_coupon_special.setVisibility(View.VISIBLE);
            // INVISIBLE rather than GONE keeps the top picture's space in the layout. The corner
            // image is then loaded by ImageLoader with the display options from BitmapUtil.
            iv_item_coupon_toppic.setVisibility(View.INVISIBLE);
            ImageLoader.getInstance().displayImage(model.cornerImg,iv_item_coupon_special,BitmapUtil.setConfigOfBitmap(mContext));
        }




    }

    /* ********** CACHE ********** */
    private TextView tv_item_coupon_money;
    /**
     * These fields are shared by all rows and are re-pointed at the current row's views on every
     * getView call, so they are valid only inside that call.
     */
    private TextView tv_item_coupon_scope;
    private TextView tv_item_coupon_money_condition;
    private TextView tv_item_coupon_time;
    private ImageView iv_item_coupon_toppic;
    private ImageView iv_item_coupon_point;
    private TextView tv_item_coupon_unit;
    private ImageView iv_item_coupon_special;

    private void findViews(int position, View convertView) {
        tv_item_coupon_money = ViewHolderUtil.get(convertView, R.id.tv_item_coupon_money);
        tv_item_coupon_scope = ViewHolderUtil.get(convertView, R.id.tv_item_coupon_scope);
        tv_item_coupon_money_condition = ViewHolderUtil.get(convertView, R.id.tv_item_coupon_money_condition);
        tv_item_coupon_time = ViewHolderUtil.get(convertView, R.id.tv_item_coupon_time);
        iv_item_coupon_toppic = ViewHolderUtil.get(convertView, R.id.iv_item_coupon_toppic);
        iv_item_coupon_point = ViewHolderUtil.get(convertView, R.id.iv_item_coupon_point);
        tv_item_coupon_unit = ViewHolderUtil.get(convertView, R.id.tv_item_coupon_unit);
        iv_item_coupon_special = ViewHolderUtil.get(convertView,R.id.iv_item_coupon_special);
    }
    /* ********** CACHE ********** */
}
