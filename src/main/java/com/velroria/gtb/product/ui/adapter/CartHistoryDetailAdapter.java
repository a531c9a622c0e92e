/*
 * Shows the goods of one past cart as checkable rows and keeps the chosen goods in addList so they
 * can be added back to the cart. transforData loads the entity's goods, and getView binds each row
 * through initData. initData both draws the row and brings addList in line with each good's
 * checkFlag, so the selection settles as rows are bound. Row and checkbox taps flip checkFlag and
 * redraw, while setIsAddAll selects or clears every on-shelf good at once. After each bind the two
 * listeners are called so the host can read getAllNum, getTotalPrice and the select-all state;
 * getAddList turns the selection into request parameters.
 */
package com.velroria.gtb.product.ui.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.velroria.gtb.R;
import com.velroria.gtb.model.entity.cart.CartHistoryDetailEntity;
import com.velroria.gtb.model.entity.order.OrderDetailModel;
import com.velroria.gtb.model.request.cart.AddHisShopToCartPara;
import com.velroria.gtb.product.ProductCreator;
import com.velroria.gtb.product.common.ModelHelper;
import com.velroria.gtb.utils.BitmapUtil;
import com.velroria.gtb.utils.StringHelper;
import com.velroria.gtb.utils.ViewTextUtils;
import com.velroria.gtb.view.CustomBigImgDialog;

import java.util.ArrayList;
import java.util.List;

public class CartHistoryDetailAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Goods being shown, taken from the entity without copying, so checkFlag changes land on the
     * entity's own goods objects.
     */
    private List<OrderDetailModel.OrderGoodsVo> items;
    /**
     * Selected goods; only goods with isPutaway == 1 are ever added to it.
     */
    public List<OrderDetailModel.OrderGoodsVo> addList;
    public IsAddAllListenner addAllListenner;
    private GetTotalNumListener getTotalNumListener;
    private CartHistoryDetailEntity cartHistoryDetailEntity;
    /**
     * Select-all state: setIsAddAll flips it, and any single row or checkbox tap sets it false.
     */
    private boolean isAddAll = false;
    private boolean isNotAdd = false;

    public CartHistoryDetailAdapter(Context mContext, GetTotalNumListener getTotalNumListener) {
        this.mContext = mContext;
        this.getTotalNumListener = getTotalNumListener;
        addList = new ArrayList<>();
    }

    /**
     * Converts each selected OrderGoodsVo, in addList order, through
     * ModelHelper.switchHisCartToCartPara into a new list.
     */
    public List<AddHisShopToCartPara> getAddList() {
        List<AddHisShopToCartPara> list = new ArrayList<AddHisShopToCartPara>(addList.size());
        for (int i = 0; i < addList.size(); i++) {
            list.add(ModelHelper.switchHisCartToCartPara(addList.get(i)));
        }
        return list;
    }


    /**
     * Toggles select-all. The first call checks and adds every good with isPutaway == 1, and the
     * next call unchecks every good and leaves addList empty. With no goods it does nothing, and
     * isAddAll keeps its value.
     */
    public void setIsAddAll() {
        if (isHistoryCartEmpty()) {
            return;
        }
        isAddAll = !isAddAll;
        // Cleared first, so select-all never adds a good twice.
        addList.clear();
        if (isAddAll) {
            isNotAdd = false;
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).isPutaway == 1) {
                    addList.add(items.get(i));
                    items.get(i).checkFlag = true;
                }
            }
        } else {
            isNotAdd = true;
            for (int i = 0; i < items.size(); i++) {
                items.get(i).checkFlag = false;
            }
        }
        // The redraw makes initData pass the new isAddAll to the listeners and recount the totals.
        notifyDataSetChanged();
    }

    private boolean isHistoryCartEmpty() {
        return items == null || items.isEmpty();
    }

    public void transforData(CartHistoryDetailEntity cartHistoryDetailEntityPara) {
        // Keeps the entity's own list, not a copy. addList is cleared, so earlier selections do
        // not carry over to the new list.
        items = cartHistoryDetailEntityPara.goods;
        addList.clear();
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
        ViewHolder holder = null;
        // On first use the row views are looked up once and kept in a ViewHolder on the row's tag;
        // reused rows take them back from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.view_cart_history_detail_item, parent, false);

            holder.cb_cart_history_detail_choice = (CheckBox) convertView.findViewById(R.id.cb_cart_history_detail_choice);
            holder.iv_cart_history_detail_image = (ImageView) convertView.findViewById(R.id.iv_cart_history_detail_image);
            holder.tv_cart_history_detail_name = (TextView) convertView.findViewById(R.id.tv_cart_history_detail_name);
            holder.tv_cart_history_type = (TextView) convertView.findViewById(R.id.tv_cart_history_type);
            holder.tv_cart_history_standard = (TextView) convertView.findViewById(R.id.tv_cart_history_standard);
            holder.tv_cart_history_price = (TextView) convertView.findViewById(R.id.tv_cart_history_price);
            holder.tv_cart_history_totalPrice = (TextView) convertView.findViewById(R.id.tv_cart_history_totalPrice);
            holder.tv_cart_history_num = (TextView) convertView.findViewById(R.id.tv_cart_history_num);
            holder.cart_history_detail_layout = (LinearLayout) convertView.findViewById(R.id.cart_history_detail_layout);
            holder.iv_cart_history_undercarriage_icon = (ImageView) convertView.findViewById(R.id.iv_cart_history_undercarriage_icon);
            holder.ll_cartHistory_layout = (LinearLayout) convertView.findViewById(R.id.ll_cartHistory_layout);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        initData(position, holder);
        return convertView;
    }

    /**
     * Sums the num of every selected good as integers, so "2" and "3" give "5". A num that is not
     * an integer string makes parseInt throw NumberFormatException.
     */
    public String getAllNum() {
        int Num = 0;
        for (int i = 0; i < addList.size(); i++) {
            Num += Integer.parseInt(addList.get(i).num);
        }
        return String.valueOf(Num);
    }

    /**
     * Sums the totalPriceNum of every selected good and formats the result with two decimals, so
     * "12.5" and "3" give "15.50". String.format uses the default locale, so the decimal mark
     * follows it.
     */
    public String getTotalPrice() {
        double totalPrice = 0;
        for (int i = 0; i < addList.size(); i++) {
            totalPrice += Double.parseDouble(addList.get(i).totalPriceNum);
        }
        return String.format("%.2f", totalPrice);
    }

    protected void initData(final int position, final ViewHolder holder) {

        OrderDetailModel.OrderGoodsVo orderGoodsVo = items.get(position);

        ViewTextUtils.setText(holder.tv_cart_history_detail_name, orderGoodsVo.goodsName);
        String strStanard;
        // Standard names containing "×" are passed to StringHelper.Stringinsert with '\n' and 16,
        // and the resulting newlines are shown as <br>; other names are used as they are.
        if (orderGoodsVo.standardName.contains("×")) {
            strStanard = "<font color=#999999 size=42px>" + "规格： " + "</font><font color=#d38144 size=42px>"
                    + StringHelper.Stringinsert(orderGoodsVo.standardName, '\n', 16).replace("\n", "<br>") + "</font><font color=#999999 size=42px>" + "&nbsp;&nbsp;&nbsp;颜色：" + "</font><font color=#d38144 size=42px>" + orderGoodsVo.colorName + "</font>"
            ;
        } else {
            strStanard = "<font color=#999999 size=42px>" + "规格：" + "</font><font color=#d38144 size=42px>"
                    + orderGoodsVo.standardName + "</font><font color=#999999 size=42px>" + "&nbsp;&nbsp;&nbsp;颜色：" + "</font><font color=#d38144 size=42px>" + orderGoodsVo.colorName + "</font>"
            ;
        }
        holder.tv_cart_history_standard.setText(Html.fromHtml(strStanard));
        ViewTextUtils.setText(holder.tv_cart_history_type, (orderGoodsVo.brandName + "；" + orderGoodsVo.typeName));
        ViewTextUtils.setText(holder.tv_cart_history_price, (orderGoodsVo.priceDes));
        ViewTextUtils.setText(holder.tv_cart_history_totalPrice, (orderGoodsVo.totalPrice));
        ViewTextUtils.setText(holder.tv_cart_history_num, (orderGoodsVo.num));
        // Reloads only when the URL differs from the one tagged on the recycled view; a null URL
        // clears the tag and the old image.
        if (orderGoodsVo.img != null && !orderGoodsVo.img.equals(holder.iv_cart_history_detail_image.getTag())) {
            holder.iv_cart_history_detail_image.setTag(orderGoodsVo.img);
            ImageLoader.getInstance().displayImage(orderGoodsVo.img, holder.iv_cart_history_detail_image, BitmapUtil.setConfigOfBitmap(mContext));
        } else if (orderGoodsVo.img == null) {
            holder.iv_cart_history_detail_image.setTag(null);
            ImageLoader.getInstance().displayImage(null, holder.iv_cart_history_detail_image, BitmapUtil.setConfigOfBitmap(mContext));
        }

        // A good whose isPutaway is not 1 shows the off-shelf icon and gets a disabled row layout.
        if (orderGoodsVo.isPutaway == 1) {
            holder.iv_cart_history_undercarriage_icon.setVisibility(View.GONE);
            holder.ll_cartHistory_layout.setEnabled(true);
        } else {
            holder.iv_cart_history_undercarriage_icon.setVisibility(View.VISIBLE);
            holder.ll_cartHistory_layout.setEnabled(false);
        }

        // Keeps addList in step with checkFlag for this row, so a change from a tap or from
        // setIsAddAll reaches the totals on the redraw.
        if (orderGoodsVo.checkFlag) {
            // Off-shelf goods are never added to addList and their checkbox is shown unchecked,
            // even when checkFlag is true.
            if (!addList.contains(orderGoodsVo) && orderGoodsVo.isPutaway == 1)
                addList.add(orderGoodsVo);
            holder.cb_cart_history_detail_choice.setChecked(orderGoodsVo.isPutaway == 1);
        } else {
            if (addList.contains(orderGoodsVo))
                addList.remove(orderGoodsVo);
            holder.cb_cart_history_detail_choice.setChecked(false);
        }
        // Called for every bound row, so both listeners fire once per visible row on each redraw.
        if (addAllListenner != null) {
            addAllListenner.isAddAll(isAddAll);
        }
        if (getTotalNumListener != null) {
            getTotalNumListener.getTotalNum();
        }

        initListener(holder, position);
    }

    private void initListener(final ViewHolder holder, final int position) {

        // The listeners are set again on every bind, so they use the row's current position.
        holder.iv_cart_history_detail_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomBigImgDialog.createDialog(mContext).initDialog(mContext, items.get(position).bigPic);
            }
        });

        // Row taps and checkbox taps do the same thing: they drop select-all, flip this good's
        // checkFlag and redraw, and the redraw then adds the good to addList or removes it.
        holder.ll_cartHistory_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isAddAll = false;
                isNotAdd = false;
                items.get(position).checkFlag = !items.get(position).checkFlag;
                notifyDataSetChanged();
            }

        });
        holder.cb_cart_history_detail_choice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isAddAll = false;
                isNotAdd = false;
                items.get(position).checkFlag = !items.get(position).checkFlag;
                notifyDataSetChanged();
            }
        });
        // The good's shopId is stored on the product controller before the product detail page is
        // entered.
        holder.cart_history_detail_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProductCreator.getProductController().setProShopId(items.get(position).shopId);
                ProductCreator.getProductFlow().enterProDetail(mContext);
            }
        });
    }

    /**
     * Told the current select-all state after each row is bound.
     */
    public interface IsAddAllListenner {
        void isAddAll(boolean isAddAll);
    }

    public void setIsAddAllListenner(IsAddAllListenner addAllListenner) {
        this.addAllListenner = addAllListenner;
    }

    /**
     * Called after each row is bound, once addList holds that row's selection, so the host can
     * refresh its totals from getAllNum and getTotalPrice.
     */
    public interface GetTotalNumListener {
        void getTotalNum();
    }

    /**
     * Holds the row views, looked up once for each inflated row and reused through the row's tag.
     */
    class ViewHolder {
        private CheckBox cb_cart_history_detail_choice;
        public LinearLayout cart_history_detail_layout;

        private ImageView iv_cart_history_detail_image;
        private ImageView iv_cart_history_undercarriage_icon;

        private TextView tv_cart_history_detail_name;
        private TextView tv_cart_history_type;
        private TextView tv_cart_history_standard;
        private TextView tv_cart_history_price;
        private TextView tv_cart_history_totalPrice;
        private TextView tv_cart_history_color;
        private TextView tv_cart_history_num;
        private LinearLayout ll_cartHistory_layout;
    }
}
