/*
 * Shows a product catalogue screen: a horizontal strip of type tabs, a left list of brands for the
 * selected type, and a right list of products for that type and brand. initData fetches the type
 * list through the product controller. Its success callback builds the tabs, picks the starting
 * type and brand, and requests the product list; the starting pair comes from sales info passed on
 * from the home screen when there is any. Tab clicks, brand clicks and the cart-refresh broadcast
 * all lead to requestProductDetailList, with typePosition and brandPosition holding the shared
 * current selection. Cart broadcasts also show or hide a floating shopping-list button that lives
 * in the host activity.
 */
package com.velroria.gtb.product.ui.fragment;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renralia.gtb.base.utils.StringUtils;
import com.renralia.gtb.base.utils.ToastUtils;
import com.renralia.gtb.customui.fragment.BaseFragment;
import com.velroria.gtb.R;
import com.velroria.gtb.api.GtbAPICallBack;
import com.velroria.gtb.model.entity.SearchEntity;
import com.velroria.gtb.model.entity.product.ProductBrand;
import com.velroria.gtb.model.entity.product.ProductType;
import com.velroria.gtb.model.request.order.SearchPara;
import com.velroria.gtb.model.request.product.FindShopAttributeListPara;
import com.velroria.gtb.model.request.product.GetTypeAndBrandPara;
import com.velroria.gtb.product.ProductCreator;
import com.velroria.gtb.product.ui.adapter.ProductBrandAdapter;
import com.velroria.gtb.product.ui.adapter.ProductListDetailAdapter;
import com.velroria.gtb.session.common.UserEntityKeeper;
import com.velroria.gtb.utils.CheckUtils;
import com.velroria.gtb.utils.ScreenUtils;
import com.velroria.gtb.view.AnimationHelper;
import com.velroria.gtb.view.ColumnHorizontalScrollView;
import com.velroria.gtb.view.FloatView;
import com.velroria.gtb.view.ProAddToCartDialog;
import com.velroria.gtb.view.SimpleProgressDialog;

import java.util.List;

/**
 * Fragment whose layout and lifecycle hooks are driven by BaseFragment: provideLayoutResId,
 * initView, initData, initListener and the broadcast methods are overrides that the base class
 * calls.
 */
public class ProductTypeFragment extends BaseFragment {

    private ProductListDetailAdapter productDetailAdapter;
    private ListView product_detail_lv, product_brand_left_lv;
    private RelativeLayout rl_pro_type_layout;
    private List<ProductType> productTypeList;
    private SearchEntity entity;

    private ImageView iv_search_icon;

    private int lastVisibleIndex;
    LinearLayout ll_more_columns;
    LinearLayout mRadioGroup_content;// 商品种类标签容器

    /**
     * Content container handed to the tab scroll view in initTabColumn, together with the tab
     * container.
     */
    LinearLayout linearLayout;

    /**
     * Index into productTypeList of the selected tab. Tab clicks, selectTab and the type callback
     * write it; brand clicks and cart refreshes read it to know which type to query.
     */
    private int typePosition = 0;
    /**
     * Index into the selected type's brand list for the last product request. Only
     * requestProductDetailList writes it, so a cart refresh repeats exactly that type and brand
     * pair.
     */
    private int brandPosition = 0;
    private Handler handler = new Handler();
    private SearchPara para;
    private ColumnHorizontalScrollView mColumnHorizontalScrollView;
    /**
     * Floating shopping-list button. It belongs to the activity's layout, not this fragment's, so
     * the show and hide methods check it for null.
     */
    private FloatView myImageView;
    private ProductBrandAdapter productBrandAdapter;
    private TextView tv_collect_icon;
    private LinearLayout ll_proType_shop_instruct;


    @Override
    protected int provideLayoutResId() {
        return R.layout.fragment_type;
    }

    @Override
    protected void initView(View view) {
        // init runs first and looks the float view up in the host activity, so the activity's
        // layout must already contain it when the fragment view is created.
        init();
        // Reset so that a recreated view starts on the first tab and first brand instead of a
        // stale selection.
        typePosition = 0;
        brandPosition = 0;
        mRadioGroup_content = (LinearLayout) view.findViewById(R.id.ll_type_content);
        linearLayout = (LinearLayout) view.findViewById(R.id.ll_content);
        mColumnHorizontalScrollView = (ColumnHorizontalScrollView) view.findViewById(R.id.columnHorizontalscrollview);
        rl_pro_type_layout = (RelativeLayout) view.findViewById(R.id.rl_pro_type_layout);
        product_brand_left_lv = (ListView) view.findViewById(R.id.product_brand_left_lv);
        iv_search_icon = (ImageView) view.findViewById(R.id.iv_search_icon);
        tv_collect_icon = (TextView) view.findViewById(R.id.tv_collect_icon);
        ll_proType_shop_instruct = (LinearLayout) view.findViewById(R.id.ll_proType_shop_instruct);
        product_detail_lv = (ListView) view.findViewById(R.id.product_detail_lv);
        // Both adapters start empty; the type and product callbacks fill them later through
        // trasforData.
        productBrandAdapter = new ProductBrandAdapter(getActivity());
        product_brand_left_lv.setAdapter(productBrandAdapter);
        productDetailAdapter = new ProductListDetailAdapter(getActivity());
        product_detail_lv.setAdapter(productDetailAdapter);
    }

    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Closes the shared add-to-cart dialog when the fragment pauses, so it does not stay open
        // over whatever screen comes next.
        ProAddToCartDialog.getInstance().dismiss();
    }

    @Override
    public void onRightClicked() {

    }

    @Override
    protected void initData(View view, Bundle savedInstanceState) {
        //根据是否是首页列表，请求列表page状态
        requestType();
        // Shows the float button at start-up if the controller says the shopping list should be
        // visible.
        setShowProList();
    }


    /**
     * Chooses which type and brand ids to open on. When the home screen set the jump flag and left
     * sales info, its ids are used and both the flag and the info are cleared. A later retry from
     * the failure view then falls through to empty ids, which the type callback treats as "first
     * type, first brand".
     */
    private void requestType() {
        if (ProductCreator.getProductController().isHomeToType()) {
            if (ProductCreator.getProductController().getSalesInfo() != null) {
                requestProductType(ProductCreator.getProductController().getSalesInfo().getTypeId(), ProductCreator.getProductController().getSalesInfo().getBrandId());
                ProductCreator.getProductController().setHomeToType(false);
                ProductCreator.getProductController().setSalesInfo(null);
            }else{
                requestProductType("","");
            }
        } else {
            requestProductType("","");
        }


    }

    @Override
    public void onFailViewRefesh() {
        // Retry from the network-error view. This repeats the type request, and that request then
        // reloads the products.
        requestType();
    }

    /**
     * 初始化控件事件
     */
    protected void initListener() {
        // A brand click keeps the current type, highlights the clicked row, loads that brand's
        // products and scrolls the product list back to its top.
        product_brand_left_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @TargetApi(Build.VERSION_CODES.HONEYCOMB)
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                productBrandAdapter.setPos(position);
                productBrandAdapter.notifyDataSetChanged();
                requestProductDetailList(productTypeList,typePosition,position);
                product_detail_lv.setSelection(0);
            }
        });

        //商品搜索
        iv_search_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProductCreator.getProductFlow().enterSearchPro(getActivity(),"ProductTypeFragment");
            }
        });

        //进入购物介绍按钮
        ll_proType_shop_instruct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProductCreator.getProductFlow().entertGtbShopInstruct(getActivity());
            }
        });
        tv_collect_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //商品收藏
                ProductCreator.getProductFlow().enterCollection(getActivity());
            }
        });
    }

    /**
     * Scratch flag for the type callback: it stays true when no type matches the requested id. It
     * is set back to true after each search so the next request starts fresh.
     */
    private boolean isHasType = true;

    /** 商品种类 */
    private void requestProductType(final String typeId, final String brandId) {
        GetTypeAndBrandPara para = new GetTypeAndBrandPara();
        para.token = UserEntityKeeper.readAccessToken().getToken();
        para.subTypeId = "0";
        SimpleProgressDialog.show(getActivity());
        ProductCreator.getProductController().getProductTypes(para, new GtbAPICallBack() {
            @Override
            public void onSuccess(final Object o) {
                hideFailView();
                // 0 is View.VISIBLE. The layout is shown whether the request succeeds, fails or
                // returns nothing.
                rl_pro_type_layout.setVisibility(0);
                productTypeList = (List<ProductType>) o;
                // Tabs are built with the old typePosition highlighted; selectTab below recolours
                // them for the type actually chosen.
                initProductTypesView();

                //如果选择的商品还存在，直接跳到改商品
                if (typeId != null && !typeId.equals("")) {
                    for (int j = 0; j < productTypeList.size(); j++) {
                        ProductType productType = productTypeList.get(j);
                        if (productType.typeId.equals(typeId)) {
                            isHasType = false;
                            int brand_index = 0;
                            if (!StringUtils.isEmpty(brandId)) {
                                List<ProductBrand> list = productType.brand;
                                for (int i = 0; i < list.size(); i++) {
                                    if (list.get(i).brandId.equals(brandId)) {
                                        brand_index = i;
                                        productBrandAdapter.setPos(i);
                                        productBrandAdapter.notifyDataSetChanged();
                                        product_brand_left_lv.setSelection(i);
                                        break;
                                    }
                                }
                            }
                            isHasType = false;
                            selectTab(j);
                            // The brand list is replaced with the matched type's brands before the
                            // products for the chosen brand are requested.
                            productBrandAdapter.trasforData(productTypeList.get(j).brand);
                            requestProductDetailList(productTypeList, j, brand_index);
                            typePosition = j;
                        }
                    }
                    //如果该商品已下架，显示第一个种类下第一个品牌
                    if (isHasType) {
                        productBrandAdapter.trasforData(productTypeList.get(0).brand);
                        selectTab(0);
                        typePosition = 0;
                        requestProductDetailList(productTypeList, 0, 0);
                        ToastUtils.showToast(getString(R.string.product_had_gone));
                    }
                    isHasType = true;
                } else {
                    // No type id was given, so the first type and its first brand are shown.
                    productBrandAdapter.trasforData(productTypeList.get(0).brand);
                    typePosition = 0;
                    selectTab(0);
                    requestProductDetailList(productTypeList, 0, 0);
                }
            }

            @Override
            public void onFailed(Object o) {
                super.onFailed(o);
                rl_pro_type_layout.setVisibility(0);
            }

            @Override
            public void onNoneResult() {
                super.onNoneResult();
                rl_pro_type_layout.setVisibility(0);
                // The error view's refresh action comes back through onFailViewRefesh, which
                // repeats the type request.
                showNetWorkError();
            }
        });
    }

    /** 显示类别标签栏 */
    private void initProductTypesView() {
        // No tabs are built for a null or empty type list.
        if (productTypeList == null || productTypeList.isEmpty()) {
            return;
        }
        initTabColumn();
    }


    /** 请求该种类和品牌下的商品列表 */
    private void requestProductDetailList(List<ProductType> list, int typeIndex, int brandIndex) {
        // Index or null errors from the lookups below end up in the catch. For example, a type
        // whose brand list is empty makes brand.get(0) throw; the product list is then cleared and
        // a "no product" toast is shown instead of crashing.
        try {
            // brandPosition is stored before the lookup, so it records the requested pair even
            // when that lookup throws.
            brandPosition = brandIndex;
            String typeId = list.get(typeIndex).typeId;
            String brandId = list.get(typeIndex).brand.get(brandIndex).brandId;
            FindShopAttributeListPara para = new FindShopAttributeListPara();
            para.typeId = typeId;
            para.brandId = brandId;
            SimpleProgressDialog.show(getActivity());
            //根据种类和品牌显示该商品
            ProductCreator.getProductController().findShopAttributeList(para, new GtbAPICallBack() {
                @Override
                public void onSuccess(Object o) {
                    // The callback object is treated as the new product rows; the list's layout
                    // animation then plays over them.
                    productDetailAdapter.trasforData((List) o);
                    AnimationHelper.setListLayoutAnimation(getActivity(), product_detail_lv);
                }

                @Override
                public void onFailed(Object o) {
                    super.onFailed(o);
                    // A failure or an empty result both clear the product list, so products from
                    // the previous brand are not left showing.
                    productDetailAdapter.trasforData(null);
                }

                @Override
                public void onNoneResult() {
                    super.onNoneResult();
                    productDetailAdapter.trasforData(null);
                }
            });
        } catch (Exception e) {
            productDetailAdapter.trasforData(null);
            ToastUtils.showToast(getString(R.string.no_product));
        }
    }

    @Override
    protected String[] provideBroadcastActions() {
        return new String[]{"ACTION_CART_REFRESH", "ACTION_CART_HAS_PRO", "ACTION_CART_NO_PRODUCT"};
    }

    @Override
    protected void onReceiveBroadcast(String action, Intent intent) {
        // Reloads products for the current type and brand, for example after the cart changed.
        // This is skipped until the types have loaded, because the indexes would have nothing to
        // point at.
        if (action.equals("ACTION_CART_REFRESH")) {
            if (CheckUtils.isListEmpty(productTypeList)) {
                return;
            }
            requestProductDetailList(productTypeList, typePosition, brandPosition);
        }
        // Each action is tested on its own, so one intent can only trigger the branch whose name
        // it carries.
        if (action.equals("ACTION_CART_HAS_PRO")) {
            setShowProList();
        }
        if (action.equals("ACTION_CART_NO_PRODUCT")) {
            setHintProList();
        }
    }

    /**
     * Builds one tab TextView per type, in list order. The view id and child index both equal the
     * type's index, and the click handler relies on that.
     */
    private void initTabColumn() {
        // Clears old tabs so that reloading the types does not add a second set.
        mRadioGroup_content.removeAllViews();
        ScreenUtils.init(getActivity());
        mColumnHorizontalScrollView.setParam(getActivity(), ScreenUtils.getDisplayWidth(), mRadioGroup_content, null, null, ll_more_columns, linearLayout);
        for (int i = 0; i < productTypeList.size(); i++) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // The 20dp gap between tabs is converted to pixels for the current screen density.
            params.rightMargin = ScreenUtils.dip2px(getActivity(), 20.0F);
            TextView columnTextView = new TextView(getActivity());
            columnTextView.setTextColor(getActivity().getResources().getColor(R.color.simple_text_color1));
            columnTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            columnTextView.setGravity(Gravity.CENTER);
            columnTextView.setId(i);
            columnTextView.setText(productTypeList.get(i).typeName);
            if (typePosition == i) {
                columnTextView.setTextColor(getActivity().getResources().getColor(R.color.simple_text_color5));
            }
            columnTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The loop index doubles as the type index, because tab i was added at child
                    // position i. Non-clicked tabs are reset to the normal colour.
                    for (int i = 0; i < mRadioGroup_content.getChildCount(); i++) {
                        View localView = mRadioGroup_content.getChildAt(i);
                        if (localView != v) {
                            ((TextView) localView).setTextColor(getActivity().getResources().getColor(R.color.simple_text_color1));
                        } else {
                            // Centres the clicked tab on screen. Example: left 500px, width 120px,
                            // screen 1080px gives a centre of 560 minus 540, so the strip scrolls
                            // to 20.
                            int measuredWidth = localView.getMeasuredWidth();
                            int tabCenter = measuredWidth / 2 + localView.getLeft();
                            int halfScreen = ScreenUtils.getDisplayWidth() / 2;
                            int scrollX = tabCenter - halfScreen;
                            mColumnHorizontalScrollView.smoothScrollTo(scrollX, 0);
                            typePosition = i;
                            ((TextView) localView).setTextColor(getActivity().getResources().getColor(R.color.simple_text_color5));
                            product_detail_lv.setSelection(0);
                            // Switching type resets the brand to the first row, swaps in the new
                            // type's brands and requests products for (type, 0).
                            productBrandAdapter.setPos(0);
                            productBrandAdapter.notifyDataSetChanged();
                            productBrandAdapter.trasforData(productTypeList.get(typePosition).brand);
                            requestProductDetailList(productTypeList, typePosition, 0);
                            product_brand_left_lv.setSelection(0);
                        }
                    }
                }
            });
            mRadioGroup_content.addView(columnTextView, i, params);
        }
    }

    /**
     * 选择的Column里面的Tab
     */
    private void selectTab(final int tab_postion) {
        // The scroll is delayed by 5 ms and run on a new Handler. Tabs added just before may not
        // have been laid out yet, and then their left and width values read as 0.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // typePosition is also set again inside the delayed task, 5 ms after the colour
                // update below.
                typePosition=tab_postion;
                View localView = mRadioGroup_content.getChildAt(tab_postion);
                if (localView != null) {
                    int left = localView.getLeft();
                    int width = localView.getMeasuredWidth();
                    // Example: left 300 and width 100 scrolls to 300, putting the tab at the
                    // strip's start. Left 50 and width 100 passes -50, for tabs near the start of
                    // the strip.
                    if (left > width)
                        mColumnHorizontalScrollView.smoothScrollTo(localView.getLeft(), 0);
                    else
                        mColumnHorizontalScrollView.smoothScrollTo(-localView.getLeft(), 0);
                }
            }
        }, 5L);
        // Colours are updated right away rather than in the delayed task: the chosen tab gets the
        // highlight colour and all others get the normal colour.
        for (int j = 0; j < mRadioGroup_content.getChildCount(); j++) {
            View checkView = mRadioGroup_content.getChildAt(j);
            if (j == tab_postion) {
                ((TextView) checkView).setTextColor(getActivity().getResources().getColor(R.color.simple_text_color5));
            } else {
                ((TextView) checkView).setTextColor(getActivity().getResources().getColor(R.color.simple_text_color1));
            }
        }
    }


    /**
     * 显示购物清单悬浮按钮
     */
    public void setShowProList() {
        // The button is only shown when the controller's flag is set. ACTION_CART_NO_PRODUCT hides
        // it through setHintProList.
        if (ProductCreator.getProductController().isShowProList()) {
            if (myImageView != null) {
                myImageView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 隐藏购物清单悬浮按钮
     */
    public void setHintProList() {
        if (myImageView != null) {
            myImageView.setVisibility(View.GONE);
        }
    }

    private void init() {
        // Clicking the floating button opens the material list screen through the product flow.
        myImageView = (FloatView) getActivity().findViewById(R.id.mi_image);
        myImageView.setClickListner(new FloatView.ClickListner() {
            @Override
            public void onClick() {
                ProductCreator.getProductFlow().enterMaerialList(getActivity());
            }
        });
    }
}
