/*
 * Feeds a ListView that shows the current shopping cart as one flat list of rows, built from the
 * cart held by ProductCreator's product controller. For each type-and-brand group there is a
 * header row, then each product row followed by an activity row when that product has activities,
 * then an expired row when the group's hasExpired is "0". trasforData() builds the rows together
 * with the shared collections cartProducts, cartTypeBrands and proExpiredList. groupPressed,
 * childPressed, setsCheckedAll and setIsOnDelete then flip childChecked and groupChecked on those
 * same model objects and keep deleteList and payList in step. Deleting one product starts at the
 * delete dialog, which puts the product in deleteItemList and calls the ItemRequestCartListener;
 * trasforData() takes its deletion branch only after setIsDeleteItem(true), and quantity edits go
 * to the server through requestAddCart before being mirrored into the row.
 */
package com.velroria.gtb.product.ui.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renralia.gtb.api.BaseResult;
import com.renralia.gtb.base.LocalBroadcasts;
import com.renralia.gtb.base.adapter.ViewHolderUtil;
import com.renralia.gtb.base.utils.JsonUtils;
import com.renralia.gtb.base.utils.StringUtils;
import com.renralia.gtb.base.utils.ToastUtils;
import com.renralia.gtb.base.utils.ViewUtils;
import com.renralia.gtb.customui.dialog.CustomDialogBuilder;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.velroria.gtb.R;
import com.velroria.gtb.api.GtbAPICallBack;
import com.velroria.gtb.model.entity.cart.CartEntity;
import com.velroria.gtb.model.entity.cart.CartProduct;
import com.velroria.gtb.model.entity.product.AddCartModel;
import com.velroria.gtb.model.entity.product.ProParamsModel;
import com.velroria.gtb.model.request.cart.CartAddPara;
import com.velroria.gtb.product.ProductCreator;
import com.velroria.gtb.utils.BitmapUtil;
import com.velroria.gtb.utils.StringHelper;
import com.velroria.gtb.utils.ViewTextUtils;
import com.velroria.gtb.view.CustomBigImgDialog;
import com.velroria.gtb.view.CustomFixProduceNumDialog;
import com.velroria.gtb.view.NoScrollListView;
import com.velroria.gtb.view.SimpleProgressDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CartCurrentAdapter extends BaseAdapter {
    /** 刷新时回调全选状态 */
    public IsDeleteAllListenner deleteAllListenner;
    /**
     * Called when the user confirms the dialog opened from an expired row; nothing happens on
     * confirm while it is null.
     */
    private ItemClearExpiredListener itemClearExpiredListener;
    /**
     * Invoked without a null check after the delete dialog's confirm has put the product into
     * deleteItemList, so it has to be set before any product row can be deleted.
     */
    private ItemRequestCartListener itemRequestCartListener;
    /**
     * getTotalValue() is invoked on every product-row bind without a null check, so this must be
     * set before the list shows any product.
     */
    private GetTotalNumListener getTotalNumListener;
    /**
     * Group headers that survive deletions: recreated by trasforData() on a normal refresh, and
     * pruned in its deletion branch when a group loses its last product.
     */
    private List<CartEntity.CartTypeBrand> cartTypeBrands;
    /**
     * Cart last read from the product controller; getCount() reports 0 while it is null or has no
     * groups, whatever datas still holds.
     */
    private CartEntity cartEntity;
    /**
     * Each CartData's dataType tells which object its cartDetail holds: a group header, a product,
     * an activity list, or null for an expired row.
     */
    private List<CartData> datas; // 展示数据
    /**
     * Every product of every group in cart order; getCartNum, getCartPrice, isHasDifferentBrand
     * and judgeDifferentColer walk this list rather than datas.
     */
    private List<CartProduct> cartProducts;
    // 进入编辑模式
    private boolean isOnDelete = false;
    // 某个Item是否删除
    private boolean isDeleteItem;
    /**
     * Recomputed after each check change as true when no product row in datas is unchecked; handed
     * to IsDeleteAllListenner on every header and product bind.
     */
    private boolean isAllChecked = false;
    /**
     * Products currently checked; kept alongside payList, but setIsOnDelete clears only this list.
     */
    private List<CartProduct> deleteList; // 删除数据
    /**
     * Checked products that count toward the price; setsCheckedAll puts in it only products whose
     * isOnSale is "0".
     */
    private List<CartProduct> payList;//计价的bean
    /**
     * Groups whose hasExpired is "0", recreated together with cartTypeBrands on a normal refresh.
     */
    private List<CartEntity.CartTypeBrand> proExpiredList;


    /**
     * This field and the two view fields below belong to the activity row bound most recently;
     * findProActivityViews overwrites them on every bind, so they match only the row currently
     * being bound.
     */
    private LinearLayout ll_cart_current_return; // 购物车活动图片整体区域
    private ProAddToCartActivityAdapter proAddToCartActivityAdapter;
    private NoScrollListView cart_current_activity_iconList;

    private TextView tv_cart_current_spread_icon;

    /**
     * Button of the expired row bound most recently, set by findProExpiredViews just before
     * initProExpiredDatas attaches its listener.
     */
    private Button btn_item_cart_current_expired;
    /**
     * Holds the single product queued by the delete dialog; trasforData()'s deletion branch reads
     * its first element and clears it when done.
     */
    private List<CartProduct> deleteItemList; // 删除单个商品的数据
    public Context mContext;
    private String editContent;
    /**
     * The quantity dialog last opened; checked so that a second tap while it is showing opens
     * nothing.
     */
    private CustomFixProduceNumDialog dilog;


    /**
     * Selects trasforData()'s branch: true makes the next call drop the product in deleteItemList
     * from the kept collections instead of rebuilding them, and that branch sets it back to false
     * at its end.
     */
    public void setIsDeleteItem(boolean isDeleteItem) {
        this.isDeleteItem = isDeleteItem;
    }

    /**
     * Only stores the flag; no row is rechecked and no redraw is requested here.
     */
    public void setIsDeleteAll(boolean isAllChecked) {
        this.isAllChecked = isAllChecked;
    }


    /**
     * Starts with empty check and delete lists; datas, cartProducts and cartTypeBrands stay null
     * until trasforData() runs, so methods that walk them need that call first.
     */
    public CartCurrentAdapter(Context mContext) {
        this.mContext = mContext;
        this.deleteList = new ArrayList<>();
        this.payList = new ArrayList<>();
        this.deleteItemList = new ArrayList<>();
    }

    public List<CartProduct> getdeleteList() {
        return this.deleteList;
    }
    public List<CartProduct> getdeleteItemList() {
        return this.deleteItemList;
    }

    /**
     * Collects, in row order, the product rows of datas whose isOnSale is "1"; needs datas built
     * by trasforData().
     */
    public List<CartProduct> getExpiredList() {
        List<CartProduct> list  = new ArrayList<>();
        for (int i = 0; i < datas.size(); i++) {
            if(datas.get(i).cartDetail instanceof  CartProduct && ((CartProduct) datas.get(i).cartDetail).isOnSale.equals("1")){
                list.add(((CartProduct) datas.get(i).cartDetail));
            }
        }
        return list;
    }


    /**
     * Returns the live list held by the adapter, so later check changes show through it.
     */
    public List<CartProduct> getPayList(){
        return payList;
    }


    /**
     * 刷新或删除购物车中数据时，转换数据格式
     */
    public void trasforData() {
        // On a normal refresh it recreates cartProducts, cartTypeBrands and proExpiredList and
        // resets isAllChecked to false; in deletion mode it keeps those collections, removes the
        // product in deleteItemList and re-flattens what remains, so the remaining products keep
        // their check state.
        cartEntity = ProductCreator.getProductController().getCurrentCart();
        if (!isDeleteItem) {
            // 普通查询时重建集合
            cartProducts = new ArrayList<>();
            cartTypeBrands = new ArrayList<>();
            proExpiredList = new ArrayList<>();
        }
        // datas is always cleared first. With no cart the method calls notifyDataSetChanged()
        // and returns.
        if (datas == null) {
            datas = new ArrayList<>();
        }
        datas.clear();
        if (cartEntity == null) {
            notifyDataSetChanged();
            return;
        }

        if (cartEntity != null) {
            if (!isDeleteItem) {
                // 一般只在刷新的时候进来
                isAllChecked = false; // 刷新时默认全选为 false
                // The inner j loop flags products whose group shares its typeId with another
                // group: with groups (T1, brand A), (T1, brand B) and (T2, brand C), every product
                // in the first two gets discrictFlag true while T2 products keep the value they
                // arrived with.
                for (int i = 0; i < cartEntity.typeAndBrandList.size(); i++) {
                    for (int j = 0; j < cartEntity.typeAndBrandList.size(); j++) {
                        if (i != j && cartEntity.typeAndBrandList.get(i).typeId.equals(cartEntity.typeAndBrandList.get(j).typeId)) {
                            for (int k = 0; k < cartEntity.typeAndBrandList.get(i).cartDetailList.size(); k++) {
                                cartEntity.typeAndBrandList.get(i).cartDetailList.get(k).discrictFlag = true;
                            }
                        }
                    }
                    // Row order per group: the header, then each product followed by its activity
                    // row when it has activities, then one expired row when hasExpired is "0".
                    CartData data = new CartData(DataType_ProTypeAndBrand, cartEntity.typeAndBrandList.get(i));
                    datas.add(data);
                    cartTypeBrands.add(cartEntity.typeAndBrandList.get(i));
                    for (int j = 0; j < cartEntity.typeAndBrandList.get(i).cartDetailList.size(); j++) {
                        CartData data1 = new CartData(DataType_ProDetail, cartEntity.typeAndBrandList.get(i).cartDetailList.get(j));
                        datas.add(data1);
                        // 添加活动集合
                        if (cartEntity.typeAndBrandList.get(i).cartDetailList.get(j).activityList == null || cartEntity.typeAndBrandList.get(i).cartDetailList.get(j).activityList.size() == 0) {
                            cartEntity.typeAndBrandList.get(i).cartDetailList.get(j).viewFlag = true;
                        } else {
                            cartEntity.typeAndBrandList.get(i).cartDetailList.get(j).viewFlag = false;
                            CartData data2 = new CartData(DataType_ProActivity, cartEntity.typeAndBrandList.get(i).cartDetailList.get(j).activityList);
                            datas.add(data2);
                        }
                        cartProducts.add(cartEntity.typeAndBrandList.get(i).cartDetailList.get(j));
                    }
                    // 添加失效的 bean
                    if (cartEntity.typeAndBrandList.get(i).hasExpired.equals("0")) {
                        // The expired row carries no data; its view only offers to clear the
                        // expired products.
                        CartData data3 = new CartData(DataType_ProExpired, null);
                        datas.add(data3);
                        proExpiredList.add(cartEntity.typeAndBrandList.get(i));
                    }
                }
            } else {
                // 删除个别商品时
                //删除商品后data的数据如果有变化，则adapter的数据需改变
                //其它的三个集合的数据其实也是需要变化的，此处只讨论adapter的情况，其它集合只做删除操作
                try {
                    // This branch works on element 0 of deleteItemList, filled by the delete
                    // dialog; any exception thrown here is caught by the empty handler below,
                    // which skips the remaining steps, including the reset of isDeleteItem.
                    if (cartProducts.contains(getdeleteItemList().get(0))){ //删除cartProducts中的商品
                        cartProducts.remove(getdeleteItemList().get(0));
                    }
                    // isCurrentTypeNotSelected stays true when no remaining product shares the
                    // deleted one's typeId and brandId; groupChecked stays true when every
                    // remaining product of that group is checked, and also when none remain.
                    boolean isCurrentTypeNotSelected = true;
                    boolean groupChecked = true;
                    //判断当前有没有同品牌同运营类型的其它商品
                    for (int j = 0; j < cartProducts.size(); j++) {
                        if (cartProducts.get(j).typeId.equals(getdeleteItemList().get(0).typeId)
                                && cartProducts.get(j).brandId.equals(getdeleteItemList().get(0).brandId)) {
                            isCurrentTypeNotSelected = false;
                            break;
                        }
                    }

                    //判断同品牌同运营类型的其它商品有没有被勾选上
                    for (int j = 0; j < cartProducts.size(); j++) {
                        if (cartProducts.get(j).typeId.equals(getdeleteItemList().get(0).typeId)
                                && cartProducts.get(j).brandId.equals(getdeleteItemList().get(0).brandId)) {
                            if (!cartProducts.get(j).childChecked) { //没选中则group不需要选中
                                groupChecked = false;
                                break;
                            }
                        }
                    }
                    //表示同品牌同运营类型的其它商品都勾选上了，group应该选中
                    if (groupChecked) {
                        for (int j = 0; j < cartTypeBrands.size(); j++) {
                            if (cartTypeBrands.get(j).typeId.equals(getdeleteItemList().get(0).typeId)
                                    && cartTypeBrands.get(j).brandId.equals(getdeleteItemList().get(0).brandId)) {
                                cartTypeBrands.get(j).groupChecked = true;
                            }
                        }
                    }


                    // The header is dropped only when its group is now empty, so that group's
                    // header row disappears from the rebuilt list.
                    if (isCurrentTypeNotSelected) { //表示当前商品没有同品牌同运营类型的其他商品
                        for (int j = 0; j < cartTypeBrands.size(); j++) {
                            if (cartTypeBrands.get(j).typeId.equals(getdeleteItemList().get(0).typeId)
                                    && cartTypeBrands.get(j).brandId.equals(getdeleteItemList().get(0).brandId)) {
                                cartTypeBrands.remove(j);
                            }
                        }
                    }

                    // Re-flattens by walking the cart entity's groups in order, emitting headers
                    // still in cartTypeBrands (matched by typeId and brandId) and products still
                    // in cartProducts (matched by goodsId); discrictFlag is cleared on each
                    // emitted product and set again by the typeId pass below.
                    for (int z = 0; z < cartEntity.typeAndBrandList.size(); z++) {
                        for (int y = 0; y < cartTypeBrands.size(); y++) {
                            if (cartEntity.typeAndBrandList.get(z).typeId.equals(cartTypeBrands.get(y).typeId)
                                    && cartEntity.typeAndBrandList.get(z).brandId.equals(cartTypeBrands.get(y).brandId)) {
                                CartData data = new CartData(DataType_ProTypeAndBrand, cartTypeBrands.get(y));
                                datas.add(data);
                            }
                        }
                        for (int j = 0; j < cartEntity.typeAndBrandList.get(z).cartDetailList.size(); j++) {
                            for (int m = 0; m < cartProducts.size(); m++) {
                                if (cartEntity.typeAndBrandList.get(z).cartDetailList.get(j).goodsId.equals(cartProducts.get(m).goodsId)) {
                                    cartProducts.get(m).discrictFlag = false;
                                    CartData data3 = new CartData(DataType_ProDetail, cartProducts.get(m));
                                    datas.add(data3);
                                }
                            }
                            // 添加活动集合
                            if (cartEntity.typeAndBrandList.get(z).cartDetailList.get(j).activityList == null || cartEntity.typeAndBrandList.get(z).cartDetailList.get(j).activityList.size() == 0) {
                                cartEntity.typeAndBrandList.get(z).cartDetailList.get(j).viewFlag = true;
                            } else {
                                cartEntity.typeAndBrandList.get(z).cartDetailList.get(j).viewFlag = false;
                                CartData data9 = new CartData(DataType_ProActivity, cartEntity.typeAndBrandList.get(z).cartDetailList.get(j).activityList);
                                datas.add(data9);
                            }
                        }
                        // 添加失效的 bean
                        if (cartEntity.typeAndBrandList.get(z).hasExpired.equals("0")) {
                            CartData data4 = new CartData(DataType_ProExpired, null);
                            datas.add(data4);
                        }
                    }


                    // If any two remaining headers share a typeId, the products in those groups
                    // get discrictFlag = true.
                    for (int i = 0; i < cartTypeBrands.size(); i++) { //重新把同运营类型判断一遍
                        for (int j = 0; j < cartTypeBrands.size(); j++) {
                            if (i != j && cartTypeBrands.get(i).typeId.equals(cartTypeBrands.get(j).typeId)) {
                                for (int m = 0; m < cartProducts.size(); m++) {
                                    if (cartProducts.get(m).typeId.equals(cartTypeBrands.get(i).typeId)
                                            && cartProducts.get(m).brandId.equals(cartTypeBrands.get(i).brandId)) {
                                        cartProducts.get(m).discrictFlag = true;
                                    }
                                }
                            }
                        }
                    }

                    //删除勾选集合中的数据
                    if (deleteList != null && deleteList.size() != 0) {
                        for (int i = 0; i < deleteItemList.size(); i++) {
                            if (deleteList.contains(deleteItemList.get(i))) {
                                deleteList.remove(deleteItemList.get(i));
                            }
                        }
                    }
                    //计价集合中删除商品
                    if (payList != null && payList.size() != 0) {
                        for (int i = 0; i < deleteItemList.size(); i++) {
                            if (payList.contains(deleteItemList.get(i))) {
                                payList.remove(deleteItemList.get(i));
                            }
                        }
                    }
                    if (proExpiredList != null && proExpiredList.size() != 0) {
                        for (int i = 0; i < deleteItemList.size(); i++) {
                            if (proExpiredList.contains(deleteItemList.get(i))) {
                                proExpiredList.remove(deleteItemList.get(i));
                            }
                        }
                    }


                    // Example: rows [header, checked P1, unchecked P3] set true at the header and
                    // at P1, then false at P3 and stop; an empty datas leaves the previous value.
                    for (int i = 0; i < datas.size(); i++) {
                        if (datas.get(i).cartDetail instanceof CartProduct && !((CartProduct) datas.get(i).cartDetail).childChecked) {
                            isAllChecked = false;
                            break;
                        } else {
                            isAllChecked = true;
                        }
                    }

                    // Resetting here makes the next trasforData() call a normal refresh again.
                    isDeleteItem = false;
                    deleteItemList.clear();

                } catch (Exception e) {
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     *     把集合中数据转换成平铺数据（包括分组）
     */
    public void trasforData(boolean flag) {
        // Re-flattens the rows from the current cart using the existing cartTypeBrands and
        // cartProducts objects, so check states and flags stay as they are; unlike trasforData()
        // it neither recreates those collections nor resets isAllChecked or discrictFlag, and it
        // needs them built by an earlier trasforData() call.
        cartEntity = ProductCreator.getProductController().getCurrentCart();
        if (datas == null) {
            datas = new ArrayList<>();
        }
        datas.clear();
        if (cartEntity == null) {
            notifyDataSetChanged();
            return;
        }
        for (int i = 0; i < cartEntity.typeAndBrandList.size(); i++) {
            for (int j = 0; j < cartTypeBrands.size(); j++) {
                if (cartEntity.typeAndBrandList.get(i).typeId.equals(cartTypeBrands.get(j).typeId)
                        && cartEntity.typeAndBrandList.get(i).brandId.equals(cartTypeBrands.get(j).brandId)) {
                    CartData data = new CartData(DataType_ProTypeAndBrand, cartTypeBrands.get(j));
                    datas.add(data);
                }
            }
            for (int j = 0; j < cartEntity.typeAndBrandList.get(i).cartDetailList.size(); j++) {
                for (int m = 0; m < cartProducts.size(); m++) {
                    if (cartEntity.typeAndBrandList.get(i).cartDetailList.get(j).goodsId.equals(cartProducts.get(m).goodsId)) {
                        CartData data3 = new CartData(DataType_ProDetail, cartProducts.get(m));
                        datas.add(data3);
                    }
                }
                // 添加活动集合
                if (cartEntity.typeAndBrandList.get(i).cartDetailList.get(j).activityList == null || cartEntity.typeAndBrandList.get(i).cartDetailList.get(j).activityList.size() == 0) {
                    cartEntity.typeAndBrandList.get(i).cartDetailList.get(j).viewFlag = true;
                } else {
                    cartEntity.typeAndBrandList.get(i).cartDetailList.get(j).viewFlag = false;
                    CartData data9 = new CartData(DataType_ProActivity, cartEntity.typeAndBrandList.get(i).cartDetailList.get(j).activityList);
                    datas.add(data9);
                }
            }
            // 添加失效的 bean
            if (cartEntity.typeAndBrandList.get(i).hasExpired.equals("0")) {
                CartData data4 = new CartData(DataType_ProExpired, null);
                datas.add(data4);
            }
        }
        notifyDataSetChanged();

    }

    /**
     * Entering or leaving edit mode clears deleteList and unchecks every product and header;
     * payList is left as it is, and isAllChecked is reset only when there is at least one header.
     */
    public void setIsOnDelete(boolean bl) {
        this.isOnDelete = bl;
        // 恢复默认
        deleteList.clear();
        for (int i = 0; i < cartProducts.size(); i++) {
            cartProducts.get(i).childChecked = false;
        }
        if (cartTypeBrands != null && cartTypeBrands.size() != 0) {
            for (int i = 0; i < cartTypeBrands.size(); i++) {
                cartTypeBrands.get(i).groupChecked = false;
            }
            isAllChecked = false;
        }
        notifyDataSetChanged();
    }
    public boolean isOnDelete() {
        return isOnDelete;
    }



    /**
     * Toggles select-all. On select, only products whose isOnSale is "0" are checked and added to
     * both lists while the others are unchecked, yet every header is marked checked; on deselect
     * everything is unchecked and both lists stay empty. Nothing happens when the cart has no
     * products.
     */
    public void setsCheckedAll() {
        if (cartProducts == null || cartProducts.size() == 0) {
            return;
        } else {
            isAllChecked = !isAllChecked;
            deleteList.clear(); // 及时清楚备份
            payList.clear();//清空计价集合
            if (isAllChecked) {
                for (int i = 0; i < cartProducts.size(); i++) {
                    if(cartProducts.get(i).isOnSale.equals("0")){//已下架商品不能进入计价集合
                        cartProducts.get(i).childChecked = true;
                        deleteList.add(cartProducts.get(i));
                        payList.add(cartProducts.get(i));
                    }else{
                        cartProducts.get(i).childChecked = false;
                    }
                }
                if (cartTypeBrands != null && cartTypeBrands.size() != 0) {
                    for (int i = 0; i < cartTypeBrands.size(); i++) {
                        cartTypeBrands.get(i).groupChecked = true;
                    }
                }
            } else {
                for (int i = 0; i < cartProducts.size(); i++) {
                    cartProducts.get(i).childChecked = false;
                }
                if (cartTypeBrands != null && cartTypeBrands.size() != 0) {
                    for (int i = 0; i < cartTypeBrands.size(); i++) {
                        cartTypeBrands.get(i).groupChecked = false;
                    }
                }
            }
            // The "ACTION_REFRESH_DRAWBILL" local broadcast tells receivers elsewhere that the
            // selection changed.
            LocalBroadcasts.sendLocalBroadcast("ACTION_REFRESH_DRAWBILL");
            notifyDataSetChanged();  //更新页面
        }
    }

    private boolean cartListIsEmpty() {
        return cartEntity == null || cartEntity.typeAndBrandList == null || cartEntity.typeAndBrandList.isEmpty();
    }

    @Override
    public final void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // An empty or missing cart shows no rows even if datas still holds rows from an earlier
        // build.
        if (cartListIsEmpty()) {
            return 0;
        }
        return datas == null ? 0 : datas.size();
    }

    @Override
    public CartData getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * These four values must run 0 to 3 without gaps, because ListView requires every
     * getItemViewType result to be below getViewTypeCount(), here 4, when it recycles rows by
     * type.
     */
    private final int DataType_ProTypeAndBrand = 0; // 品类和品牌
    private final int DataType_ProDetail = 1; // 商品详情
    private final int DataType_ProActivity = 2; // 活动
    private final int DataType_ProExpired = 3; // 失效
    private final int DataType_Count = DataType_ProExpired + 1; // 四种类型

    @Override
    public int getItemViewType(int position) {
        // -1 appears only before the first trasforData() call; getView returns null for it.
        return datas != null
                ? datas.get(position).dataType
                : -1;
    }

    @Override
    public int getViewTypeCount() {
        return DataType_Count;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // ListView hands back only a convertView of the same view type, so each helper can read
        // its own tag or reuse its own layout.
        switch (getItemViewType(position)) {
            case DataType_ProTypeAndBrand:
                return getProTypeAndBrandView(position, view, parent);
            case DataType_ProDetail:
                return getProDetailView(position, view, parent);
            case DataType_ProActivity:
                return getProActivityView(position, view, parent);
            case DataType_ProExpired:
                return getProExpiredView(position, view, parent);

            default:
                return null;
        }
    }

    // 品类和品牌
    public View getProTypeAndBrandView(int position, View convertView, ViewGroup parent) {
        // Header and product rows share ViewHolder, stored as the view's tag when the row is
        // inflated; the find method refills its fields on every bind.
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(mContext);
            convertView = inflater.inflate(R.layout.item_cart_list_group, parent, false);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        findProtypeBrandViews(position, convertView, holder);
        initProtypeBrandDatas(position, convertView, holder);
        return convertView;
    }

    // 商品详情
    public View getProDetailView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(mContext);
            convertView = inflater.inflate(R.layout.item_cart_list_child, parent, false);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        findProDetailViews(position, convertView, holder);
        initProDetailDatas(position, convertView, holder);
        return convertView;
    }

    // 活动
    private View getProActivityView(int position, View convertView, ViewGroup parent) {
        // Activity and expired rows keep no holder; their views are looked up again on each bind
        // and written into adapter fields.
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(mContext);
            convertView = inflater.inflate(R.layout.item_cart_current_activity, parent, false);
        }
        findProActivityViews(position, convertView, parent);
        initProActivityDatas(position, convertView, parent);
        return convertView;
    }

    // 失效商品
    private View getProExpiredView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(mContext);
            convertView = inflater.inflate(R.layout.item_cart_current_expired, parent, false);
        }
        findProExpiredViews(position, convertView, parent);
        initProExpiredDatas(position, convertView, parent);
        return convertView;
    }

    /**
     * Fills only the header fields of the shared ViewHolder; the product fields stay null in
     * header rows.
     */
    public void findProtypeBrandViews(int position, View convertView, ViewHolder holder) {
        holder.tv_cart_group_title = (TextView) convertView.findViewById(R.id.tv_cart_group_title);
        holder.view_group = convertView.findViewById(R.id.view_group);

    }


    /**
     * 数据源
     */
    public void initProtypeBrandDatas(int position, View convertView, ViewHolder holder) {
        // view_group is shown only above the first row of the list. The title is hidden for groups
        // whose hasExpired is "0" and otherwise reads typeName·brandName, e.g. "Tile·BrandA", with
        // a checked or unchecked box drawn to its left according to groupChecked.
        if (datas.get(position).dataType == DataType_ProTypeAndBrand) {
            CartEntity.CartTypeBrand cartDetail = ((CartEntity.CartTypeBrand) datas.get(position).cartDetail);
            if (position == 0) {
                holder.view_group.setVisibility(View.VISIBLE);
            } else {
                holder.view_group.setVisibility(View.GONE);
            }
            if (cartDetail.hasExpired.equals("0")) {
                ViewUtils.setViewGone(holder.tv_cart_group_title);
            } else {
                ViewUtils.setViewVisible(holder.tv_cart_group_title);
                holder.tv_cart_group_title.setText(cartDetail.typeName + "·" + cartDetail.brandName);
            }
            if (cartDetail.groupChecked) {
                holder.tv_cart_group_title.setCompoundDrawablesWithIntrinsicBounds(R.drawable.checkbtn_press, 0, 0, 0);
            } else {
                holder.tv_cart_group_title.setCompoundDrawablesWithIntrinsicBounds(R.drawable.checkbtn_normal, 0, 0, 0);
            }
            // Each header bind reports the current select-all state, so the caller's select-all
            // box follows changes made through the rows.
            if (deleteAllListenner != null) {
                deleteAllListenner.isDeleteAll(isAllChecked);
            }
            initGroupListner(holder, cartDetail, position);
        }
    }

    /**
     * The click listener is replaced on every bind, so a recycled header acts on the group and
     * position it now shows.
     */
    private void initGroupListner(ViewHolder holder, final CartEntity.CartTypeBrand cartTypeBrand, final int position) {
        holder.tv_cart_group_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                groupPressed(cartTypeBrand, position);
            }
        });
    }

    private void groupPressed(CartEntity.CartTypeBrand cartTypeBrand, int position) {
        // The header's new groupChecked is copied to every product with the same typeId and
        // brandId, except products whose isOnSale is not "0", which are set unchecked; each
        // product is added to or removed from deleteList and payList without duplicates. position
        // is the header's own row, captured at bind time.
        cartTypeBrand.groupChecked = !cartTypeBrand.groupChecked;
        // 全选
        for (int i = 0; i < datas.size(); i++) {
            if (datas.get(i).cartDetail instanceof CartProduct) {
                if (((CartProduct) datas.get(i).cartDetail).typeId.equals(((CartEntity.CartTypeBrand) datas.get(position).cartDetail).typeId)
                        && ((CartProduct) datas.get(i).cartDetail).brandId.equals(((CartEntity.CartTypeBrand) datas.get(position).cartDetail).brandId)) {
                    if (((CartProduct) datas.get(i).cartDetail).isOnSale.equals("0")) { //上架
                        ((CartProduct) datas.get(i).cartDetail).childChecked = cartTypeBrand.groupChecked;
                    } else {
                        ((CartProduct) datas.get(i).cartDetail).childChecked = false;
                    }
                    if (((CartProduct) datas.get(i).cartDetail).childChecked) {
                        if (!deleteList.contains((CartProduct) datas.get(i).cartDetail)) {
                            deleteList.add((CartProduct) datas.get(i).cartDetail);
                        }
                        if (!payList.contains((CartProduct) datas.get(i).cartDetail)) {
                            payList.add((CartProduct) datas.get(i).cartDetail);
                        }
                    } else {
                        if (deleteList.contains((CartProduct) datas.get(i).cartDetail)) {
                            deleteList.remove((CartProduct) datas.get(i).cartDetail);
                        }
                        if (payList.contains((CartProduct) datas.get(i).cartDetail)) {
                            payList.remove((CartProduct) datas.get(i).cartDetail);
                        }
                    }
                }
            }
        }
        // Same recompute as in trasforData(): false as soon as one product row is unchecked, true
        // otherwise.
        for (int i = 0; i < datas.size(); i++) {
            if (datas.get(i).cartDetail instanceof CartProduct && !((CartProduct) datas.get(i).cartDetail).childChecked) {
                isAllChecked = false;
                break;
            } else {
                isAllChecked = true;
            }
        }
        LocalBroadcasts.sendLocalBroadcast("ACTION_REFRESH_DRAWBILL");
        notifyDataSetChanged();  //更新页面
    }


    /**
     * Every product-row view is looked up again on each bind, so the holder's fields belong to the
     * view being bound even after recycling.
     */
    public void findProDetailViews(int position, View convertView, ViewHolder holder) {
        holder.tv_drawbill_totalPrice = (TextView) convertView.findViewById(R.id.tv_drawbill_totalPrice);
        holder.tv_drawbill_price = (TextView) convertView.findViewById(R.id.tv_drawbill_price);
        holder.ll_drawbill = (LinearLayout) convertView.findViewById(R.id.ll_drawbill);
        holder.tv_piao_icon = (TextView) convertView.findViewById(R.id.tv_piao_icon);
        holder.iv_cart_current_delete_over = convertView.findViewById(R.id.iv_cart_current_delete_over);
        holder.cart_current_item_name = (TextView) convertView.findViewById(R.id.cart_current_item_name);
        holder.cart_current_item_typebrand = (TextView) convertView.findViewById(R.id.cart_current_item_typebrand);
        holder.cart_current_item_color = (TextView) convertView.findViewById(R.id.cart_current_item_color);
        holder.add_produce_num_relativelayout = (RelativeLayout) convertView.findViewById(R.id.add_produce_num_relativelayout);
        holder.add_produce_num_layout = (RelativeLayout) convertView.findViewById(R.id.add_produce_num_layout); // 加减商品数量区域
        holder.cart_current_item_pricedes = (TextView) convertView.findViewById(R.id.cart_current_item_pricedes);
        //级别
        holder.tv_cart_current_price_key = (TextView) convertView.findViewById(R.id.tv_cart_current_price_key);
        holder.cart_current_sales_icon = (ImageView) convertView.findViewById(R.id.cart_current_sales_icon);
        holder.cart_current_item_check = (TextView) convertView.findViewById(R.id.cart_current_item_check);
        holder.iv_current_cart_img = (ImageView) convertView.findViewById(R.id.iv_current_cart_img);
        holder.iv_cart_current_reducenum = (ImageView) convertView.findViewById(R.id.iv_cart_current_reducenum);
        holder.et_cart_current_input_num = (TextView) convertView.findViewById(R.id.et_cart_current_input_num);
        holder.iv_cart_current_addnum = (ImageView) convertView.findViewById(R.id.iv_cart_current_addnum);
        holder.ll_cart_current_layout = (LinearLayout) convertView.findViewById(R.id.ll_cart_current_layout);
        holder.tv_cart_current_totalPrice = (TextView) convertView.findViewById(R.id.tv_cart_current_totalPrice);
        holder.iv_cart_current_delete = (ImageView) convertView.findViewById(R.id.iv_cart_current_delete);
        holder.rl_dialog_product_price = (LinearLayout) convertView.findViewById(R.id.rl_cart_current_price);
        holder.iv_cart_current_activityLogo = (ImageView) convertView.findViewById(R.id.iv_cart_current_activityLogo);
        holder.item_child_line2 = convertView.findViewById(R.id.item_child_line2); // 不显示活动情况时的线
        holder.tv_current_cart_shortDes = (TextView) convertView.findViewById(R.id.tv_current_cart_shortDes);
        holder.tv_cart_pro_short_instruct = (TextView) convertView.findViewById(R.id.tv_cart_pro_short_instruct);
        holder.iv_pro_comm_brand_discrict = (ImageView) convertView.findViewById(R.id.iv_pro_comm_brand_discrict);
    }
    public String ToSBC(String str) {
        char[] ca = str.toCharArray();
        for (int i = 0; i < ca.length; i++) {
            if (ca[i] == ' ') {

                ca[i] = '　';

            } else {

                if (ca[i] < 127) {

                    ca[i] += 65248;

                }

            }

        }

        return new String(ca);
    }
    /**
     * 数据源
     */
    public void initProDetailDatas(final int position, View convertView, final ViewHolder holder) {
        // Binds one product row wholly from its CartProduct, setting each optional view both ways
        // because the row may be a recycled one that showed a different product.
        final CartProduct cartDetail = (CartProduct) datas.get(position).cartDetail;
        holder.cart_current_item_name.setText(cartDetail.goodsName);

        //品类运营
        ViewTextUtils.setText(holder.cart_current_item_typebrand, cartDetail.brandName + "；" + cartDetail.typeName );

        // Written back into the model so the HTML below shows an empty color instead of "null".
        if (cartDetail.colorName == null) {
            cartDetail.colorName = "";
        }
        String standardColor;
        // Names containing × or * go through StringHelper.Stringinsert with '\n' and 16, and the
        // newlines in its result become <br> so Html.fromHtml breaks the line there; other names
        // are used as they are, with null shown as empty text.
        if (cartDetail.standardName != null
                && (cartDetail.standardName.contains("×") || cartDetail.standardName.contains("*"))) {
            standardColor = "<font color=#999999 size=42px" + ">规格： </font>"
                    + "<font color=#d38144 size=42px" + ">"
                    + StringHelper.Stringinsert(cartDetail.standardName,'\n',16).replace("\n", "<br>")
                    + "</font>"
                    + "<font color=#999999 size=42px" + ">&nbsp;&nbsp;&nbsp;颜色：</font>"
                    + "<font color=#d38144 size=42px" + ">"
                    + cartDetail.colorName
                    + "</font>";
        } else {
            standardColor = "<font color=#999999 size=42px" + ">规格：</font>"
                    + "<font color=#d38144 size=42px" + ">"
                    + (cartDetail.standardName != null ? cartDetail.standardName : "")
                    + "</font>"
                    + "<font color=#999999 size=42px" + ">&nbsp;&nbsp;&nbsp;颜色：</font>"
                    + "<font color=#d38144 size=42px" + ">"
                    + cartDetail.colorName
                    + "</font>";
        }

        holder.cart_current_item_color.setText(Html.fromHtml(standardColor));
        // total is shown as stored in the model; two-decimal formatting happens only where
        // requestAddCart or updateView produce it.
        holder.tv_cart_current_totalPrice.setText("总价：¥" + cartDetail.total);
        holder.et_cart_current_input_num.setText(String.valueOf(cartDetail.quantity)); // 数量

        // The corner image is shown only for a non-empty topConnerImg URL.
        if (cartDetail.topConnerImg != null && !cartDetail.topConnerImg.equals("")) {
            holder.iv_cart_current_activityLogo.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(cartDetail.topConnerImg, holder.iv_cart_current_activityLogo, BitmapUtil.setConfigOfBitmap(mContext));
        } else {
            holder.iv_cart_current_activityLogo.setVisibility(View.GONE);
        }
        //是否提供电子票，图标统一不显示
        cartDetail.supportTax.intValue();
        holder.tv_piao_icon.setVisibility(View.GONE);


        //初始化电子票
        holder.ll_drawbill.setVisibility(View.GONE);
        //设置是否为同品牌商品图标的显示隐藏
        holder.iv_pro_comm_brand_discrict.setVisibility(View.GONE);


        // 设置商品图片

        if (cartDetail.img != null && !cartDetail.img.equals(holder.iv_current_cart_img.getTag())) {
            // The URL kept in the image view's tag lets a recycled row skip reloading a picture it
            // already shows; when img is null the tag is cleared and ImageLoader is asked to
            // display a null URI.
            holder.iv_current_cart_img.setTag(cartDetail.img);
            ImageLoader.getInstance().displayImage(cartDetail.img, holder.iv_current_cart_img, BitmapUtil.setConfigOfBitmap(mContext));
        } else if (cartDetail.img == null) {
            holder.iv_current_cart_img.setTag(null);
            ImageLoader.getInstance().displayImage(null, holder.iv_current_cart_img, BitmapUtil.setConfigOfBitmap(mContext));
        }
        // Rows whose isOnSale is "1" show the expired icon in place of a checkbox, hide quantity
        // and price and show expiryDesc; their check clicks are ignored in initListener.
        if (cartDetail.isOnSale.equals("1")) {  //是否下架
            Drawable drawableUndercarriage = mContext.getResources().getDrawable(R.drawable.cart_pro_expired_icon);
            holder.cart_current_item_check.setCompoundDrawablesWithIntrinsicBounds(drawableUndercarriage, null, null, null);
            ViewUtils.setViewGone(holder.add_produce_num_layout);  // 加减商品总数
            ViewUtils.setViewGone(holder.rl_dialog_product_price);  //商品价格
            ViewUtils.setViewVisible(holder.tv_cart_pro_short_instruct);
            ViewTextUtils.setText(holder.tv_cart_pro_short_instruct, cartDetail.expiryDesc);
        } else {
            //是否被选中
            if (cartDetail.childChecked) {
                Drawable drawable = mContext.getResources().getDrawable(R.drawable.checkbtn_press);
                holder.cart_current_item_check.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            } else {
                Drawable drawable2 = mContext.getResources().getDrawable(R.drawable.checkbtn_normal);
                holder.cart_current_item_check.setCompoundDrawablesWithIntrinsicBounds(drawable2, null, null, null);
            }
            ViewUtils.setViewVisible(holder.add_produce_num_layout);  // 加减商品的一些基本信息
            ViewUtils.setViewVisible(holder.rl_dialog_product_price);  //是否显示商品的价格
            ViewUtils.setViewGone(holder.tv_cart_pro_short_instruct);
        }
        // In edit mode the per-row delete icons are hidden; otherwise they show and the delete
        // button is enabled again on every bind.
        if (isOnDelete) {
            ViewUtils.setViewGone(convertView.findViewById(R.id.iv_cart_current_delete));
            ViewUtils.setViewGone(convertView.findViewById(R.id.iv_cart_current_delete_over));
        } else {
            ViewUtils.setViewVisible(convertView.findViewById(R.id.iv_cart_current_delete));
            ViewUtils.setViewVisible(convertView.findViewById(R.id.iv_cart_current_delete_over));
            // 每次刷新时都确保可用
            holder.iv_cart_current_delete_over.setEnabled(true);
        }
        if (deleteAllListenner != null) {
            deleteAllListenner.isDeleteAll(isAllChecked);
        }
        // Running getTotalValue on every product bind lets the caller recompute totals after any
        // notifyDataSetChanged.
        getTotalNumListener.getTotalValue();

        //判断是促销价还是会员价等
        if (StringUtils.isEmpty(cartDetail.activityIconUrl)) {
            //级别显示
            holder.tv_cart_current_price_key.setVisibility(View.VISIBLE);
            // Without an activity icon the level label priceKey shows and the price text is 12sp
            // in simple_text_color5; with one, the icon replaces the label and the price grows to
            // 16sp in simple_text_color3.
            ViewTextUtils.setText(holder.tv_cart_current_price_key,cartDetail.priceKey);
            holder.cart_current_item_pricedes.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            holder.cart_current_item_pricedes.setTextColor(mContext.getResources().getColor(R.color.simple_text_color5));
            holder.cart_current_sales_icon.setVisibility(View.GONE);
        } else {
            holder.cart_current_sales_icon.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(cartDetail.activityIconUrl, holder.cart_current_sales_icon, BitmapUtil.setConfigOfBitmap(mContext));
            holder.cart_current_item_pricedes.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            holder.cart_current_item_pricedes.setTextColor(mContext.getResources().getColor(R.color.simple_text_color3));
            holder.tv_cart_current_price_key.setVisibility(View.GONE);  //促销价的时候，级别不显示
        }
        ViewTextUtils.setText(holder.cart_current_item_pricedes, cartDetail.priceDes);
        // 是否显示线
        if (cartDetail.viewFlag) {
            holder.item_child_line2.setVisibility(View.VISIBLE);
        } else {
            holder.item_child_line2.setVisibility(View.GONE);
        }

        if (cartDetail.shortDes != null && !cartDetail.shortDes.equals("")) {
            ViewUtils.setViewVisible(holder.tv_current_cart_shortDes);
            ViewTextUtils.setText(holder.tv_current_cart_shortDes, cartDetail.shortDes);
        } else {
            ViewUtils.setViewGone(holder.tv_current_cart_shortDes);
        }


        // Listeners are bound last, capturing this row's position and product.
        initListener(position, convertView, cartDetail, holder);
    }

    // 初始化活动商品展示的界面
    private void initProActivityDatas(int position, View convertView, ViewGroup parent) {
        // The first activity's activityFlag holds the row's expanded state. With more than two
        // activities the toggle reads e.g. "5个活动": collapsed it shows the first two, expanded all
        // five, and a tap flips the flag through changeSpreadState and redraws. With one or two
        // activities the toggle is hidden and all are shown.
        if (datas.get(position).dataType == DataType_ProActivity) {
            final List<ProParamsModel> activityList = (List<ProParamsModel>) datas.get(position).cartDetail;
            if (activityList == null || activityList.size() == 0) {
                ll_cart_current_return.setVisibility(View.GONE);
                cart_current_activity_iconList.setVisibility(View.GONE);
                tv_cart_current_spread_icon.setVisibility(View.INVISIBLE);
            } else {
                cart_current_activity_iconList.setVisibility(View.VISIBLE);
                ll_cart_current_return.setVisibility(View.VISIBLE);
                if (activityList.size() <= 2) {
                    tv_cart_current_spread_icon.setVisibility(View.GONE);
                } else {
                    tv_cart_current_spread_icon.setVisibility(View.VISIBLE);
                    ViewTextUtils.setText(tv_cart_current_spread_icon, activityList.size() + "个活动");
                }
                if (activityList.get(0).activityFlag) {
                    tv_cart_current_spread_icon.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.cart_current_shrink_state, 0);
                    proAddToCartActivityAdapter.transforData(activityList);
                } else {
                    tv_cart_current_spread_icon.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.cart_current_spread_state, 0);
                    if (activityList.size() <= 2) {
                        proAddToCartActivityAdapter.transforData(activityList);
                    } else {
                        // subList gives a view backed by activityList covering indexes 0 and 1.
                        List<ProParamsModel> list = activityList.subList(0, 2);
                        proAddToCartActivityAdapter.transforData(list);
                    }
                }
            }
            tv_cart_current_spread_icon.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Taps act only with more than two activities, which is exactly when the
                    // toggle is visible.
                    if (activityList != null && activityList.size() > 2) {
                        changeSpreadState(activityList);
                    }
                }
            });
        }

    }

    /**
     * A new ProAddToCartActivityAdapter is created and attached on every bind, so the inner list
     * shows only what initProActivityDatas passes to it next.
     */
    private void findProActivityViews(int position, View convertView, ViewGroup parent) {
        cart_current_activity_iconList = ViewHolderUtil.get(convertView, R.id.cart_current_activity_iconList);
        ll_cart_current_return = ViewHolderUtil.get(convertView, R.id.ll_cart_current_return);
        proAddToCartActivityAdapter = new ProAddToCartActivityAdapter(mContext);
        cart_current_activity_iconList.setAdapter(proAddToCartActivityAdapter);
        tv_cart_current_spread_icon = ViewHolderUtil.get(convertView, R.id.tv_cart_current_spread_icon);
    }

    // 初始化失效的数据
    private void initProExpiredDatas(int position, View convertView, ViewGroup parent) {
        // Tapping the expired row's button asks for confirmation; Cancel does nothing and Confirm
        // calls itemClearExpiredListener when one is set.
        btn_item_cart_current_expired.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomDialogBuilder builder = new CustomDialogBuilder(mContext, false);
                builder.title(R.string.whether_clear_expired)
                        .leftBtn(R.string.cancel_btn, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        }).rightBtn(R.string.sure_btn, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (itemClearExpiredListener != null) {
                            itemClearExpiredListener.itemClearExpired();
                        }
                    }
                });
                builder.build().show();
            }
        });
    }

    private void findProExpiredViews(int position, View convertView, ViewGroup parent) {
        btn_item_cart_current_expired = ViewHolderUtil.get(convertView, R.id.btn_item_cart_current_expired);
    }

    /** 每次刷新标签是否选中全选的红勾 */
    public interface IsDeleteAllListenner {
        /**
         * Receives isAllChecked on each header and product bind.
         */
        void isDeleteAll(boolean b);
    }

    /** 清空失效的商品 */
    public interface ItemClearExpiredListener {
        /**
         * Fired from the confirm button of the expired-row dialog.
         */
        void itemClearExpired();
    }


    /** 获取数字总数 */
    public interface GetTotalNumListener {
        /**
         * getTotalValue is invoked on each product-row bind.
         */
        void getTotalValue();

        void getListPosition(int position);
    }

    /** 删除单个商品时请求购物车 */
    public interface ItemRequestCartListener {
        /**
         * Fired after the delete dialog's confirm has replaced deleteItemList's content with the
         * chosen product.
         */
        void itemRequestCart();
    }



    public void setGetTotalNumListener(GetTotalNumListener getTotalNumListener) {
        this.getTotalNumListener = getTotalNumListener;
    }

    public void setDeleteAllListenner(IsDeleteAllListenner isDeleteAllListenner) {
        this.deleteAllListenner = isDeleteAllListenner;
    }

    public void setItemRequestCartListener(ItemRequestCartListener itemRequestCartListener) {
        this.itemRequestCartListener = itemRequestCartListener;
    }

    /** 清空失效的商品 */
    public void setItemClearExpiredListener(ItemClearExpiredListener itemClearExpiredListener) {
        this.itemClearExpiredListener = itemClearExpiredListener;
    }

    /**
     * 数量加减时的监听器
     */
    private void onAddNum(final CartProduct produce, int position) {
        // Changes the quantity locally by one; checkNum rejects results outside 1 to 99999, so
        // adding at 99999 does nothing. total becomes price times quantity without rounding: price
        // "12.5" with quantity 3 gives "37.5".
        int num = produce.quantity + 1;
        if (!checkNum(num)) {
            return;
        }
        produce.quantity = num;
        produce.total = String.valueOf(Double.parseDouble(produce.price) * produce.quantity);
        notifyDataSetChanged();  //重新刷新配置页面
    }

    /**
     * Mirror of onAddNum for minus one; reducing from 1 would give 0, which checkNum rejects, so
     * the quantity stays at 1.
     */
    private void onReduceNum(final CartProduct produce, int position) {
        int num = produce.quantity - 1;
        if (!checkNum(num)) {
            return;
        }
        produce.quantity = num;
        produce.total = String.valueOf(Double.parseDouble(produce.price) * produce.quantity);
        notifyDataSetChanged();
    }

    /**
     * 包括数量，各种基本属性等其他所有的，全部统一在这里做事件监听
     */
    private void initListener(final int position, View convertView, final CartProduct data, ViewHolder holder) {
        // Check taps on rows whose isOnSale is "1" return before childPressed, so such products
        // cannot be checked from their row.
        holder.cart_current_item_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (data.isOnSale.equals("1")) {  //是否下架  0:可用商品，1：失效商品
                    return;
                }
                childPressed(data, position);
            }
        });

        // 大图查看图片
        holder.iv_current_cart_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the large-picture dialog with the product's bigPic.
                CustomBigImgDialog.createDialog(mContext).initDialog(mContext, data.bigPic);
            }
        });
        // 确定要删除该商品的 dialog
        holder.iv_cart_current_delete_over.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomDialogBuilder builder = new CustomDialogBuilder(mContext, false);
                builder.title(R.string.whether_delete)
                        .leftBtn(R.string.cancel_btn, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        }).rightBtn(R.string.sure_btn, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Clearing first leaves exactly this product in deleteItemList when the
                        // listener runs and trasforData()'s deletion branch reads element 0.
                        deleteItemList.clear();
                        deleteItemList.add(data);
                        itemRequestCartListener.itemRequestCart();
                    }
                });
                builder.build().show();
            }
        });

        holder.add_produce_num_relativelayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 每次点击都要初始化dialog，否则dialog中的数据会造成回显
                if (dilog != null && dilog.isShowing()) return;
                // Each open seeds a new dialog with the current quantity; the server is asked only
                // when the confirmed number differs, so confirming 3 on a quantity of 3 sends
                // nothing.
                dilog = new CustomFixProduceNumDialog(mContext, data.quantity);
                dilog.setonSureListener(new CustomFixProduceNumDialog.SureListener() {

                    @Override
                    public void onSure(int num) {
                        if (data.quantity != num) {
                            requestAddCart(mContext, data, num);  //修改为当前数量值
                        }
                    }
                });
                dilog.show();
            }
        });
    }

    /**
     * 选中事件的相关处理
     */
    private void childPressed(CartProduct cartProduce, int position) {
        // After toggling, checked ends true only if every product row with the same typeId and
        // brandId is checked, and each matching header takes that value: if P1 is checked and P2
        // is just checked, the header becomes checked; unchecking either unchecks it. A group
        // holding a product whose isOnSale is "1" keeps its header unchecked here, since such a
        // product's row cannot be checked.
        cartProduce.childChecked = !cartProduce.childChecked;
        // 全选
        boolean checked = false; // 同品牌商品是否被全选的标志
        for (int i = 0; i < datas.size(); i++) {
            if (datas.get(i).cartDetail instanceof CartProduct) {
                if (((CartProduct) datas.get(i).cartDetail).typeId.equals(((CartProduct) datas.get(position).cartDetail).typeId)
                        && ((CartProduct) datas.get(i).cartDetail).brandId.equals(((CartProduct) datas.get(position).cartDetail).brandId)) {
                    if (!((CartProduct) datas.get(i).cartDetail).childChecked) {
                        checked = false;
                        break;
                    } else {
                        checked = true;
                    }
                }
            }
        }
        for (int i = 0; i < datas.size(); i++) {
            if (datas.get(i).cartDetail instanceof CartEntity.CartTypeBrand) {
                if (((CartEntity.CartTypeBrand) datas.get(i).cartDetail).typeId.equals(((CartProduct) datas.get(position).cartDetail).typeId)
                        && ((CartEntity.CartTypeBrand) datas.get(i).cartDetail).brandId.equals(((CartProduct) datas.get(position).cartDetail).brandId)) {
                    if (checked) {
                        ((CartEntity.CartTypeBrand) datas.get(i).cartDetail).groupChecked = true;
                    } else {
                        ((CartEntity.CartTypeBrand) datas.get(i).cartDetail).groupChecked = false;
                    }
                }
            }
        }
        // Same select-all recompute as groupPressed.
        for (int i = 0; i < datas.size(); i++) {
            if (datas.get(i).cartDetail instanceof CartProduct && !((CartProduct) datas.get(i).cartDetail).childChecked) {
                isAllChecked = false;
                break;
            } else {
                isAllChecked = true;
            }
        }
        // Both lists gain or lose the product without duplicates, matching its new childChecked.
        if (cartProduce.childChecked) {
            if (!deleteList.contains(cartProduce)) {
                deleteList.add(cartProduce);
            }
            if (!payList.contains(cartProduce)) {
                payList.add(cartProduce);
            }
        }  else {
            if (deleteList.contains(cartProduce)) {
                deleteList.remove(cartProduce);
            }
            if (payList.contains(cartProduce)) {
                payList.remove(cartProduce);
            }
        }
        // Receivers of this local broadcast are told the selection changed before the list
        // redraws.
        LocalBroadcasts.sendLocalBroadcast("ACTION_REFRESH_DRAWBILL");
        notifyDataSetChanged();
    }

    /**
     * Redraws only the total-price text of a row view the caller still holds, without a full
     * notifyDataSetChanged. position must be a product row because its entry is cast to
     * CartProduct, and total must parse as a number: total "37.5" shows as "总价：¥37.50".
     */
    public void updateView(View convertView, int position) {
        if (convertView == null) return;
        CartProduct cartProduct = (CartProduct) datas.get(position).cartDetail;
        Object obj = convertView.getTag();
        if (obj instanceof ViewHolder) {
            ViewHolder holder = (ViewHolder) convertView.getTag();
            holder.tv_cart_current_totalPrice = (TextView) convertView.findViewById(R.id.tv_cart_current_totalPrice);
            holder.tv_cart_current_totalPrice.setText("总价：¥" + String.format("%.2f", Double.parseDouble(cartProduct.total)));
        }

    }

    /**
     * 请求接口,将商品数量发送给服务器
     */
    private void requestAddCart(final Context context, final CartProduct pruduce, final int num) {
        // Sends one AddCartModel with numAddOrUp "2", the goodsId and the new quantity as text,
        // serialized by JsonUtils into goodsList, and shows a progress dialog before the call.
        final CartAddPara para = new CartAddPara();
        AddCartModel addcartModel = new AddCartModel();
        addcartModel.numAddOrUp = "2"; // 增减、修改购物车商品数量标志
        addcartModel.goodsId = pruduce.goodsId;
        addcartModel.quantity = num + "";

        List<AddCartModel> addCartModels = new ArrayList<>();
        addCartModels.add(addcartModel);
        para.goodsList = JsonUtils.parseObj2Json(addCartModels);
        SimpleProgressDialog.show(context);

        ProductCreator.getProductController().cartAdd(para, new GtbAPICallBack() {
            @Override
            public void onSuccess(Object object) {
                // On success the first row with the same goodsId gets the new quantity and total =
                // price × num to two decimals (price "12.5", num 3 → "37.50"), plus withTaxTotal
                // likewise when withTaxPriceSale is present; the loop stops after that first
                // match.
                for (int i = 0; i < datas.size(); i++) {
                    if (datas.get(i).cartDetail instanceof CartProduct) {
                        if(((CartProduct) datas.get(i).cartDetail).goodsId.equals(pruduce.goodsId)){
                            ((CartProduct) datas.get(i).cartDetail).quantity = num;    //只需要处理UI上的数据
                            ((CartProduct) datas.get(i).cartDetail).total = String.format("%.2f",Double.parseDouble(((CartProduct) datas.get(i).cartDetail).price)*num);
                            if(((CartProduct) datas.get(i).cartDetail).withTaxPriceSale != null){
                                ((CartProduct) datas.get(i).cartDetail).withTaxTotal = String.format("%.2f",Double.parseDouble(((CartProduct) datas.get(i).cartDetail).withTaxPriceSale)*num);
                            }
                            notifyDataSetChanged();
                            break;
                        }
                    }
                }
            }

            @Override
            public void onFailed(Object object) {
                BaseResult baseResult = (BaseResult) object;
                // A failure result with code 110001 updates the row just as success does; any
                // other failure, or a null result, leaves the local quantity unchanged.
                if (baseResult != null && baseResult.code == 110001) {
                    for (int i = 0; i < datas.size(); i++) {
                        if (datas.get(i).cartDetail instanceof CartProduct) {
                            if(((CartProduct) datas.get(i).cartDetail).goodsId.equals(pruduce.goodsId)){
                                ((CartProduct) datas.get(i).cartDetail).quantity = num;    //只需要处理UI上的数据
                                ((CartProduct) datas.get(i).cartDetail).total = String.format("%.2f",Double.parseDouble(((CartProduct) datas.get(i).cartDetail).price)*num);
                                if(((CartProduct) datas.get(i).cartDetail).withTaxPriceSale != null){
                                    ((CartProduct) datas.get(i).cartDetail).withTaxTotal = String.format("%.2f",Double.parseDouble(((CartProduct) datas.get(i).cartDetail).withTaxPriceSale)*num);
                                }
                                notifyDataSetChanged();
                                break;
                            }
                        }
                    }
                }
            }

            @Override
            public void onNoneResult() {
                super.onNoneResult();
                // Reached when the call returns no result; the row keeps its old quantity.
                ToastUtils.showToast("修改商品数量失败!");
            }
        });


    }

    /**
     * Shared by header and product rows; each row type fills only its own fields through its find
     * method.
     */
    public class ViewHolder {
        public TextView tv_cart_group_title;
        public TextView cart_current_item_name;
        public TextView cart_current_item_typebrand;
        public TextView cart_current_item_pricedes;
        public TextView cart_current_item_color;
        public TextView cart_current_item_check;
        public RelativeLayout add_produce_num_layout;
        public ImageView cart_current_sales_icon;
        public TextView et_cart_current_input_num;

        public LinearLayout ll_cart_current_layout;
        public LinearLayout rl_dialog_product_price;
        public LinearLayout ll_drawbill;

        public View view_group;
        public RelativeLayout add_produce_num_relativelayout;
        private ImageView iv_cart_current_activityLogo;
        public TextView tv_cart_current_price_key;// 级别

        public View iv_cart_current_delete_over;
        public ImageView iv_current_cart_img;
        public ImageView iv_cart_current_reducenum;
        public ImageView iv_cart_current_addnum;
        public ImageView iv_cart_current_delete;
        public ImageView iv_pro_comm_brand_discrict;//是否是同品牌同品类
        public TextView tv_isdrawbill;
        public TextView tv_drawbill_price;
        public TextView tv_drawbill_totalPrice;
        public TextView tv_piao_icon;
        public TextView tv_current_cart_shortDes;
        public TextView tv_cart_current_totalPrice; // 总数价格

        public View item_child_line2;  // 没有活动情况的线
        public TextView tv_cart_pro_short_instruct;
    }

    /**
     * dataType decides what cartDetail holds: 0 a CartEntity.CartTypeBrand, 1 a CartProduct, 2 a
     * List of ProParamsModel, 3 null.
     */
    public class CartData {
        public int dataType;           //类型
        public Object cartDetail;      //属性--集合，给出各项数据

        public CartData(int dataType, Object cartDetail) {
            this.dataType = dataType;
            this.cartDetail = cartDetail;
        }
    }


    /**
     * Accepts 1 to 99999 inclusive: 0 and 100000 are rejected.
     */
    private boolean checkNum(int num) {
        if (num < 1) {
            return false;
        }
        if (num > 99999) {
            return false;
        }
        return true;
    }


    /**
     * 活动商品展开收起操作
     */
    private void changeSpreadState(List<ProParamsModel> list) {
        // The expanded state lives on the list's first element, so the list must be non-empty; the
        // only caller passes lists of more than two.
        list.get(0).activityFlag = !list.get(0).activityFlag;
        notifyDataSetChanged();
    }



    /**
     * Sums quantities of checked products only: checked quantities 2 and 3 with an unchecked 4
     * give "5". Needs cartProducts built by trasforData().
     */
    public String getCartNum() {
        int sum = 0;
        for (int i = 0; i < cartProducts.size(); i++) {
            if (cartProducts.get(i).childChecked) {  //是否是选中的商品
                sum += cartProducts.get(i).quantity;
            }
        }
        return String.valueOf(sum);
    }


    /**
     * When the controller's getDrawbill() is "1" each checked product adds its withTaxTotal,
     * otherwise its total; totals "10.00" and "5.5" give "15.50", rounding applied only to the
     * final sum.
     */
    public String getCartPrice(boolean flag) {
        double sum = 0;
        for (int i = 0; i < cartProducts.size(); i++) {
            if (cartProducts.get(i).childChecked) {  //是否是选中的商品
                //判断是否需要电子票，计算价格时候的特殊处理
                if("1".equals(ProductCreator.getProductController().getDrawbill())){
                    sum += Double.parseDouble(cartProducts.get(i).withTaxTotal);
                }else{
                    sum += Double.parseDouble(cartProducts.get(i).total);
                }
            }
        }
        return String.format("%.2f", sum);
    }

    /**
     * 所有选中商品中是否含有同品牌商品
     */
    public boolean isHasDifferentBrand() {
        // Counts checked products with discrictFlag set, i.e. in a group whose typeId is shared by
        // another group, and returns true from two upward: one checked product from (T1, brand A)
        // and one from (T1, brand B) give 2 and true, as do two checked products from (T1, brand
        // A) alone.
        int num = 0;
        for (int i = 0; i < cartProducts.size(); i++) {
            if (cartProducts.get(i).childChecked
                    && cartProducts.get(i).discrictFlag) {   //childChecked 选中； discrictFlag同品牌同品类
                num++;
            }
        }
        return num > 1;
    }

    //判断是有选择颜色
    public Map<String, List<String>> judgeDifferentColer() {
        // Groups the colorName of checked products under goodsName joined with standardName: two
        // checked "Tile" products with standardName "600*600" in red and blue give key
        // "Tile600*600" → [red, blue], so a list longer than one marks the same item chosen in
        // several colors. A null standardName joins as "null".
        Map<String, List<String>> map = new HashMap<>();
        for (int i = 0; i < cartProducts.size(); i++) {
            CartProduct cartProduct = cartProducts.get(i);
            //多个标准想一样，但是颜色不一样的时候，就需要提示用户选择颜色
            String key = cartProduct.goodsName + cartProduct.standardName;
            if (cartProduct.childChecked) {
                if (!map.containsKey(key)) {
                    map.put(key, new ArrayList<String>());
                }
                map.get(key).add(cartProduct.colorName);
            }
        }
        return map;
    }
}
