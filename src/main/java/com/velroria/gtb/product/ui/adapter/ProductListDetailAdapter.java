/*
 * Renders a product list in which each row shows an image, name, price text, an optional corner
 * badge and optional activity tags, plus an add button. getView locates the row's views into
 * shared fields, then fills them and wires the listeners, so findProViews must run before
 * initProDatas. Tapping add shows a progress dialog and asks the product controller for the shop's
 * detail list by shopId. On success it opens the add-to-cart dialog with the returned list.
 * Tapping the image opens a large-image dialog.
 */
package com.velroria.gtb.product.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.renralia.gtb.base.adapter.ViewHolderUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.velroria.gtb.R;
import com.velroria.gtb.api.GtbAPICallBack;
import com.velroria.gtb.model.entity.product.ShopAttribute;
import com.velroria.gtb.model.request.product.GetProductDetailListPara;
import com.velroria.gtb.product.ProductCreator;
import com.velroria.gtb.utils.BitmapUtil;
import com.velroria.gtb.view.CustomBigImgDialog;
import com.velroria.gtb.view.NoDoubleClickListener;
import com.velroria.gtb.view.ProActivityIconListView;
import com.velroria.gtb.view.ProAddToCartDialog;
import com.velroria.gtb.view.SimpleProgressDialog;

import java.util.List;

public class ProductListDetailAdapter extends BaseAdapter {

    private Context context;
    /**
     * Held by reference, not copied; null counts as an empty list.
     */
    private List<ShopAttribute> items;

    /**
     * Views of the row being bound; every getView overwrites them, so they refer to the current
     * row only during that call.
     */
    private ImageView iv_product_detail_logo;
    private ImageView iv_classify_return;
    private ImageView iv_classify_sales;
    private TextView product_detail_name;
    private TextView product_detail_price;
    private Button btn_pro_Detail_add;
    private View ll_proDetail_layout;
    private ProActivityIconListView product_detail_activity_tag;
    private ImageView iv_product_detail_activityLogo;

    public ProductListDetailAdapter(Context context){
        this.context = context;
    }

    public void trasforData(List<ShopAttribute> items){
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if(convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.view_product_detail_item,parent,false);
        }
        findProViews(position,convertView);
        initProDatas(position,convertView);
        return convertView;
    }

    /**
     * Public, so a caller binding rows itself must call this before initProDatas for the same
     * view.
     */
    public void findProViews(int position ,View convertView){
        iv_product_detail_logo = ViewHolderUtil.get(convertView, R.id.iv_product_detail_logo);
        product_detail_activity_tag = ViewHolderUtil.get(convertView,R.id.product_detail_activity_tag);
        product_detail_name = ViewHolderUtil.get(convertView, R.id.product_detail_name);
        product_detail_price = ViewHolderUtil.get(convertView, R.id.product_detail_price);
        btn_pro_Detail_add = ViewHolderUtil.get(convertView,R.id.btn_product_detail_num_adding);
        ll_proDetail_layout = ViewHolderUtil.get(convertView,R.id.ll_proDetail_layout);
        iv_product_detail_activityLogo = ViewHolderUtil.get(convertView,R.id.iv_product_detail_activityLogo);
    }

    public void initProDatas(int position,View convertView)
    {
        // Declared final so the listeners set in initListener act on this row's item even after
        // the shared view fields move on to another row.
        final ShopAttribute shopAttribute = items.get(position);
        ImageLoader.getInstance().displayImage(shopAttribute.img, iv_product_detail_logo, BitmapUtil.setConfigOfBitmap(context));
        product_detail_name.setText(shopAttribute.name);
        product_detail_price.setText(shopAttribute.priceDes);
        // The badge shows only when topConnerImg is non-null and non-empty; otherwise GONE hides
        // it, which also clears a badge left by a recycled row.
        if(shopAttribute.topConnerImg != null && !shopAttribute.topConnerImg.equals("")){
            iv_product_detail_activityLogo.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(shopAttribute.topConnerImg,iv_product_detail_activityLogo,BitmapUtil.setConfigOfBitmap(context));
        } else {
            iv_product_detail_activityLogo.setVisibility(View.GONE);
        }
        // Tags show only for a non-empty activityList; a null or empty list hides the tag view so
        // it takes no space.
        if(shopAttribute.activityList != null && shopAttribute.activityList.size() != 0){
            product_detail_activity_tag.setVisibility(View.VISIBLE);
            product_detail_activity_tag.setTags(shopAttribute.activityList, context);
        } else {
            product_detail_activity_tag.setVisibility(View.GONE);
        }
        initListener(shopAttribute);
    }

    /**
     * Listeners are replaced on every bind so a recycled row acts on the item it now shows.
     */
    private void initListener(final ShopAttribute shopAttribute){
        btn_pro_Detail_add.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                requestProDetail(shopAttribute);
            }
        });

        // The dialog is given bigPic, a separate field from the img shown in the row.
        iv_product_detail_logo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //创建大图弹窗
                CustomBigImgDialog.createDialog(context).initDialog(context, shopAttribute.bigPic);
            }
        });
    }

    /**
     * The progress dialog is shown before the request starts, and only shopId is copied from the
     * row into the request. Failure and empty results only run the base callback's handling.
     */
    private void requestProDetail(ShopAttribute shopAttribute){
        SimpleProgressDialog.show(context);
        GetProductDetailListPara request = new GetProductDetailListPara();
        request.shopId = shopAttribute.shopId;
        ProductCreator.getProductController().getProductDetailList(request, new GtbAPICallBack() {
            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                // The response is cast to a raw List without a check, so this request's success
                // data is expected to be a List.
                ProAddToCartDialog.getInstance().showAddToCartDialog(context,(List)data);
            }

            @Override
            public void onFailed(Object data) {
                super.onFailed(data);
            }

            @Override
            public void onNoneResult() {
                super.onNoneResult();
            }
        });
    }
}
