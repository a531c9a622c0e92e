/*
 * Shows a bottom-anchored dialog where the user picks a quantity of the product held by the
 * product controller and adds it to the cart. showUpdataCartDialog inflates the layout and binds
 * the views, then fills them through initData, wires clicks through initListener and shows the
 * window. The quantity field calls back through GetETContent, which recomputes the total as unit
 * price times count. Adding builds a reduced ProductDetail, serializes it in a one-element list to
 * JSON and sends it through cartAdd. The shared static instance is released when its dialog is
 * dismissed.
 */
package com.velroria.gtb.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.renralia.gtb.base.LocalBroadcasts;
import com.renralia.gtb.base.utils.JsonUtils;
import com.renralia.gtb.base.utils.ToastUtils;
import com.velroria.gtb.R;
import com.velroria.gtb.api.GtbAPICallBack;
import com.velroria.gtb.api.RequestUtil;
import com.velroria.gtb.model.entity.product.ProductDetail;
import com.velroria.gtb.model.entity.product.ShopAttribute;
import com.velroria.gtb.model.request.cart.CartAddPara;
import com.velroria.gtb.product.ProductCreator;
import com.velroria.gtb.utils.ViewTextUtils;

import java.util.ArrayList;
import java.util.List;

public class UpdataCartNumDialog implements GtbNumEditText.GetETContentListener {


    /**
     * Shared instance, created lazily by getInstance and set back to null by the dismiss listener
     * in showUpdataCartDialog.
     */
    private static UpdataCartNumDialog updataCartNumDialog;
    /**
     * Replaced on every showUpdataCartDialog call, even when the dialog is already showing; the
     * add-to-cart request and the large image dialog use it.
     */
    private Context mContext;
    private Dialog dialog;
    private ImageView iv_dialog_addnum;
    private ImageView iv_dialog_reducenum;
    private ImageView iv_button_dialog_cancel;
    private RelativeLayout product_add_rl;
    private RelativeLayout product_add_main_rl;
    private GtbNumEditText et_dialog_cart_input_num_gtb;

    private NetworkImageView iv_dialog_logo;

    private TextView dialog_product_price;
    private TextView dialog_product_name;
    private TextView tv_dialog_total_price;
    private Button btn_add_to_cart;
    /**
     * Read in initData; updataUI, updataProDetail and the image click read it directly, so they
     * rely on initData having found a product.
     */
    private ProductDetail productDetail;
    private ShopAttribute shopAttribute;
    private TextView dialog_product_standard;
    private TextView dialog_product_color;
    private LinearLayout ll_dialog_detail_cart;


    private UpdataCartNumDialog() {
    }

    /**
     * One shared instance while the dialog is open; it is released when the dialog is dismissed,
     * so the next call builds a fresh one.
     */
    public static UpdataCartNumDialog getInstance() {
        if (updataCartNumDialog == null) {
            updataCartNumDialog = new UpdataCartNumDialog();
        }
        return updataCartNumDialog;
    }

    public void showUpdataCartDialog(Context context) {
        mContext = context;
        // A second call while the dialog is visible only updates mContext; views and data are
        // built again only for a new dialog.
        if (dialog == null || !dialog.isShowing()) {
            dialog = new Dialog(context, R.style.cart_dialog);
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface d) {
                    // The identity check keeps a late dismiss of an older dialog from clearing a
                    // newer instance that getInstance has since created.
                    if (updataCartNumDialog == UpdataCartNumDialog.this) {
                        updataCartNumDialog = null;
                    }
                }
            });
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated with no parent, so the window's size comes from setLayout below rather than
            // from the layout root.
            View v = inflater.inflate(R.layout.view_updata_cart_num_item, null);

            iv_dialog_reducenum = (ImageView) v.findViewById(R.id.iv_dialog_cart_reducenum);
            iv_dialog_addnum = (ImageView) v.findViewById(R.id.iv_dialog_cart_addnum);
            product_add_rl = (RelativeLayout) v.findViewById(R.id.product_add_cart_rl);
            et_dialog_cart_input_num_gtb = (GtbNumEditText) v.findViewById(R.id.et_dialog_cart_input_num_gtb);
            btn_add_to_cart = (Button) v.findViewById(R.id.btn_add_to_cart_cart);
            iv_button_dialog_cancel = (ImageView) v.findViewById(R.id.iv_button_dialog_cart_cancel);
            iv_dialog_logo = (NetworkImageView) v.findViewById(R.id.iv_dialog_cart_logo);
            dialog_product_price = (TextView) v.findViewById(R.id.dialog_product_cart_price);
            dialog_product_name = (TextView) v.findViewById(R.id.dialog_product_cart_name);
            tv_dialog_total_price = (TextView) v.findViewById(R.id.tv_dialog_total_cart_price);
            product_add_main_rl = (RelativeLayout) v.findViewById(R.id.product_add_main_cart_rl);
            dialog_product_standard = (TextView) v.findViewById(R.id.dialog_product_cart_standard);
            dialog_product_color = (TextView) v.findViewById(R.id.dialog_product_cart_color);
            ll_dialog_detail_cart = (LinearLayout) v.findViewById(R.id.ll_dialog_detail_cart_cart);
            // Both calls must come after every findViewById above, because they read and wire the
            // bound fields.
            initData();
            initListener();

            Window window = dialog.getWindow();
            window.setContentView(v);
            window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            // Together with the bottom gravity this gives a full-width sheet that is as tall as
            // its content.
            window.setLayout(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The keyboard starts hidden, and the window resizes when it opens so the quantity
            // field stays in view.
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
            dialog.show();
        }
    }

    /**
     * Does nothing if the dialog was never created or is already closed.
     */
    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }




    private void initData() {
        //获取商铺属性
        shopAttribute = ProductCreator.getProductController().getShopAttribute();
        //获取商品详情
        productDetail = ProductCreator.getProductController().getProductDetail();
        if (productDetail != null) {
            //填充商品图片数据
            RequestUtil.getInstance().loadImage(iv_dialog_logo, productDetail.img);
            //填充商品名称
            ViewTextUtils.setText(dialog_product_name, productDetail.name);
            //填充商品价格文字
            ViewTextUtils.setText(dialog_product_price, productDetail.priceDes);
            //选择的商品颜色
            ViewTextUtils.setText(dialog_product_color, productDetail.color);
            //选择的商品规格
            ViewTextUtils.setText(dialog_product_standard, productDetail.standardName);
            // The first total is the raw price string, not multiplied by the quantity; for example
            // a price of "12.5" shows as "¥12.5".
            String totalPrice = "¥%s";
            //如果有商品价格，则设置，否则设置为0
            if (productDetail.price == null) {
                ViewTextUtils.setText(tv_dialog_total_price, String.format(totalPrice, "0"));
            } else {
                ViewTextUtils.setText(tv_dialog_total_price, String.format(totalPrice, productDetail.price));
            }

        }
    }

    /**
     * Recomputes the total from the numeric price and the current count, with two decimals. For
     * example, price "12.5" and count 3 give 37.5, formatted as "¥37.50".
     */
    private void updataUI() {
        String totalPrice = "¥%s";

        // The guard checks the displayed price description, not the price field itself; if either
        // is missing the total falls back to zero.
        if (productDetail.price != null && !TextUtils.isEmpty(dialog_product_price.getText().toString().trim())) {

            ViewTextUtils.setText(tv_dialog_total_price, String.format(totalPrice, String.format("%.2f",
                    (Double.parseDouble(productDetail.price)) * et_dialog_cart_input_num_gtb.getNumText())));
        } else {
            // The integer 0 formats as "¥0", with no decimals, unlike the computed branch.
            ViewTextUtils.setText(tv_dialog_total_price, String.format(totalPrice, 0));
        }


    }

    private void initListener() {
        // The number field reports each change through GetETContent, which is how the total
        // follows the count.
        et_dialog_cart_input_num_gtb.setGetETContentListener(this);
        //设置点击添加购物车按钮监听事件
        btn_add_to_cart.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The button and the add area below send the same request.
                requestAddCart(mContext);
            }
        });
        //设置点击+号事件
        iv_dialog_addnum.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onAddNum();
            }
        });
        //设置点击-号事件
        iv_dialog_reducenum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onReduceNum();
            }
        });
        //设置点击叉号事件，关闭dialog
        iv_button_dialog_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Dismissing here also runs the dismiss listener, which releases the shared
                // instance.
                dialog.dismiss();
            }
        });
        //设置点击其他区域消失
        product_add_main_rl.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        //设置点击添加区域加入购物车
        product_add_rl.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                requestAddCart(mContext);
            }
        });
        //点击商品图片显示大图
        iv_dialog_logo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Opens a separate dialog with the product's large picture.
                CustomBigImgDialog.createDialog(mContext).initDialog(mContext, productDetail.bigPic);
            }
        });
    }

    /**
     * 购物车添加
     *
     */
    private void requestAddCart(Context context) {
        // The cart API takes the products as a JSON string of a list, so even one item is wrapped
        // in a list.
        CartAddPara para = new CartAddPara();
        List<ProductDetail> addList = new ArrayList<>();
        //调用updataProDetail()方法完善ProductDetail类
        addList.add(updataProDetail());
        //构造cartAddPara.productDetailList的JSON字符串
        para.productDetailList = JsonUtils.parseObj2Json(addList);
        // The progress dialog opens before the request is sent.
        SimpleProgressDialog.show(context);
        ProductCreator.getProductController().cartAdd(para, new GtbAPICallBack() {
            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                ToastUtils.showToast("添加商品成功");
                // Notifies local receivers registered for this action that the cart changed.
                LocalBroadcasts.sendLocalBroadcast("ACTION_UPTATA_CART_SUCCESS");
            }

            @Override
            public void onFailed(Object data) {

            }

            // Only this callback shows the failure toast.
            @Override
            public void onNoneResult() {
                super.onNoneResult();
                ToastUtils.showToast("添加商品失败");
            }
        });
    }

    /**
     * Copies only the id, standard, color and the chosen quantity; for example a count of 2
     * becomes quantity "2".
     */
    private ProductDetail updataProDetail() {
        //完善ProductDetail类
        ProductDetail mProductDetail = new ProductDetail();
        mProductDetail.productId = productDetail.productId;
        mProductDetail.quantity = String.valueOf(et_dialog_cart_input_num_gtb.getNumText());
        mProductDetail.standardId = productDetail.standardId;
        mProductDetail.color = productDetail.color;
        return mProductDetail;
    }

    /**
     * 点击减号事件
     */
    private void onReduceNum() {
        // The field changes its own count; the total updates when the field reports the change
        // through GetETContent.
        et_dialog_cart_input_num_gtb.reduceNum();
    }

    /**
     * 点击加号事件
     */
    private void onAddNum() {
        et_dialog_cart_input_num_gtb.addNum();
    }

    /**
     * Callback from GtbNumEditText, registered in initListener.
     */
    @Override
    public void GetETContent() {
        updataUI();
    }

    /**
     * A text watcher that recalculates the total after each edit by calling updataUI; its other
     * two callbacks do nothing.
     */
    class MyTextWatcher implements TextWatcher {
        public MyTextWatcher() {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            //随着所填num数量改变所填充的金额
            updataUI();
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }
    }


}
