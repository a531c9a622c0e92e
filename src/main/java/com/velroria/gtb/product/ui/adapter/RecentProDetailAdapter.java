/*
 * Shows CartProduct rows, each with an image, the brand and goods name, activity tags, an HTML
 * spec-and-colour line, a price and an add-to-cart button. transforData swaps in the list and
 * refreshes. getView inflates or reuses a row, findViews points the shared view fields at that
 * row, and initData fills them and attaches listeners bound to that row's product. Tapping the row
 * stores the product's shopId on the product controller and opens the detail screen. The button
 * posts a one-unit cart add through the same controller and, on success, shows a toast and sends a
 * local broadcast.
 */
package com.velroria.gtb.product.ui.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renralia.gtb.base.LocalBroadcasts;
import com.renralia.gtb.base.adapter.ViewHolderUtil;
import com.renralia.gtb.base.utils.JsonUtils;
import com.renralia.gtb.base.utils.ToastUtils;
import com.renralia.gtb.base.utils.ViewUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.velroria.gtb.R;
import com.velroria.gtb.api.GtbAPICallBack;
import com.velroria.gtb.model.entity.cart.CartProduct;
import com.velroria.gtb.model.entity.product.AddCartModel;
import com.velroria.gtb.model.request.cart.CartAddPara;
import com.velroria.gtb.product.ProductCreator;
import com.velroria.gtb.utils.BitmapUtil;
import com.velroria.gtb.utils.StringHelper;
import com.velroria.gtb.utils.ViewTextUtils;
import com.velroria.gtb.view.ProActivityIconListView;
import com.velroria.gtb.view.SimpleProgressDialog;

import java.util.ArrayList;
import java.util.List;

public class RecentProDetailAdapter extends BaseAdapter {

    /**
     * These view fields are overwritten for every row that is bound. They are valid only between
     * findViews and the end of initData for the same row.
     */
    private ImageView pro_img;
    private Context context;
    private List<CartProduct> items;
    private TextView tv_pro_name, tv_pro_standard, tv_pro_price;
    private ProActivityIconListView tagview_activity;
    private ImageView pro_expired_icon;
    private Button btn_add_to_cart;
    private LinearLayout ll_pro_detail;


    public RecentProDetailAdapter(Context context) {
        this.context = context;
    }

    public void transforData(List<CartProduct> obj) {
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
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_recent_shop_pro_detail, parent, false);
        }
        findViews(position, convertView);
        initData(position, convertView);
        return convertView;
    }

    private void initData(int position, View convertView) {
        final CartProduct product = items.get(position);
        // Brand and goods name are joined with an em dash, so brand A and goods B show as A—B.
        ViewTextUtils.setText(tv_pro_name, product.brandName + "—" + product.goodsName);
        // Null and empty activity lists both hide the tag view, so a recycled row never keeps the
        // tags of an earlier product.
        if (product.activityList != null && product.activityList.size() != 0) {
            tagview_activity.setVisibility(View.VISIBLE);
            tagview_activity.setTags(product.activityList, context);
        } else {
            tagview_activity.setVisibility(View.GONE);
        }

        // Written back into the product so the concatenations below print nothing here. Java would
        // otherwise insert the text null for a null string.
        if (product.colorName == null) {
            product.colorName = "";
        }

        String tvStandardName;
        // Specs containing × or * take the first branch. StringHelper.Stringinsert is called with
        // a newline and 16, and every newline in its result becomes <br>, because Html.fromHtml
        // treats a raw newline as plain whitespace. Other specs go in unchanged, and a null spec
        // shows as empty.
        if (product.standardName != null && (product.standardName.contains("×") || product.standardName.contains("*"))) {
            tvStandardName = "<font color=#999999 size=42px>" + "规格： " + "</font>" + "<font color=#d38144 size=42px>" + StringHelper.Stringinsert(product.standardName, '\n', 16).replace("\n", "<br>") + "</font>" + "<font color=#999999 size=42px>" + "&nbsp;&nbsp;&nbsp;颜色：" + "</font>" + "<font color=#d38144 size=42px>" + product.colorName + "</font>";
        } else {
            tvStandardName = "<font color=#999999 size=42px>" + "规格：" + "</font>" + "<font color=#d38144 size=42px>" + (product.standardName != null ? product.standardName : "") + "</font>" + "<font color=#999999 size=42px>" + "&nbsp;&nbsp;&nbsp;颜色：" + "</font>" + "<font color=#d38144 size=42px>" + product.colorName + "</font>";
        }
        // Labels are grey (#999999) and values orange-brown (#d38144). The three &nbsp; entities
        // keep visible spacing before the colour label, which plain spaces would collapse.
        tv_pro_standard.setText(Html.fromHtml(tvStandardName));

        ViewTextUtils.setText(tv_pro_price, product.priceDes);
        ImageLoader.getInstance().displayImage(product.img, pro_img, BitmapUtil.setConfigOfBitmap(context));
        // isOnSale must be non-null here. When it equals "1", the expired icon shows and the
        // button is disabled with the grey background and text. Any other value gives the enabled
        // style. Both branches set icon, enabled state, background and text colour, so a recycled
        // row is fully reset.
        if (product.isOnSale.equals("1")) {
            ViewUtils.setViewVisible(pro_expired_icon);
            btn_add_to_cart.setEnabled(false);
            btn_add_to_cart.setBackgroundResource(R.drawable.base_btn_not_press);
            btn_add_to_cart.setTextColor(context.getResources().getColor(R.color.simple_text_color2));
        } else {
            ViewUtils.setViewGone(pro_expired_icon);
            btn_add_to_cart.setEnabled(true);
            btn_add_to_cart.setBackgroundResource(R.drawable.base_btn_sel_one);
            btn_add_to_cart.setTextColor(context.getResources().getColor(R.color.simple_text_color_white));

        }

        initListener(product);
    }


    /**
     * Listeners capture the product itself, not the position, so a click acts on the item this row
     * was bound to.
     */
    private void initListener(final CartProduct product) {
        ll_pro_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ProductCreator.getProductController().setProShopId(product.shopId);
                ProductCreator.getProductFlow().enterProDetail(context);
            }
        });
        btn_add_to_cart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestAddToCart(product);
            }
        });

    }

    /**
     * 请求添加购物车
     *
     * @param product
     */
    private void requestAddToCart(CartProduct product) {
        // Sends exactly one entry, with goodsId from the product, quantity "1" and numAddOrUp "1".
        // The entry is wrapped in a list and serialized as JSON into goodsList.
        CartAddPara cartAddPara = new CartAddPara();
        AddCartModel addCartModel = new AddCartModel();
        addCartModel.numAddOrUp = "1";
        addCartModel.goodsId = product.goodsId;
        addCartModel.quantity = "1";
        List<AddCartModel> addCartModelList = new ArrayList<>();
        addCartModelList.add(addCartModel);
        cartAddPara.goodsList = JsonUtils.parseObj2Json(addCartModelList);
        SimpleProgressDialog.show(context);
        ProductCreator.getProductController().cartAdd(cartAddPara, new GtbAPICallBack() {
            @Override
            public void onSuccess(Object dataList) {
                ToastUtils.showToast("添加成功");
                // Sent after the toast so receivers of this action can react to the changed cart.
                // onFailed does nothing here.
                LocalBroadcasts.sendLocalBroadcast("ACTION_CART_HAS_PRO");
            }

            @Override
            public void onFailed(Object res) {
            }

            @Override
            public void onNoneResult() {
                super.onNoneResult();
            }
        });
    }

    /**
     * Looks up each child through ViewHolderUtil and stores it in the shared fields. It must run
     * before initData for the same row.
     */
    private void findViews(int position, View convertView) {
        pro_img = ViewHolderUtil.get(convertView, R.id.item_pro_img);
        ll_pro_detail = ViewHolderUtil.get(convertView, R.id.ll_pro_detail);
        tv_pro_name = ViewHolderUtil.get(convertView, R.id.tv_pro_name);
        tv_pro_standard = ViewHolderUtil.get(convertView, R.id.tv_pro_standard);
        tv_pro_price = ViewHolderUtil.get(convertView, R.id.tv_pro_price);
        tagview_activity = ViewHolderUtil.get(convertView, R.id.tagview_activity);
        btn_add_to_cart = ViewHolderUtil.get(convertView, R.id.btn_add_to_cart);
        pro_expired_icon = ViewHolderUtil.get(convertView, R.id.item_pro_expired_icon);
    }
}
