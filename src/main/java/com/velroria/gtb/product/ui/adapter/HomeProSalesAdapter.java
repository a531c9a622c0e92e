/*
 * Backs a list in which each row shows a title and four product cells, each with a name, a price
 * and a photo. The row count comes from items, which transForData appends to. getView inflates or
 * reuses one layout, findViews stores its child views in shared fields, and initData writes the
 * same fixed texts and default photo into them for any position. initData also registers the
 * adapter itself as the click listener for the title and the four cells.
 */
package com.velroria.gtb.product.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renralia.gtb.base.adapter.ViewHolderUtil;
import com.velroria.gtb.R;
import com.velroria.gtb.utils.ViewTextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：首页热销商品
 * 类名：HomeProSalesAdapter
 */
public class HomeProSalesAdapter extends BaseAdapter implements View.OnClickListener {

    /**
     * getView never reads these strings, so only the count matters. The list starts empty, so
     * getCount is zero until transForData runs.
     */
    private List<String> items = new ArrayList<String>();

    private LinearLayout ll_home_prosales_title;
    private LinearLayout ll_home_prosale_first;
    private LinearLayout ll_home_prosale_second;
    private LinearLayout ll_home_prosale_third;
    private LinearLayout ll_home_prosale_four;

    //第一个
    private ImageView iv_home_prosales_photo_first;
    private ImageView iv_home_prosales_sale_icon_first;
    private ImageView iv_home_prosales_return_icon_first;

    //第2个
    private ImageView iv_home_prosales_photo_second;
    private ImageView iv_home_prosales_sale_icon_second;
    private ImageView iv_home_prosales_return_icon_second;

    //第3个
    private ImageView iv_home_prosales_photo_third;
    private ImageView iv_home_prosales_sale_icon_third;
    private ImageView iv_home_prosales_return_icon_third;

    //第4个
    private ImageView iv_home_prosales_photo_four;
    private ImageView iv_home_prosales_sale_icon_four;
    private ImageView iv_home_prosales_return_icon_four;

    private TextView tv_home_prosales_title;
    private TextView tv_home_prosales_name_first;
    private TextView tv_home_prosales_price_first;
    private TextView tv_home_prosales_name_second;
    private TextView tv_home_prosales_price_second;
    private TextView tv_home_prosales_name_third;
    private TextView tv_home_prosales_price_third;
    private TextView tv_home_prosales_name_four;
    private TextView tv_home_prosales_price_four;

    /**
     * Used only to get a LayoutInflater in getView.
     */
    private Context context;

    public HomeProSalesAdapter(Context context) {
        this.context = context;
    }

    /**
     * Appends six entries on each call and never clears, so calling it twice yields twelve rows.
     */
    public void transForData(){
        items.add("商品1");
        items.add("商品2");
        items.add("商品2");
        items.add("商品2");
        items.add("商品2");
        items.add("商品2");
    }

    @Override
    public int getCount() {
        // items is set at declaration and never reassigned, so the null branch is not reached
        // here.
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Throws IndexOutOfBoundsException for a position outside 0 to size-1.
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A recycled row is reused as is; its child views are looked up again below.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_hoempage_salepro_view, parent, false);
        }

        // initData writes through the fields this call sets, and those fields are shared by all
        // rows, so they always point at the row bound last.
        findViews(position, convertView);

        initData(position, convertView);

        return convertView;
    }

    /**
     * Neither postion nor view is read, so every row gets the same title, names, prices and photo.
     */
    private void initData(int postion, View view) {

        ViewTextUtils.setText(tv_home_prosales_title,"热销商品");

        ViewTextUtils.setText(tv_home_prosales_name_first,"商品1商品1商品1商品1商品1商品1商品1");
        ViewTextUtils.setText(tv_home_prosales_name_second,"商品2");
        ViewTextUtils.setText(tv_home_prosales_name_third,"商品3商品1");
        ViewTextUtils.setText(tv_home_prosales_name_four,"商品4商品1商品1商品1商品1商品1");

        // Prices are written as ready-made strings, not formatted from numbers.
        ViewTextUtils.setText(tv_home_prosales_price_first,"\uffe5100");
        ViewTextUtils.setText(tv_home_prosales_price_second,"\uffe59600");
        ViewTextUtils.setText(tv_home_prosales_price_third,"\uffe51");
        ViewTextUtils.setText(tv_home_prosales_price_four,"\uffe534");

        // setImageResource replaces any image left in a recycled row.
        iv_home_prosales_photo_first.setImageResource(R.drawable.homepage_prosales_defalut_icon);
        iv_home_prosales_photo_second.setImageResource(R.drawable.homepage_prosales_defalut_icon);
        iv_home_prosales_photo_third.setImageResource(R.drawable.homepage_prosales_defalut_icon);
        iv_home_prosales_photo_four.setImageResource(R.drawable.homepage_prosales_defalut_icon);

        // Runs on every bind; setting a listener again replaces the one already on the view.
        initListener();
    }

    private void initListener() {
        // One listener serves all five views, so onClick can tell them apart only by view id.
        ll_home_prosales_title.setOnClickListener(this);
        ll_home_prosale_first.setOnClickListener(this);
        ll_home_prosale_second.setOnClickListener(this);
        ll_home_prosale_third.setOnClickListener(this);
        ll_home_prosale_four.setOnClickListener(this);
    }

    private void findViews(int position, View convertView) {

        ll_home_prosales_title = ViewHolderUtil.get(convertView, R.id.ll_home_prosales_title);
        tv_home_prosales_title = ViewHolderUtil.get(convertView, R.id.tv_home_prosales_title);

        //商品的四个布局
        ll_home_prosale_first = ViewHolderUtil.get(convertView, R.id.ll_home_prosale_first);
        ll_home_prosale_second = ViewHolderUtil.get(convertView, R.id.ll_home_prosale_second);
        ll_home_prosale_third = ViewHolderUtil.get(convertView, R.id.ll_home_prosale_third);
        ll_home_prosale_four = ViewHolderUtil.get(convertView, R.id.ll_home_prosale_four);

        //四个图片
        iv_home_prosales_photo_first = ViewHolderUtil.get(convertView, R.id.iv_home_prosales_photo_first);
        iv_home_prosales_photo_second = ViewHolderUtil.get(convertView, R.id.iv_home_prosales_photo_second);
        iv_home_prosales_photo_third = ViewHolderUtil.get(convertView, R.id.iv_home_prosales_photo_third);
        iv_home_prosales_photo_four = ViewHolderUtil.get(convertView, R.id.iv_home_prosales_photo_four);


        //四个商品的名称
        tv_home_prosales_name_first = ViewHolderUtil.get(convertView, R.id.tv_home_prosales_name_first);
        tv_home_prosales_name_second = ViewHolderUtil.get(convertView, R.id.tv_home_prosales_name_second);
        tv_home_prosales_name_third = ViewHolderUtil.get(convertView, R.id.tv_home_prosales_name_third);
        tv_home_prosales_name_four = ViewHolderUtil.get(convertView, R.id.tv_home_prosales_name_four);

        //四个商品的价格
        tv_home_prosales_price_first = ViewHolderUtil.get(convertView, R.id.tv_home_prosales_price_first);
        tv_home_prosales_price_second = ViewHolderUtil.get(convertView, R.id.tv_home_prosales_price_second);
        tv_home_prosales_price_third = ViewHolderUtil.get(convertView, R.id.tv_home_prosales_price_third);
        tv_home_prosales_price_four = ViewHolderUtil.get(convertView, R.id.tv_home_prosales_price_four);


        //第一个
        iv_home_prosales_sale_icon_first = ViewHolderUtil.get(convertView, R.id.iv_home_prosales_sale_icon_first);
        iv_home_prosales_return_icon_first = ViewHolderUtil.get(convertView, R.id.iv_home_prosales_return_icon_first);

        //第2个
        iv_home_prosales_sale_icon_second = ViewHolderUtil.get(convertView, R.id.iv_home_prosales_sale_icon_second);
        iv_home_prosales_return_icon_second = ViewHolderUtil.get(convertView, R.id.iv_home_prosales_return_icon_second);

        //第3个
        iv_home_prosales_sale_icon_third = ViewHolderUtil.get(convertView, R.id.iv_home_prosales_sale_icon_third);
        iv_home_prosales_return_icon_third = ViewHolderUtil.get(convertView, R.id.iv_home_prosales_return_icon_third);

        //第四个
        iv_home_prosales_sale_icon_four = ViewHolderUtil.get(convertView, R.id.iv_home_prosales_sale_icon_four);
        iv_home_prosales_return_icon_four = ViewHolderUtil.get(convertView, R.id.iv_home_prosales_return_icon_four);

    }

    @Override
    public void onClick(View v) {

        // The switch has only a default case, so every click returns at once.
        switch (v.getId()) {
            default:
                return;
        }

    }
}
