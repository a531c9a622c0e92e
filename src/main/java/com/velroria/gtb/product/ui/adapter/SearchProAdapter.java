/*
 * Lists ShopAttribute search results with an image, a brand and type line, name, price, an
 * optional corner badge and activity tags. trasforData replaces the list and refreshes. getView
 * inflates or reuses a row, findProViews rebinds the shared view fields to it, and initProDatas
 * fills them and attaches listeners that capture that row's ShopAttribute. Pressing the add button
 * stores a converted product detail on the product controller, then fetches the shop's detail list
 * and opens an add-to-cart dialog with it. Tapping the image opens a full-size picture dialog.
 */
package com.velroria.gtb.product.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renralia.gtb.base.adapter.ViewHolderUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.velroria.gtb.R;
import com.velroria.gtb.api.GtbAPICallBack;
import com.velroria.gtb.model.entity.product.ShopAttribute;
import com.velroria.gtb.model.request.product.GetProductDetailListPara;
import com.velroria.gtb.product.ProductCreator;
import com.velroria.gtb.product.common.ModelHelper;
import com.velroria.gtb.utils.BitmapUtil;
import com.velroria.gtb.utils.ViewTextUtils;
import com.velroria.gtb.view.CustomBigImgDialog;
import com.velroria.gtb.view.NoDoubleClickListener;
import com.velroria.gtb.view.ProActivityIconListView;
import com.velroria.gtb.view.ProAddToCartDialog;
import com.velroria.gtb.view.SimpleProgressDialog;

import java.util.List;

public class SearchProAdapter extends BaseAdapter {

    /**
     * Shared per-row view fields, reassigned each time a row is bound, so they describe only the
     * row bound last.
     */
    private ImageView iv_product_detail_logo, iv_classify_return, iv_product_detail_activityLogo;
    private TextView product_detail_name, product_detail_type, product_detail_price;
    private ImageView iv_classify_sales;
    private LinearLayout ll_searchPro_layout;
    private Button btn_pro_Detail_add;
    private ProActivityIconListView product_detail_activity_tag;

    private Context context;
    private List<ShopAttribute> items;

    public SearchProAdapter(Context context) {
        this.context = context;
    }

    public void trasforData(List<ShopAttribute> obj) {
        this.items = obj;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (null == convertView)
            convertView = LayoutInflater.from(context)
                    .inflate(R.layout.view_search_pro_item, parent, false);
        // findProViews must come before initProDatas, which writes into the fields that
        // findProViews sets.
        findProViews(position, convertView);
        initProDatas(position, convertView);
        return convertView;
    }

    public void findProViews(int position, View convertView) {
        iv_product_detail_logo = ViewHolderUtil.get(convertView, R.id.iv_product_detail_logo);
        product_detail_name = ViewHolderUtil.get(convertView, R.id.product_detail_name);
        product_detail_price = ViewHolderUtil.get(convertView, R.id.product_detail_price);
        // This field is bound to the btn_product_detail_num_adding view.
        btn_pro_Detail_add = ViewHolderUtil.get(convertView, R.id.btn_product_detail_num_adding);
        product_detail_type = ViewHolderUtil.get(convertView, R.id.product_detail_type);
        product_detail_activity_tag = ViewHolderUtil.get(convertView, R.id.product_detail_activity_tag);
        ll_searchPro_layout = ViewHolderUtil.get(convertView, R.id.ll_searchPro_layout);
        iv_product_detail_activityLogo = ViewHolderUtil.get(convertView, R.id.iv_product_detail_activityLogo);
    }


    public void initProDatas(int position, View convertView) {
        final ShopAttribute shopAttribute = items.get(position);
        ImageLoader.getInstance().displayImage(shopAttribute.img, iv_product_detail_logo, BitmapUtil.setConfigOfBitmap(context));
        // Brand and type are joined with a full-width semicolon, so brand A and type B give A；B.
        ViewTextUtils.setText(product_detail_type, shopAttribute.brandName + "；" + shopAttribute.typeName);
        ViewTextUtils.setText(product_detail_name, shopAttribute.name);
        ViewTextUtils.setText(product_detail_price, shopAttribute.priceDes);
        // A null or empty corner image hides the badge. Otherwise the badge is shown and loaded,
        // so a recycled row never keeps an old badge.
        if (shopAttribute.topConnerImg != null && !shopAttribute.topConnerImg.equals("")) {
            iv_product_detail_activityLogo.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(shopAttribute.topConnerImg, iv_product_detail_activityLogo, BitmapUtil.setConfigOfBitmap(context));
        } else {
            iv_product_detail_activityLogo.setVisibility(View.GONE);
        }

        // Tags follow the same rule: a null or empty list hides the tag view.
        if (shopAttribute.activityList != null && shopAttribute.activityList.size() != 0) {
            product_detail_activity_tag.setVisibility(View.VISIBLE);
            product_detail_activity_tag.setTags(shopAttribute.activityList, context);
        } else {
            product_detail_activity_tag.setVisibility(View.GONE);
        }

        initListener(shopAttribute);
    }


    private void initListener(final ShopAttribute shopAttribute) {
        // NoDoubleClickListener routes clicks to onNoDoubleClick. The converted detail is stored
        // on the controller before the request is sent.
        btn_pro_Detail_add.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                ProductCreator.getProductController().setProductListDetail(ModelHelper.switchShopActtributeT0ProductDetail(shopAttribute));
                requestProDetail(shopAttribute);
            }
        });
        // The dialog gets bigPic, not img, so the full-screen view loads its own picture address.
        iv_product_detail_logo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //全屏显示图片
                CustomBigImgDialog.createDialog(context).initDialog(context, shopAttribute.bigPic);
            }
        });
    }

    /**
     * Shows the progress dialog and asks for the detail list of the item's shopId. On success the
     * result, cast to a raw List, goes to the add-to-cart dialog. Failure and empty results only
     * call the base callbacks.
     */
    private void requestProDetail(ShopAttribute shopAttribute) {
        SimpleProgressDialog.show(context);
        GetProductDetailListPara productDetailListPara = new GetProductDetailListPara();
        productDetailListPara.shopId = shopAttribute.shopId;
        ProductCreator.getProductController().getProductDetailList(productDetailListPara, new GtbAPICallBack() {
            @Override
            public void onSuccess(Object dataList) {
                super.onSuccess(dataList);
                ProAddToCartDialog.getInstance().showAddToCartDialog(context, (List) dataList);
            }

            @Override
            public void onFailed(Object res) {
                super.onFailed(res);
            }

            @Override
            public void onNoneResult() {
                super.onNoneResult();
            }
        });
    }

}
