/*
 * Lists the user's collected products with image, brand and name, price text, corner badge and
 * activity tags. An edit mode shows a check box on each row for choosing items to delete.
 * trasforData loads a list and resets the selection, setIsOnDelete switches edit mode, and
 * setsCheckedAll and childPressed change the checked flags. The initProDatas step in getView then
 * brings deleteList and shopAttributes in line with those flags on each bind, and updataData drops
 * the collected deleteList items from the shown list. Outside edit mode a row tap opens the
 * product detail; the image opens a large view, and the add button fetches the product's detail
 * list for an add-to-cart dialog.
 */
package com.velroria.gtb.product.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.renralia.gtb.base.adapter.ViewHolderUtil;
import com.renralia.gtb.base.utils.ViewUtils;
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

import java.util.ArrayList;
import java.util.List;

/**
 * 收藏商品
 */
public class CollectProDetailAdapter extends BaseAdapter {
    private boolean isOnDelete;//编辑状态true
    private List<ShopAttribute> items;         //数据
    private Context context;                    //activity上下文

    private ImageView iv_product_detail_logo;//商品照片
    private ProActivityIconListView product_detail_activity_tag;//活动标签
    private TextView product_detail_name;       //商品名字
    private TextView product_detail_price;
    private Button btn_pro_Detail_add;         //添加数量
    private boolean isAllChecked;                //true 全选
    private View ll_proDetail_layout;            //整体商品
    /**
     * Checked items chosen for deletion; created in trasforData and kept in step with the checked
     * flags as rows are bound.
     */
    private List<ShopAttribute> deleteList;
    /**
     * Added to and removed from together with deleteList; initProDatas tests membership against
     * it.
     */
    private List<ShopAttribute> shopAttributes;
    private ImageView iv_product_detail_activityLogo;       //商品左上角标签
    public IsDeleteAllListenner deleteAllListenner;
    private CheckBox collect_item_check;                        //单选框
    private ImageView iv_classify_return;
    private ImageView iv_classify_sales;

    public CollectProDetailAdapter(Context context) {
        this.context = context;
    }

    /**
     * 设置数据
     *
     * @param shopAttributes
     */
    public void trasforData(List<ShopAttribute> shopAttributes) {
        // Must run before setIsOnDelete, setsCheckedAll or updataData, which use the deleteList
        // and shopAttributes lists created here.
        isAllChecked = false;
        isOnDelete = false;
        // The caller's list is held by reference, so updataData removes from that same list.
        items = shopAttributes;
        deleteList = new ArrayList<>();
        // Checked flags already set on the incoming items are not cleared here, so when those rows
        // are bound they are added back to both lists.
        this.shopAttributes = new ArrayList<>();
        notifyDataSetChanged();
    }

    /**
     * 更新数据
     */
    public void updataData() {

        for (int i = 0; i < deleteList.size(); i++) {
            // Relies on ShopAttribute equality, removing one matching element for each deleteList
            // entry.
            if (items.contains(deleteList.get(i)))
                items.remove(deleteList.get(i));
        }

        // Clearing afterwards means a second call removes nothing more.
        deleteList.clear();
        notifyDataSetChanged();
    }

    /**
     * 全选/全不选
     */
    public void setsCheckedAll() {
        if (items == null || items.size() == 0) {
            return;
        }
        // Toggles, so two calls return to all unchecked; both lists are rebuilt from scratch
        // rather than patched.
        isAllChecked = !isAllChecked;
        deleteList.clear();
        shopAttributes.clear();
        if (isAllChecked) {//全选
            // Both lists get every item at once, so they already match the flags before the
            // redraw.
            deleteList.addAll(items);
            shopAttributes.addAll(items);
            for (int i = 0; i < items.size(); i++) {
                items.get(i).checked = true;
            }
        } else {                            //全不选
            for (int i = 0; i < items.size(); i++) {
                items.get(i).checked = false;
            }
        }

        notifyDataSetChanged();
    }

    /**
     * 是否是编辑状态，用于隐藏显示checkBox
     *
     * @param isOnDelete
     */
    public void setIsOnDelete(boolean isOnDelete) {
        // Entering or leaving edit mode clears the flags and select-all state; deleteList must
        // exist, so trasforData has to have run.
        this.isOnDelete = isOnDelete;
        deleteList.clear();
        for (int i = 0; i < items.size(); i++) {
            items.get(i).checked = false;
        }
        isAllChecked = false;
        notifyDataSetChanged();
    }

    /**
     * Returns the live list, so later binds and taps change what the caller holds.
     */
    public List<ShopAttribute> getdeleteList() {
        return deleteList;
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
            convertView = LayoutInflater.from(context).inflate(R.layout.view_collect_detail_item, parent, false);
        }
        findProViews(position, convertView);
        initProDatas(position, convertView);
        return convertView;
    }

    /**
     * findViewById
     *
     * @param position
     * @param view
     */
    public void findProViews(int position, View view) {
        iv_product_detail_logo = ViewHolderUtil.get(view, R.id.iv_product_detail_logo);
        product_detail_activity_tag = ViewHolderUtil.get(view, R.id.product_detail_activity_tag);
        product_detail_name = ViewHolderUtil.get(view, R.id.product_detail_name);
        product_detail_price = ViewHolderUtil.get(view, R.id.product_detail_price);
        btn_pro_Detail_add = ViewHolderUtil.get(view, R.id.btn_product_detail_num_adding);
        ll_proDetail_layout = ViewHolderUtil.get(view, R.id.ll_proDetail_layout);
        iv_product_detail_activityLogo = ViewHolderUtil.get(view, R.id.iv_product_detail_activityLogo);
        collect_item_check = ViewHolderUtil.get(view, R.id.collect_item_check);


    }

    /**
     * 赋值
     *
     * @param position
     * @param view
     */
    public void initProDatas(int position, final View view) {

        final ShopAttribute shopAttribute = items.get(position);
        // Loads the product image into the reused ImageView with display options from BitmapUtil.
        ImageLoader.getInstance().displayImage(shopAttribute.img, iv_product_detail_logo, BitmapUtil.setConfigOfBitmap(context));
        // Joins brand and name with a double dash, for example B——N.
        product_detail_name.setText(shopAttribute.brandName + "——" + shopAttribute.name);
        product_detail_price.setText(shopAttribute.priceDes);

        // A null or empty corner image hides the badge; setting GONE explicitly stops a recycled
        // row from keeping the previous product's badge.
        if (shopAttribute.topConnerImg != null && !shopAttribute.topConnerImg.equals("")) {
            iv_product_detail_activityLogo.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(shopAttribute.topConnerImg, iv_product_detail_activityLogo, BitmapUtil.setConfigOfBitmap(context));
        } else {
            iv_product_detail_activityLogo.setVisibility(View.GONE);
        }

        // Same rule for tags: a null or empty activity list hides the tag view.
        if (shopAttribute.activityList != null && shopAttribute.activityList.size() != 0) {
            product_detail_activity_tag.setVisibility(View.VISIBLE);
            product_detail_activity_tag.setTags(shopAttribute.activityList, context);
        } else {
            product_detail_activity_tag.setVisibility(View.GONE);
        }
        // Each bind lines the lists up with the flag: a checked item is added once, with contains
        // preventing duplicates on rebind, and an unchecked item is removed.
        if (shopAttribute.checked) {//如果本条数据被选中
            if (!shopAttributes.contains(shopAttribute)) {
                shopAttributes.add(shopAttribute);
                deleteList.add(shopAttribute);
            }
            collect_item_check.setChecked(true);
        } else {
            if (shopAttributes.contains(shopAttribute)) {
                shopAttributes.remove(shopAttribute);
                deleteList.remove(shopAttribute);
            }
            collect_item_check.setChecked(false);
        }

        if (isOnDelete) {                   //是编辑状态  显示
            ViewUtils.setViewVisibility(collect_item_check, true);
        } else {                             //非编辑状态  隐藏
            ViewUtils.setViewGone(collect_item_check);
        }
        // Reports the select-all state on every bind, so the listener is called once per row
        // drawn.
        if (deleteAllListenner != null) {
            deleteAllListenner.isDeleteAll(isAllChecked);             //全选状态
        }

        // Listeners are set again on every bind because a recycled row now stands for a different
        // item and position.
        initListener(shopAttribute, position);
    }

    /**
     * 设置点击监听
     *
     * @param shopAttribute
     * @param position
     */
    private void initListener(final ShopAttribute shopAttribute, final int position) {
        //点击加号
        btn_pro_Detail_add.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                requestProDetail(shopAttribute);
            }
        });
        //查看大图
        iv_product_detail_logo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The large-image dialog shows bigPic, not the list thumbnail img.
                CustomBigImgDialog.createDialog(context).initDialog(context, shopAttribute.bigPic);
            }
        });
        //详情
        ll_proDetail_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In edit mode row taps do nothing, so selection happens only through the
                // CheckBox.
                if (!isOnDelete) {
                    // The shop id is stored on the controller before the detail flow starts, since
                    // enterProDetail receives only the context.
                    ProductCreator.getProductController().setProShopId(shopAttribute.shopId);
                    ProductCreator.getProductFlow().enterProDetail(context);
                }
            }
        });

        collect_item_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                childPressed(shopAttribute, position);
            }
        });
    }

    private void childPressed(ShopAttribute shopAttribute, int position) {
        // Flips the flag only; deleteList catches up when the redraw binds the row again.
        shopAttribute.checked = !shopAttribute.checked;
        // isAllChecked ends true only when every item is checked, stopping at the first unchecked
        // one; flags true, false, true give false at the second item, and an empty list keeps the
        // old value.
        for (int i = 0; i < items.size(); i++) {
            if (!items.get(i).checked) {
                isAllChecked = false;
                break;
            } else {
                isAllChecked = true;
            }
        }
        notifyDataSetChanged();
    }

    /**
     * 请求商品详情列表并弹出加入购物车对话框
     *
     * @param shopAttribute
     */
    private void requestProDetail(final ShopAttribute shopAttribute) {
        // Shows a progress dialog, then requests this product's detail list by shopId.
        SimpleProgressDialog.show(context);

        GetProductDetailListPara getProductDetailListPara = new GetProductDetailListPara();
        getProductDetailListPara.shopId = shopAttribute.shopId;
        ProductCreator.getProductController().getProductDetailList(getProductDetailListPara, new GtbAPICallBack() {
            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                // The result is passed as a raw List to the shared add-to-cart dialog.
                ProAddToCartDialog.getInstance().showAddToCartDialog(context, (List) data);
            }

            @Override
            public void onFailed(Object error) {
                // Failure and empty results get only the handling in GtbAPICallBack itself.
                super.onFailed(error);
            }

            @Override
            public void onNoneResult() {
                super.onNoneResult();
            }
        });
    }

    public interface IsDeleteAllListenner {
        void isDeleteAll(boolean isDeleteAll);
    }

    public void setDeleteAllListenner(IsDeleteAllListenner deleteAllListenner) {
        this.deleteAllListenner = deleteAllListenner;
    }
}
