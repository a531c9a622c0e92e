/*
 * Lists ShopAttribute items. Each row shows an image, a name and priceDes, and has an add button.
 * A tap on the add button stores the item in the product controller, converts it to a
 * ProductDetail through ModelHelper, and opens the add-to-cart dialog with the controller's
 * getSingleProDetails. A tap on the image opens the big picture. The widget fields are shared by
 * all rows and hold only the row being bound.
 */
package com.velroria.gtb.product.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.renralia.gtb.base.adapter.ViewHolderUtil;
import com.velroria.gtb.R;
import com.velroria.gtb.api.RequestUtil;
import com.velroria.gtb.model.entity.product.ShopAttribute;
import com.velroria.gtb.product.ProductCreator;
import com.velroria.gtb.product.common.ModelHelper;
import com.velroria.gtb.view.CustomBigImgDialog;
import com.velroria.gtb.view.NoDoubleClickListener;
import com.velroria.gtb.view.ProAddToCartDialog;

import java.util.List;

public class ProductDetailAdapter extends BaseAdapter {
    private Context context;
    /**
     * Holds the caller's list as given; null is shown as an empty list.
     */
    private List<ShopAttribute> items;
    private NetworkImageView iv_product_detail_logo;
    private TextView product_detail_name;
    private TextView product_detail_price;
    private Button btn_pro_Detail_add;

    public ProductDetailAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the reference itself, so later changes to the caller's list appear after the next
     * refresh.
     */
    public void trasforData(List<ShopAttribute> shopAttributes) {
        items = shopAttributes;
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
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.view_product_detail_item, parent, false);
        }
        findProViews(position, convertView);
        initProDatas(position, convertView);
        return convertView;
    }

    public void findProViews(int position, View convertView) {
        // These fields are overwritten on every bind and are used straight away by initProDatas.
        iv_product_detail_logo = ViewHolderUtil.get(convertView, R.id.iv_product_detail_logo);
        product_detail_name = ViewHolderUtil.get(convertView, R.id.product_detail_name);
        product_detail_price = ViewHolderUtil.get(convertView, R.id.product_detail_price);
        btn_pro_Detail_add = ViewHolderUtil.get(convertView, R.id.btn_product_detail_num_adding);
    }

    public void initProDatas(int position, View convertView) {
        final ShopAttribute item = items.get(position);
        RequestUtil.getInstance().loadImage(iv_product_detail_logo, item.img);
        product_detail_name.setText(item.name);
        // The price label shows priceDes.
        product_detail_price.setText(item.priceDes);
        initListener(item);
    }

    private void initListener(final ShopAttribute shopAttribute) {
        btn_pro_Detail_add.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Both setters run before the dialog is opened, because the dialog's data is read
                // from the controller only after these calls.
                ProductCreator.getProductController().setShopAttribute(shopAttribute);
                ProductCreator.getProductController().setProductListDetail(ModelHelper.switchShopActtributeT0ProductDetail(shopAttribute));
                ProAddToCartDialog.getInstance().showAddToCartDialog(context, ProductCreator.getProductController().getSingleProDetails());
            }
        });
        iv_product_detail_logo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is rebound per row, so a recycled row opens the bigPic of its
                // current item.
                CustomBigImgDialog.createDialog(context).initDialog(context, shopAttribute.bigPic);
            }
        });
    }
}
