/*
 * Binds redemption-shop products to list rows. transforData stores the list and triggers a
 * refresh, getView inflates or reuses a row, findView looks up its widgets into shared fields, and
 * initData fills those fields from the product at that position. Each row shows an optional cash
 * price, the thumbnail, the name and the points price, plus a sold count and sold percentage
 * derived from virtualNum, stock and salesNum. A global show time from the shop controller and the
 * remaining stock together pick a coming-soon, sold-out or buyable state. The buy button writes
 * the product SKU to the shared shop controller before entering the apply flow.
 */
package com.velroria.gtb.ecshop.ui.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.renralia.gtb.base.adapter.ViewHolderUtil;
import com.renralia.gtb.base.utils.BigDecimalUtils;
import com.renralia.gtb.base.utils.ToastUtils;
import com.renralia.gtb.base.utils.ViewUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.velroria.gtb.R;
import com.velroria.gtb.ecshop.EcshopCreator;
import com.velroria.gtb.model.entity.ecshop.EcshopProInfo;
import com.velroria.gtb.utils.BitmapUtil;
import com.velroria.gtb.utils.DateUtils;
import com.velroria.gtb.utils.ViewTextUtils;
import com.velroria.gtb.view.CustomBigImgDialog;
import com.velroria.gtb.view.timeselector.Utils.DateUtil;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

public class EcshopMainAdapter extends BaseAdapter {

    private Context context;

    /**
     * Holds the caller's list reference, not a copy, and stays null until transforData is first
     * called; getCount treats that as an empty list.
     */
    private List<EcshopProInfo> items;
    /**
     * findView reassigns these widget fields on every getView call, so they always point at the
     * row currently being bound and only mean something inside that call.
     */
    private ProgressBar pb_saled;
    private TextView tv_saled_sum;
    private TextView tv_saled_proportion;
    private ImageView iv_pro_logo;
    private TextView tv_pro_name;
    private TextView tv_pro_market_price;
    private TextView tv_remain_pro_num;
    private View view_line_market_price;
    private View rl_layout2;
    private TextView tv_exchange_points;
    private TextView tv_exchange_points_unit;
    private TextView exchange_btn;
    private TextView tv_pro_num;
    private TextView tv_pro_none;
    private TextView tv_exchange_price;
    public EcshopMainAdapter(Context context) {
        this.context = context;

    }

    public void transforData(List<EcshopProInfo> items) {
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
        // Ids are plain positions, so an id does not follow its item when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only a null convertView is inflated; a recycled row keeps whatever state the last bind
        // left on it.
        if (null == convertView) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_ecshop_home_gift, parent, false);
        }

        // findView must run first because initData writes through the fields it has just set.
        findView(position, convertView);
        initData(position, convertView);
        return convertView;
    }

    private void findView(int position, View convertView) {
        iv_pro_logo = (ImageView) ViewHolderUtil.get(convertView, R.id.iv_pro_logo);
        tv_pro_name = (TextView) ViewHolderUtil.get(convertView, R.id.tv_pro_name);
        tv_exchange_points = (TextView) ViewHolderUtil.get(convertView, R.id.tv_exchange_points);
        tv_pro_market_price = (TextView) ViewHolderUtil.get(convertView, R.id.tv_pro_market_price);
        tv_remain_pro_num = (TextView) ViewHolderUtil.get(convertView, R.id.tv_remain_pro_num);
        view_line_market_price = ViewHolderUtil.get(convertView, R.id.view_line_market_price);
        tv_pro_none = (TextView) ViewHolderUtil.get(convertView, R.id.tv_pro_none);
        tv_exchange_points_unit = (TextView) ViewHolderUtil.get(convertView, R.id.tv_exchange_points_unit);
        rl_layout2 = ViewHolderUtil.get(convertView, R.id.rl_layout2);

        pb_saled = (ProgressBar) ViewHolderUtil.get(convertView, R.id.pb_saled);
        tv_saled_sum = (TextView) ViewHolderUtil.get(convertView, R.id.tv_saled_sum);
        tv_saled_proportion = (TextView) ViewHolderUtil.get(convertView, R.id.tv_saled_proportion);
        exchange_btn = (TextView) ViewHolderUtil.get(convertView, R.id.exchange_btn);
        tv_exchange_price = (TextView) ViewHolderUtil.get(convertView, R.id.tv_exchange_price);

    }

    private void initData(final int position, View convertView) {


        final EcshopProInfo item = items.get(position);

        // The cash part is hidden when it is absent or numerically zero; the text below is written
        // in both cases.
        if(item.priceMoney == null || BigDecimalUtils.equals(BigDecimal.ZERO,item.priceMoney)){
            tv_exchange_price.setVisibility(View.GONE);
        }else{
            tv_exchange_price.setVisibility(View.VISIBLE);
        }
        tv_exchange_price.setText("+"+BigDecimalUtils.formatRMB(item.priceMoney)+"元");


        ImageLoader.getInstance().displayImage(item.thumbnail, iv_pro_logo, BitmapUtil.setConfigOfBitmap(context));
        ViewTextUtils.setText(tv_pro_name, item.name);
        ViewTextUtils.setText(tv_exchange_points, item.price + "");
        // A null salesNum counts as zero, both here and in the sold-out test below.
        int salesNum = item.salesNum == null ? 0 : item.salesNum;
        // The sold count is virtualNum minus the remaining stock (stock - salesNum). Example:
        // virtualNum 3, stock 3 and salesNum 1 leave 2 remaining, so 1 is sold; 1/3*100 is
        // 33.33..., and the int cast gives the bar 33.
        pb_saled.setProgress((int) ((double)(item.virtualNum - (item.stock - salesNum)) / item.virtualNum * 100));
        tv_saled_sum.setText("已抢购" + (item.virtualNum - (item.stock - salesNum)) + "个");
        // This is the same ratio as the bar, rounded half-up to two decimals for the label, so the
        // 33.33... above shows as 33.33%.
        BigDecimal bg = new BigDecimal((double)(item.virtualNum - (item.stock - salesNum)) / item.virtualNum * 100);
        double f1 = bg.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
        tv_saled_proportion.setText(f1 + "%");

        // The show time is read from the controller's home entity with the pattern shown. While
        // DateUtils.moreThan reports it as later than now, the row shows the coming-soon text
        // whatever the stock.
        if (DateUtils.moreThan(DateUtil.parse(EcshopCreator.getEcShopController().getEcshopHomeEntity().showTime, "yyyy-MM-dd HH:mm:ss"), new Date())) {// 如果抢兑活动未开启
            tv_pro_none.setVisibility(View.VISIBLE);
            tv_pro_none.setText("敬请期待");
        } else if (item.stock - (item.salesNum == null?0:item.salesNum) == 0) {
            ViewUtils.setViewVisible(tv_pro_none);// 售完背景
            exchange_btn.setBackgroundResource(R.drawable.exchang_circle_disable);
            exchange_btn.setTextColor(ContextCompat.getColor(context, R.color.simple_color_line));
        } else {
            ViewUtils.setViewGone(tv_pro_none);
            exchange_btn.setBackgroundResource(R.drawable.exchang_circle);
            exchange_btn.setTextColor(ContextCompat.getColor(context, R.color.simple_bg_color1));
        }

        // The listeners capture the final item rather than the widget fields, so a click acts on
        // the product this row was bound to.
        exchange_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Remaining stock here uses the salesNum captured at bind time; a result of zero
                // shows a toast instead of entering the flow.
                if (item.stock - salesNum == 0) {
                    ToastUtils.showToast("您钟意的商品已兑完，请看看其他商品");
                } else {
                    // The SKU is stored on the shared controller before enterApplyInfo is called,
                    // so it is already set when the apply flow starts.
                    EcshopCreator.getEcShopController().setRequestSku(item.sku);
                    EcshopCreator.getEcShopFlow().enterApplyInfo(context);
                }
            }
        });
        iv_pro_logo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Tapping the thumbnail opens a dialog with the product's bigThumbnail.
                CustomBigImgDialog.createDialog(context).initDialog(context, item.bigThumbnail);
            }
        });
    }
}
