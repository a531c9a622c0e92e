/*
 * Shows the current cart as one flat list: a group title row for each type and brand, followed by
 * that group's product rows. trasforData must run before any rows appear. getView picks one of two
 * layouts by row type. The adapter also tracks edit mode and select-all state by setting isEditDel
 * on each CartProduct and filling deleteList. The widget fields are shared by all rows and are
 * reassigned on every bind.
 */
package com.velroria.gtb.product.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.renralia.gtb.base.adapter.ViewHolderUtil;
import com.velroria.gtb.R;
import com.velroria.gtb.api.RequestUtil;
import com.velroria.gtb.model.entity.cart.CartEntity;
import com.velroria.gtb.model.entity.cart.CartProduct;
import com.velroria.gtb.product.ProductCreator;
import com.velroria.gtb.utils.CheckUtils;
import com.velroria.gtb.view.CustomBigImgDialog;

import java.util.ArrayList;
import java.util.List;

public class GoodListAdapter extends BaseAdapter {
    /**
     * Product rows only, with no titles, rebuilt by trasforData; select-all walks this list.
     */
    private List<CartProduct> cartProducts;
    protected Context mContext;
    /**
     * Rows in display order; title rows carry a String and product rows carry a CartProduct.
     */
    private List<CartData> datas;
    private CartEntity cartEntity;
    /**
     * These widget fields hold the views of the row being bound. find* sets them and init* uses
     * them at once, so they are valid only within one getView call.
     */
    private TextView tv_cart_group_title;//组标题
    private LinearLayout ll_cart_current_layout;
    private TextView cart_current_item_color;//颜色
    private TextView cart_current_item_standardname;//规格
    private TextView cart_current_item_name;//子标题
    private TextView cart_current_item_typebrand;//组标题
    private TextView cart_current_item_pricedes;//原价
    private TextView cart_current_item_total;//现价
    private TextView cart_current_item_num;//数量
    private NetworkImageView iv_current_cart_img;//图片
    /**
     * Products chosen for deletion; only setsDeleteAll fills it, and both setIsOnDelete and
     * setsDeleteAll clear it.
     */
    private List<CartProduct> deleteList;
    private boolean isOnDelete = false;
    private boolean isDeleteAll = false;
    private boolean isNotDeleteAll = false;
    /**
     * Row types are 0 and 1 because getItemViewType must return values from 0 to
     * getViewTypeCount() - 1, and DataType_Count is 2.
     */
    private final int DataType_ProTypeAndBrand = 0;
    private final int DataType_ProDetail = 1;
    private final int DataType_Count = 2;
    public IsDeleteAllListenner deleteAllListenner;
    private GetCartEntityListener getCartEntityListener;

    public GoodListAdapter(Context context, GetCartEntityListener getCartEntityListener) {
        mContext = context;
        this.getCartEntityListener = getCartEntityListener;
        deleteList = new ArrayList<CartProduct>();
    }

    /**
     * Only stores the flag; the next setsDeleteAll toggles from this value.
     */
    public void setIsDeleteAll(boolean isDeleteAll) {
        this.isDeleteAll = isDeleteAll;
    }

    public List<CartProduct> getDeleteList() {
        return deleteList;
    }

    /**
     * Rebuilds datas and cartProducts from the controller's current cart. When the cart is null,
     * the rows are cleared, and getCount reports 0 through cartListIsEmpty.
     */
    public void trasforData() {
        // The cart is read again from the controller on every call, so the list always reflects
        // what the controller holds now.
        cartEntity = ProductCreator.getProductController().getCurrentCart();
        // cartProducts gets a new list each time, while datas is created once and cleared in
        // place.
        cartProducts = new ArrayList<CartProduct>();
        if (datas == null) {
            datas = new ArrayList<CartData>();
        }
        datas.clear();
        if (cartEntity != null) {
            if (cartEntity != null) {
                // 每个类型·品牌先加一行组标题，再加其下的商品行
                for (int i = 0; i < cartEntity.typeAndBrandList.size(); i++) {
                    StringBuffer buffer = new StringBuffer();
                    buffer.append(cartEntity.typeAndBrandList.get(i).typeName);
                    buffer.append("·");
                    buffer.append(cartEntity.typeAndBrandList.get(i).brandName);
                    CartData typeAndBrand = new CartData(DataType_ProTypeAndBrand, buffer.toString());
                    datas.add(typeAndBrand);
                    // Example: two groups holding 2 and 1 products give five rows (title, product,
                    // product, title, product), and three entries in cartProducts.
                    for (int j = 0; j < cartEntity.typeAndBrandList.get(i).cartDetailList.size(); j++) {
                        CartData ProDetail = new CartData(DataType_ProDetail, cartEntity.typeAndBrandList.get(i).cartDetailList.get(j));
                        datas.add(ProDetail);
                        cartProducts.add(cartEntity.typeAndBrandList.get(i).cartDetailList.get(j));
                    }
                }
            }
        }
        // Also runs when the cart is null, so the list empties.
        notifyDataSetChanged();
    }

    /**
     * Toggles edit mode and drops any earlier selection.
     */
    public void setIsOnDelete() { //编辑被点击
        isOnDelete = !isOnDelete;
        deleteList.clear();
        notifyDataSetChanged();
    }

    public boolean isOnDelete() {
        return isOnDelete;
    }

    /**
     * When true, every product's isEditDel is cleared; when false, only the flag is stored. The
     * method does not refresh the list.
     */
    public void setisNotDeleteAll(boolean isNotDeleteAll) {
        this.isNotDeleteAll = isNotDeleteAll;
        if (isNotDeleteAll) {
            if (cartEntity != null) {
                if (!CheckUtils.isListEmpty(cartProducts)) {
                    for (int i = 0; i < cartProducts.size(); i++) {
                        cartProducts.get(i).isEditDel = false;          //取消全选时，将所有商品的选中状态清除
                    }
                }
            }
        }
    }

    /**
     * With no products, nothing changes. Otherwise, for example with 3 products and isDeleteAll
     * false, one call flags all 3 and puts them in deleteList; a second call unflags them, leaves
     * deleteList empty and sets isNotDeleteAll.
     */
    public void setsDeleteAll() { //全选被点击
        if (cartProducts == null || (cartProducts != null && cartProducts.size() == 0)) {
        } else {
            isDeleteAll = !isDeleteAll;
            deleteList.clear();
            if (isDeleteAll) {
                isNotDeleteAll = false;
                deleteList.addAll(cartProducts);
                for (int i = 0; i < cartProducts.size(); i++) {
                    cartProducts.get(i).isEditDel = true;
                }
            } else {
                for (int i = 0; i < cartProducts.size(); i++) {
                    cartProducts.get(i).isEditDel = false;
                }
                isNotDeleteAll = true;

            }
            notifyDataSetChanged();
        }

    }

    /**
     * True for a null cart or a null or empty group list. A cart whose groups hold no products
     * still counts as non-empty and shows its title rows.
     */
    private boolean cartListIsEmpty() {
        return (cartEntity == null || (cartEntity != null && (cartEntity.typeAndBrandList == null || cartEntity.typeAndBrandList.isEmpty())));
    }

    @Override
    public final void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Returns 0 until trasforData has built datas from a non-empty cart.
        if (cartListIsEmpty()
                || datas == null) {
            return 0;
        } else {
            return datas.size();
        }
    }

    @Override
    public CartData getItem(int i) {
        return datas.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * -1 is used only when datas is null, and getCount is then 0.
     */
    @Override
    public int getItemViewType(int position) {
        return datas != null ? datas.get(position).dataType : -1;
    }

    @Override
    public int getViewTypeCount() {
        return DataType_Count;
    }


    /**
     * dataType chooses the layout; cartDetail is cast back to a String or a CartProduct by the
     * matching init method.
     */
    public class CartData {
        public int dataType;
        public Object cartDetail;

        public CartData(int dataType, Object cartDetail) {
            this.dataType = dataType;
            this.cartDetail = cartDetail;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rootView = null;
        // Recycled views are kept apart by view type, so each builder gets a convertView of its
        // own layout, or null.
        switch (getItemViewType(position)) {
            case DataType_ProTypeAndBrand:
                rootView = getProTypeAndBrandView(position, convertView, parent);
                break;
            case DataType_ProDetail:
                rootView = getProDetailView(position, convertView, parent);
                break;
        }
        return rootView;
    }

    public View getProTypeAndBrandView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_cart_list_group, parent, false);
        }
        findProtypeBrandViews(position, convertView);
        initProtypeBrandDatas(position, convertView);
        return convertView;
    }

    public void findProtypeBrandViews(int position, View convertView) {//控件绑定
        tv_cart_group_title = ViewHolderUtil.get(convertView, R.id.tv_cart_group_title);
    }

    public void initProtypeBrandDatas(int position, View convertView) {  //数据设置值
        if (datas.get(position)
                .dataType == DataType_ProTypeAndBrand) {
            String title = (String) datas.get(position).cartDetail;
            tv_cart_group_title.setText(title);
        }
    }

    public View getProDetailView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_cart_list_child, parent, false);
        }
        findProDetailViews(position, convertView);
        initProDetailDatas(position, convertView);
        return convertView;
    }


    public void findProDetailViews(int position, View convertView) {
        cart_current_item_name = ViewHolderUtil.get(convertView, R.id.cart_current_item_name);  //子标题
        cart_current_item_typebrand = ViewHolderUtil.get(convertView, R.id.cart_current_item_typebrand);  //组标题
        cart_current_item_color = ViewHolderUtil.get(convertView, R.id.cart_current_item_color);  //颜色
        cart_current_item_standardname = ViewHolderUtil.get(convertView, R.id.cart_current_item_standardname);  //规格
        cart_current_item_pricedes = ViewHolderUtil.get(convertView, R.id.cart_current_item_pricedes);  //原价格
        cart_current_item_total = ViewHolderUtil.get(convertView, R.id.cart_current_item_total);  //现价格
        iv_current_cart_img = ViewHolderUtil.get(convertView, R.id.iv_current_cart_img); //图片
        cart_current_item_num = ViewHolderUtil.get(convertView, R.id.cart_current_item_num); //数量
        ll_cart_current_layout = ViewHolderUtil.get(convertView, R.id.ll_cart_current_layout); //layout
    }

    public void initProDetailDatas(int position, View convertView) {
        // The cast holds because getView sends only product rows here.
        final CartProduct data = (CartProduct) datas.get(position).cartDetail;
        cart_current_item_name.setText(data.goodsName); //商品名
        cart_current_item_color.setText(data.colorName);//颜色
        cart_current_item_standardname.setText(data.standardName); //商品规格
        cart_current_item_pricedes.setText("¥" + data.priceDes); //原价
        cart_current_item_total.setText("¥" + data.total); //现价
        cart_current_item_num.setText(String.valueOf(data.quantity)); //商品个数，用textview格式化
        RequestUtil.getInstance().loadImage(iv_current_cart_img, data.img);
        // The listener is set again on each bind, so a recycled row opens the picture of the
        // product it now shows.
        initListener(position, convertView, data);
    }

    private void initListener(int position, View convertView, final CartProduct data) {
        iv_current_cart_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog shows bigPic, not the thumbnail img.
                CustomBigImgDialog.createDialog(mContext).initDialog(mContext, data.bigPic);
            }
        });
    }

    public void setDeleteAllListenner(IsDeleteAllListenner listenner) {
        this.deleteAllListenner = listenner;
    }

    public interface IsDeleteAllListenner {
        public void isDeleteAll(boolean deleteAll);
    }

    public interface GetCartEntityListener {
        public void CartEntity();
    }

}
