/*
 * Shows a bottom-anchored add-to-cart sheet where the user picks a standard, then a colour within
 * it, sets a quantity and posts the chosen goods to the cart. One shared instance comes from
 * getInstance. showAddToCartDialog builds a fresh Dialog, wires the views and shows the window;
 * initData then registers listeners and feeds the standard list, and clicking a standard rebuilds
 * the colour tags and preselects a colour. Selection state lives in standardPosition, colorPostion
 * and colorId, and the refresh methods read mSingleProDetails at those indices. Quantity changes
 * arrive through GetETContent and recompute the total; dismissing clears the shared instance and,
 * in product-detail mode, reports the chosen product id.
 */
package com.velroria.gtb.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.renralia.gtb.base.LocalBroadcasts;
import com.renralia.gtb.base.utils.JsonUtils;
import com.renralia.gtb.base.utils.StringUtils;
import com.renralia.gtb.base.utils.ToastUtils;
import com.renralia.gtb.base.utils.ViewUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.velroria.gtb.R;
import com.velroria.gtb.api.GtbAPICallBack;
import com.velroria.gtb.model.entity.product.AddCartModel;
import com.velroria.gtb.model.entity.product.SingleProDetail;
import com.velroria.gtb.model.entity.product.StandardAndColor;
import com.velroria.gtb.model.request.cart.CartAddPara;
import com.velroria.gtb.product.ProductCreator;
import com.velroria.gtb.product.ui.adapter.ProAddToCartActivityAdapter;
import com.velroria.gtb.utils.BitmapUtil;
import com.velroria.gtb.utils.CheckUtils;
import com.velroria.gtb.utils.ViewTextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the quantity field's content listener, so edits to the count reach GetETContent and
 * refresh the total.
 */
public class ProAddToCartDialog implements GtbNumEditText.GetETContentListener {
    /**
     * Shared instance handed out by getInstance; the dismiss listener nulls it, so the next
     * getInstance call creates a new object.
     */
    private static ProAddToCartDialog proAddToCartDialog;
    /**
     * Rebuilt on each showAddToCartDialog call; a call made while it is still showing is ignored.
     */
    private Dialog dialog;
    private View view;
    private ImageView iv_dialog_reducenum;
    private TextView tv_pro_add_to_cart_spread_icon;
    private ImageView iv_dialog_addnum;
    private GtbNumEditText et_dialog_input_num_gtb;
    private Button btn_add_to_cart;
    private ImageView iv_button_dialog_cancel;
    private RoundImageView iv_dialog_logo;
    private TextView dialog_product_name;
    private TextView tv_dialog_total_price;
    private TagCloudView colors_aav;
    private TagCloudView standards_aav;
    private TextView dialog_product_price_value;
    private TextView dialog_product_price_key;
    private TextView dialog_product_marketPrice_key;
    private TextView dialog_product_marketPrice_value;
    private TextView dialog_product_shortDesc;
    private TextView dialog_product_kaipiao;//开票文本提示，可开票时显示
    private TextView dialog_kaipiao_price_value;//开票价格显示，可开票时显示
    private ListView dialog_product_activity_iconList; //适用活动列表
    private RelativeLayout rl_know_more_about_pro;
    private ProAddToCartActivityAdapter proAddToCartActivityAdapter;
    /**
     * Id of the colour last clicked in this dialog; empty means none yet, which also suppresses
     * the colour-changed toast when a newly picked standard lacks that colour.
     */
    private String colorId = "";
    /**
     * Index into the selected standard's colour list; together with standardPosition it addresses
     * the current GoodsColor that every refresh reads.
     */
    private int colorPostion;
    /**
     * Index into mSingleProDetails of the selected standard, set by the standard click handler.
     */
    private int standardPosition;
    private String colorName;
    private Context mContext;
    /**
     * True while the activity list shows all activities rather than the first two; reset to false
     * whenever a colour with more than two activities is displayed.
     */
    private boolean spreadFlag;
    private LinearLayout ll_dialog_product_price; //价格布局
    private LinearLayout product_colors_ll;
    private ScrollView sv_pro_add;
    private ImageView dialog_product_divide_line;
    private LinearLayout ll_dialog_product_marektPrice;
    private ImageView dialog_product_salePrice_icon; //商品活动标签
    private ImageView iv_dialog_activityLogo;

    //数据集合
    private List<SingleProDetail> mSingleProDetails;

    /**
     * Set during a standard click when the previously chosen colour exists in the new standard's
     * colour list; otherwise the first colour is clicked.
     */
    private boolean hasSelectColor;

    /**
     * Set by setData when a standard matching the controller's stored standard id was clicked, so
     * the first cell is not clicked as a fallback.
     */
    private boolean selectedStandard;

    /**
     * Private, so instances come only from getInstance.
     */
    private ProAddToCartDialog() {
    }

    /**
     * Lazily creates the shared instance on the first call, or after a dismiss has cleared it.
     */
    public static ProAddToCartDialog getInstance() {

        if (null == proAddToCartDialog) {
            proAddToCartDialog = new ProAddToCartDialog();
        }
        return proAddToCartDialog;
    }


    /**
     * Builds and shows the dialog for the given standard list. Nothing happens when a dialog is
     * already showing or the list is null, but mContext is replaced first in both cases. The
     * window is shown by initAttribute before initData fills in the content, so the sheet appears
     * first and then gets its standard and colour selection.
     */
    public void showAddToCartDialog(final Context context, List<SingleProDetail> singleProDetails) {
        this.mContext = context;
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        if (null == singleProDetails) {
            return;
        }
        // A new Dialog and view are created on each call, so views and listeners from an earlier
        // showing are not reused.
        dialog = new Dialog(context, R.style.cart_dialog);
        view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.item_product_add_to_cart, null);
        iv_dialog_reducenum = (ImageView) view.findViewById(R.id.iv_dialog_reducenum);
        tv_pro_add_to_cart_spread_icon = (TextView) view.findViewById(R.id.tv_pro_add_to_cart_spread_icon);
        // The toggle starts with the spread drawable; initSingleProData and changeSpreadState swap
        // it later.
        tv_pro_add_to_cart_spread_icon.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.pro_add_to_cart_spread_state, 0);

        iv_dialog_addnum = (ImageView) view.findViewById(R.id.iv_dialog_addnum);
        et_dialog_input_num_gtb = (GtbNumEditText) view.findViewById(R.id.et_dialog_input_num_gtb);
        btn_add_to_cart = (Button) view.findViewById(R.id.btn_add_to_cart);
        // The add button starts with the enabled colour; onStandarOrColorChanged later switches
        // between this and the disabled colour.
        btn_add_to_cart.setBackgroundColor(context.getResources().getColor(R.color.simple_bg_color1));
        iv_button_dialog_cancel = (ImageView) view.findViewById(R.id.iv_button_dialog_cancel);
        iv_dialog_logo = (RoundImageView) view.findViewById(R.id.iv_dialog_logo);
        iv_dialog_logo.setRoundValue(8.67f, context);
        dialog_product_name = (TextView) view.findViewById(R.id.dialog_product_name);
        tv_dialog_total_price = (TextView) view.findViewById(R.id.tv_dialog_total_price);
        product_colors_ll = (LinearLayout) view.findViewById(R.id.product_colors_ll);
        colors_aav = (TagCloudView) view.findViewById(R.id.dialog_product_colors);
        standards_aav = (TagCloudView) view.findViewById(R.id.dialog_product_standards);

        dialog_product_activity_iconList = (ListView) view.findViewById(R.id.dialog_product_activity_iconList);
        dialog_product_divide_line = (ImageView) view.findViewById(R.id.dialog_product_divide_line);
        proAddToCartActivityAdapter = new ProAddToCartActivityAdapter(context);
        dialog_product_activity_iconList.setAdapter(proAddToCartActivityAdapter);
        dialog_product_price_value = (TextView) view.findViewById(R.id.dialog_product_price);
        dialog_product_kaipiao = (TextView) view.findViewById(R.id.dialog_product_kaipiao);
        dialog_kaipiao_price_value = (TextView) view.findViewById(R.id.dialog_kaipiao_price_value);
        dialog_product_price_key = (TextView) view.findViewById(R.id.dialog_product_price_key);
        dialog_product_marketPrice_key = (TextView) view.findViewById(R.id.dialog_product_marketPrice_key);
        dialog_product_marketPrice_value = (TextView) view.findViewById(R.id.dialog_product_marketPrice_value);
        ll_dialog_product_price = (LinearLayout) view.findViewById(R.id.ll_dialog_product_price);
        dialog_product_salePrice_icon = (ImageView) view.findViewById(R.id.dialog_product_salePrice_icon);
        ll_dialog_product_marektPrice = (LinearLayout) view.findViewById(R.id.ll_dialog_product_marektPrice);
        dialog_product_shortDesc = (TextView) view.findViewById(R.id.dialog_product_shortDesc);
        iv_dialog_activityLogo = (ImageView) view.findViewById(R.id.iv_dialog_activityLogo);
        sv_pro_add = (ScrollView) view.findViewById(R.id.sv_pro_add);
        // Starts at the top; setData scrolls to the top again once the content is filled in.
        sv_pro_add.smoothScrollTo(0, 0);
        // Order matters: initAttribute attaches the view and shows the window, and only then does
        // initData wire the listeners and fill in the content.
        initAttribute();
        initData(singleProDetails);
    }

    /**
     * Sizes the window to the full display width and two thirds of the display height, anchors it
     * at the bottom, then shows it. For a 1080x1920 display the window is 1080 wide and 2*1920/3 =
     * 1280 high; the integer division rounds down.
     */
    private void initAttribute() {
        Window window = dialog.getWindow();
        window.setContentView(view);
        //获取屏幕高度
        WindowManager m = window.getWindowManager();
        Display d = m.getDefaultDisplay();  //为获取屏幕宽、高
        int width = d.getWidth();
        int height = 2 * d.getHeight() / 3;
        //设置对话框在底部弹出
        window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        // These fill/wrap values are then overwritten by the explicit width and height written to
        // the attributes below.
        window.setLayout(WindowManager.LayoutParams.FILL_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // Pan mode shifts the window so the focused quantity field stays visible when the keyboard
        // opens.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        dialog.setCanceledOnTouchOutside(true);
        WindowManager.LayoutParams p = window.getAttributes();
        p.width = width;
        p.height = height;
        window.setAttributes(p);
        dialog.show();
    }

    /**
     * Dismisses only while showing, and any exception thrown by dismissing is swallowed.
     */
    public void dismiss() {
        try {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (Exception e) {
        }

    }

    public boolean isShowing() {
        if (dialog != null && dialog.isShowing()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Resets the selection to the first standard and colour and clears colorId, registers the
     * listeners, then hands the standard list to setData. In product-detail mode that list comes
     * from the controller's detail attributes, otherwise from its single-product list. Clicked
     * positions index mSingleProDetails, so the list given to setData must be in the same order.
     */
    private void initData(final List<SingleProDetail> singleProDetails) {
        colorPostion = 0;
        standardPosition = 0;
        colorId = "";
        // Listeners are registered before setData selects a standard cell, and mSingleProDetails
        // is assigned before any of them can fire.
        initListener();
        this.mSingleProDetails = singleProDetails;
        if (ProductCreator.getProductController().isProDetailFlag()) {
            setData(ProductCreator.getProductController().getProDetail().productAttributes);
        } else {
            setData(ProductCreator.getProductController().getSingleProDetails());
        }
    }

    /**
     * 更新总价
     */
    private void updataTotalPrice() {
        // If the selected standard has no colours, the total is left as it was.
        if (isEmptyColorList(standardPosition)) {
            return;
        }
        SingleProDetail.GoodsColor goodsColor = mSingleProDetails.get(standardPosition).colorList.get(colorPostion);
        // The raw price written here is always replaced by one of the two branches below.
        ViewTextUtils.setText(tv_dialog_total_price, String.format("¥%s", mSingleProDetails.get(standardPosition).colorList.get(colorPostion).price));
        // An empty price shows ¥0. Otherwise the total is unit price times quantity with two
        // decimals; for example, price "12.5" and quantity 3 give ¥37.50. A price that is not
        // numeric makes parseDouble throw.
        if (TextUtils.isEmpty(goodsColor.price)) {
            ViewTextUtils.setText(tv_dialog_total_price, String.format("¥%s", 0));
        } else {
            ViewTextUtils.setText(tv_dialog_total_price, String.format("¥%s", String.format("%.2f", Double.parseDouble(goodsColor.price) * et_dialog_input_num_gtb.getNumText())));

        }
    }

    /**
     * 根据选中的颜色更新商品信息
     */
    private void initSingleProData() {
        // Returns without touching any view when the selected standard has no colours, so the
        // previous colour's info stays visible.
        if (isEmptyColorList(standardPosition)) {
            return;
        }

        SingleProDetail.GoodsColor goodsColor = mSingleProDetails.get(standardPosition).colorList.get(colorPostion);


        ViewTextUtils.setText(dialog_product_name, goodsColor.name);
        ImageLoader.getInstance().displayImage(goodsColor.img, iv_dialog_logo, BitmapUtil.setConfigOfBitmap(mContext, R.drawable.pro_add_to_cart_default_bg));
        // Without an activity icon, the price label is shown and the price uses 12sp; with one,
        // the icon replaces the label and the price grows to 16sp.
        if (StringUtils.isEmpty(goodsColor.activityIconUrl)) {
            dialog_product_price_key.setVisibility(View.VISIBLE);
            ViewTextUtils.setText(dialog_product_price_key, goodsColor.priceKey);
            dialog_product_price_value.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            dialog_product_salePrice_icon.setVisibility(View.GONE);
        } else {
            dialog_product_salePrice_icon.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(goodsColor.activityIconUrl, dialog_product_salePrice_icon, BitmapUtil.setConfigOfBitmap(mContext));
            dialog_product_price_value.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            dialog_product_price_key.setVisibility(View.GONE);
        }
        // The short description is shown only when it is non-null and non-empty; otherwise the
        // view is removed from the layout.
        if (goodsColor.shortDes != null && !goodsColor.shortDes.equals("")) {
            ViewUtils.setViewVisibility(dialog_product_shortDesc, true);
            ViewTextUtils.setText(dialog_product_shortDesc, goodsColor.shortDes);
        } else {
            ViewUtils.setViewGone(dialog_product_shortDesc);
        }
        // Up to two activities are listed in full and the toggle is hidden. With more, only the
        // first two are shown and the toggle appears with the count and starts collapsed, matching
        // spreadFlag = false. For example, 5 activities give two rows and the label 5个活动.
        if (goodsColor.activityList != null && goodsColor.activityList.size() != 0) {
            dialog_product_divide_line.setVisibility(View.VISIBLE);
            dialog_product_activity_iconList.setVisibility(View.VISIBLE);
            ViewTextUtils.setText(tv_pro_add_to_cart_spread_icon, goodsColor.activityList.size() + "个活动");
            if (goodsColor.activityList.size() <= 2) {
                tv_pro_add_to_cart_spread_icon.setVisibility(View.GONE);
                dialog_product_activity_iconList.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                proAddToCartActivityAdapter.transforData(goodsColor.activityList);
            } else {
                tv_pro_add_to_cart_spread_icon.setVisibility(View.VISIBLE);
                spreadFlag = false;
                tv_pro_add_to_cart_spread_icon.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.pro_add_to_cart_spread_state, 0);
                dialog_product_activity_iconList.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                proAddToCartActivityAdapter.transforData(goodsColor.activityList.subList(0, 2));
            }
        } else {
            dialog_product_divide_line.setVisibility(View.GONE);
            dialog_product_activity_iconList.setVisibility(View.GONE);
            tv_pro_add_to_cart_spread_icon.setVisibility(View.GONE);
        }

        ViewTextUtils.setText(dialog_product_price_value, goodsColor.priceDes);

        // The tax price and its label appear only when both supportTax and taxRightFlag equal 1.
        if (1 == goodsColor.supportTax && 1 == goodsColor.taxRightFlag) {
            dialog_product_kaipiao.setVisibility(View.VISIBLE);
            dialog_kaipiao_price_value.setVisibility(View.VISIBLE);
            ViewTextUtils.setText(dialog_kaipiao_price_value, goodsColor.withTaxPriceDes);
        } else {
            dialog_product_kaipiao.setVisibility(View.GONE);
            dialog_kaipiao_price_value.setVisibility(View.GONE);
        }

        //市场价
        if (StringUtils.isEmpty(goodsColor.marketPriceDes)) {
            ll_dialog_product_marektPrice.setVisibility(View.GONE);
        } else {
            ll_dialog_product_marektPrice.setVisibility(View.VISIBLE);
            ViewTextUtils.setText(dialog_product_marketPrice_value, goodsColor.marketPriceDes);
            ViewTextUtils.setText(dialog_product_marketPrice_key, goodsColor.marketPriceKey);
        }

        //商品活动标签
        if (StringUtils.isEmpty(goodsColor.topConnerImg)) {
            iv_dialog_activityLogo.setVisibility(View.GONE);
        } else {
            iv_dialog_activityLogo.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(goodsColor.topConnerImg, iv_dialog_activityLogo, BitmapUtil.setConfigOfBitmap(mContext));
        }
    }

    /**
     * Registers the dialog's handlers; it is called once per showing from initData, after the
     * dialog and its views exist.
     */
    private void initListener() {
        // Quantity edits come back through GetETContent, which refreshes the total.
        et_dialog_input_num_gtb.setGetETContentListener(this);
        iv_dialog_addnum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAddNum();
            }
        });

        iv_dialog_reducenum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onReduceNum();
            }
        });
        // Cancel uses the no-double-click listener; closing this way still runs the dismiss
        // listener set below.
        iv_button_dialog_cancel.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                dialog.dismiss();
            }
        });
        et_dialog_input_num_gtb.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The IME Next action only hides the keyboard and is consumed; other actions
                // return false and get default handling.
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm.isActive()) {
                        imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                    }
                    return true;
                }
                return false;
            }
        });

        btn_add_to_cart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestAddCart(mContext);
            }
        });
        iv_dialog_logo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the large image of the selected colour only when the standard has colours.
                if (!isEmptyColorList(standardPosition)) {
                    CustomBigImgDialog.createDialog(mContext).initDialog(mContext, mSingleProDetails.get(standardPosition).colorList.get(colorPostion).bigPic);
                }
            }
        });
        // Standard click: stores the standard id in the controller, rebuilds the colour tags from
        // the new standard's colours, and tries to reselect the previous colour, falling back to
        // the first. A standard without colours clears and hides the colour row.
        standards_aav.setOnItemClickListens(new TagCloudView.OnItemClickListens() {
            @Override
            public void onItemClick(View v, Object tag, int position) {
                ProductCreator.getProductController().setStandrdId(mSingleProDetails.get(position).standardId);
                standardPosition = position;
                // Cleared on each click, so a match from an earlier standard cannot carry over.
                hasSelectColor = false;
                if (!isEmptyColorList(position)) {
                    List<SingleProDetail.GoodsColor> goodsColorList = mSingleProDetails.get(position).colorList;
                    List<StandardAndColor> standardAndColorList = new ArrayList<StandardAndColor>();
                    for (int i = 0; i < goodsColorList.size(); i++) {
                        StandardAndColor standardAndColor = new StandardAndColor();
                        standardAndColor.paramName = goodsColorList.get(i).colorName;
                        standardAndColorList.add(standardAndColor);

                    }
                    colors_aav.setTags(standardAndColorList);
                    colors_aav.initDatas(goodsColorList);
                    ViewUtils.setViewVisible(product_colors_ll);

                    //判断是否有选中过颜色，有选过则尝试点击上次选中的，没有则点击第一个
                    if (ProductCreator.getProductController().isProDetailFlag()) {
                        for (int i = 0; i < goodsColorList.size(); i++) {
                            if (goodsColorList.get(i).colorId.equals(ProductCreator.getProductController().getColorId())) {
                                colorPostion = i;
                                hasSelectColor = true;
                                break;
                            }
                        }
                    } else {
                        for (int i = 0; i < goodsColorList.size(); i++) {
                            if (goodsColorList.get(i).colorId.equals(colorId)) {
                                colorPostion = i;
                                hasSelectColor = true;
                                break;
                            }
                        }
                    }

                    if (hasSelectColor) {
                        colors_aav.performClickCell(colorPostion);
                    } else {
                        // A non-empty colorId that is absent from this standard means the earlier
                        // colour no longer applies, so the toast is shown before the first colour
                        // is clicked.
                        if (!colorId.equals("")) {
                            ToastUtils.showToast("所选颜色改变了哦");
                        }
                        colors_aav.performClickCell(0);
                    }
                } else {
                    colors_aav.clearColorData();
                    ViewUtils.setViewGone(product_colors_ll);
                }
                // Refreshes the button, product info and total for the new standard, including the
                // case where it has no colours.
                onStandarOrColorChanged(0);
            }
        });
        // Colour click: stores the colour id both in the controller and in colorId, which the
        // standard handler uses to reselect that colour after the standard changes.
        colors_aav.setOnItemClickListens(new TagCloudView.OnItemClickListens() {
            @Override
            public void onItemClick(View v, Object tag, int position) {
                ProductCreator.getProductController().setColorId(mSingleProDetails.get(standardPosition).colorList.get(position).colorId);
                colorPostion = position;
                colorId = mSingleProDetails.get(standardPosition).colorList.get(colorPostion).colorId;
                onStandarOrColorChanged(position);
            }
        });

        tv_pro_add_to_cart_spread_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles only when the current colour has more than two activities; with two or
                // fewer, the full list is already shown.
                if (!isEmptyColorList(standardPosition) && mSingleProDetails.get(standardPosition).colorList.get(colorPostion).activityList != null && mSingleProDetails.get(standardPosition).colorList.get(colorPostion).activityList.size() > 2) {
                    changeSpreadState();
                }

            }
        });

        // Clears the shared instance only when it is still this object and the dismissed dialog is
        // its current one, so a newer dialog's state is not dropped. In product-detail mode, when
        // the standard has colours, it then stores the chosen product id and broadcasts
        // ACTION_SELECT_COMPLETED.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (proAddToCartDialog == ProAddToCartDialog.this && ProAddToCartDialog.this.dialog == dialog) {
                    proAddToCartDialog = null;
                }
                if (ProductCreator.getProductController().isProDetailFlag() && !isEmptyColorList(standardPosition)) {
                    ProductCreator.getProductController().setProGoodsId(mSingleProDetails.get(standardPosition).colorList.get(colorPostion).productId);
                    LocalBroadcasts.sendLocalBroadcast("ACTION_SELECT_COMPLETED");
                }
            }
        });
    }

    /**
     * Flips between showing all activities in an 80dp-high list and showing the first two at wrap
     * height, swapping the toggle drawable to match. The 80dp value is converted to pixels with
     * the display density; for example, it becomes 240px at density 3.0.
     */
    private void changeSpreadState() {
        spreadFlag = !spreadFlag;
        if (spreadFlag) {
            dialog_product_activity_iconList.getLayoutParams().height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80, mContext.getResources().getDisplayMetrics());
            proAddToCartActivityAdapter.transforData(mSingleProDetails.get(standardPosition).colorList.get(colorPostion).activityList);
            tv_pro_add_to_cart_spread_icon.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.pro_add_to_cart_shrink_state, 0);
        } else {
            if (mSingleProDetails.get(standardPosition).colorList.get(colorPostion).activityList.size() <= 2) {
                dialog_product_activity_iconList.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                proAddToCartActivityAdapter.transforData(mSingleProDetails.get(standardPosition).colorList.get(colorPostion).activityList);
            } else {
                dialog_product_activity_iconList.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                proAddToCartActivityAdapter.transforData(mSingleProDetails.get(standardPosition).colorList.get(colorPostion).activityList.subList(0, 2));
            }
            tv_pro_add_to_cart_spread_icon.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.pro_add_to_cart_spread_state, 0);
        }
    }

    /**
     * True when the standard at posi is null or has no colours; posi must lie within
     * mSingleProDetails, because get throws otherwise.
     */
    private boolean isEmptyColorList(int posi) {
        if (mSingleProDetails.get(posi) == null) {
            return true;
        } else if (CheckUtils.isListEmpty(mSingleProDetails.get(posi).colorList)) {
            return true;
        }
        return false;
    }

    private boolean isEmptySpecsList() {
        if (CheckUtils.isListEmpty(mSingleProDetails)) {
            return true;
        }
        return false;
    }

    /**
     * 当颜色和规格有一个发生改变时的操作
     *
     * @param position 颜色或规格的位置
     */
    private void onStandarOrColorChanged(int position) {
        // The add button is enabled only when isOnSale is exactly "0"; a standard without colours
        // disables it. Any other exception from missing data is ignored here, so the product info
        // and total still refresh below.
        try {
            if (mSingleProDetails.get(standardPosition).colorList.get(colorPostion).isOnSale.equals("0")) {
                btn_add_to_cart.setEnabled(true);
                btn_add_to_cart.setBackgroundColor(mContext.getResources().getColor(R.color.simple_bg_color1));
            } else {
                btn_add_to_cart.setEnabled(false);
                btn_add_to_cart.setBackgroundColor(mContext.getResources().getColor(R.color.simple_bg_color13));
            }
        } catch (Exception e) {
            // 颜色或规格数据缺失时忽略
        }
        // A standard without colours throws inside the try block and leaves the button unchanged,
        // so the disabled state is applied here explicitly.
        if (isEmptyColorList(standardPosition)) {
            btn_add_to_cart.setEnabled(false);
            btn_add_to_cart.setBackgroundColor(mContext.getResources().getColor(R.color.simple_bg_color13));
        }
        // Product info is refreshed before the total; both methods return early when the standard
        // has no colours.
        initSingleProData();
        updataTotalPrice();
    }

    /**
     * 加入购物车
     */
    private void requestAddCart(final Context context) {
        // An empty or zero quantity only shows a toast, and no request is sent.
        if (et_dialog_input_num_gtb.isEmptyOrZero()) {
            ToastUtils.showToast(context.getString(R.string.add_pro_to_cart_toast));
            return;
        }
        CartAddPara cartAddPara = new CartAddPara();
        // goodsList carries the selection as the JSON of a one-element list.
        List<AddCartModel> list = new ArrayList<>();
        list.add(updataProDetail());
        cartAddPara.goodsList = JsonUtils.parseObj2Json(list);
        SimpleProgressDialog.show(context);
        // On success it broadcasts ACTION_CART_HAS_PRO, on failure it re-enables the add button,
        // and on a none result it shows the add-failed toast after the base handling.
        ProductCreator.getProductController().cartAdd(cartAddPara, new GtbAPICallBack() {
            @Override
            public void onSuccess(Object o) {
                super.onSuccess(o);
                LocalBroadcasts.sendLocalBroadcast("ACTION_CART_HAS_PRO");
            }

            @Override
            public void onFailed(Object o) {
                btn_add_to_cart.setEnabled(true);
            }

            @Override
            public void onNoneResult() {
                super.onNoneResult();
                ToastUtils.showToast(context.getString(R.string.add_pro_failed_toast));
            }
        });
    }


    /**
     * Builds standard tags from standardName, then clicks one cell: in detail mode, the standard
     * whose id matches the controller's stored standard id; otherwise, or when none matches, the
     * first. Null or empty data leaves the dialog with no selection.
     */
    private void setData(List<SingleProDetail> data) {
        if (data == null || data.size() == 0) {
            return;
        }
        List<StandardAndColor> standards = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            StandardAndColor standard = new StandardAndColor();
            standard.paramName = data.get(i).standardName;
            standards.add(standard);
        }
        standards_aav.setTags(standards);
        standards_aav.initDatas(standards);
        selectedStandard = false;
        if (ProductCreator.getProductController().isProDetailFlag()) {
            for (int i = 0; i < data.size(); i++) {
                if (data.get(i).standardId.equals(ProductCreator.getProductController().getStandrdId())) {
                    standards_aav.performClickCell(i);
                    selectedStandard = true;
                    break;
                }
            }
        }
        if (!selectedStandard) {
            standards_aav.performClickCell(0);
        }
        sv_pro_add.smoothScrollTo(0, 0);
    }

    /**
     * Builds the cart entry from the quantity field and the selected colour's productId; goodsId
     * is empty when there is no standard list.
     */
    private AddCartModel updataProDetail() {
        AddCartModel addCartModel = new AddCartModel();
        addCartModel.quantity = String.valueOf(et_dialog_input_num_gtb.getNumText());
        addCartModel.numAddOrUp = "1";
        if (mSingleProDetails != null && mSingleProDetails.size() != 0) {
            addCartModel.goodsId = mSingleProDetails.get(standardPosition).colorList.get(colorPostion).productId;
        } else {
            addCartModel.goodsId = "";
        }
        return addCartModel;
    }

    private void onReduceNum() {
        et_dialog_input_num_gtb.reduceNum();
    }

    private void onAddNum() {
        et_dialog_input_num_gtb.addNum();
    }

    /**
     * Called by the quantity field through the listener registered in initListener; it recomputes
     * the total for the new count.
     */
    @Override
    public void GetETContent() {
        updataTotalPrice();
    }
}
