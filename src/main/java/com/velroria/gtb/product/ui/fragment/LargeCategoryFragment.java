/*
 * Shows one category screen with three linked parts: a horizontal row of type tabs, a left list of
 * brands for the selected type, and a right list of product details for the selected brand.
 * initData reads the category id from the product controller and requests the types together with
 * their brands. On success it builds the tabs, loads the first type's brands and requests details
 * for type 0, brand 0. A tab click swaps in that type's brands and requests details for its brand
 * 0; a brand click requests details for that brand under the current typePosition. Cart broadcasts
 * show or hide a floating order-list button that lives in the host activity.
 */
package com.velroria.gtb.product.ui.fragment;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renralia.gtb.base.utils.ToastUtils;
import com.renralia.gtb.customui.fragment.BaseFragment;
import com.velroria.gtb.R;
import com.velroria.gtb.api.GtbAPICallBack;
import com.velroria.gtb.model.entity.product.ProductType;
import com.velroria.gtb.model.request.product.FindShopAttributeListPara;
import com.velroria.gtb.model.request.product.GetTypeAndBrandPara;
import com.velroria.gtb.product.ProductCreator;
import com.velroria.gtb.product.ui.adapter.OtherLargeCategoryAdapter;
import com.velroria.gtb.product.ui.adapter.ProductBrandAdapter;
import com.velroria.gtb.product.ui.adapter.ProductListDetailAdapter;
import com.velroria.gtb.session.common.UserEntityKeeper;
import com.velroria.gtb.utils.ScreenUtils;
import com.velroria.gtb.view.AnimationHelper;
import com.velroria.gtb.view.ColumnHorizontalScrollView;
import com.velroria.gtb.view.FloatView;
import com.velroria.gtb.view.ProAddToCartDialog;
import com.velroria.gtb.view.SimpleProgressDialog;

import java.util.List;

/**
 * 大类目
 */
public class LargeCategoryFragment extends BaseFragment {

    private RelativeLayout rl_pro_type_layout;
    private ListView product_brand_left_lv;
    private LinearLayout ll_proType_shop_instruct;
    private ListView product_detail_lv;
    private ProductBrandAdapter productBrandAdapter;
    private ProductListDetailAdapter productDetailAdapter;
    private ImageView iv_large_category_other_icon;
    private PopupWindow popupWindow;
    private TextView tv_poppup_large_category_cancel;
    private TextView tv_poppup_large_category_sure;
    private ColumnHorizontalScrollView mColumnHorizontalScrollView;
    LinearLayout mRadioGroup_content;
    LinearLayout ll_more_columns;
    LinearLayout linearLayout;
    /**
     * Holds the types from the last type response; tab i and the type at index i line up because
     * tabs are added in list order, and typePosition indexes into this list.
     */
    private List<ProductType> productTypeList;
    private int typePosition = 0;//大类目位置，初始化为0
    private int brandPosition =  0;//品牌位置，初始化为0
    private ImageView iv_large_category_back_icon;
    private ImageView iv_large_category_search_icon;
    private OtherLargeCategoryAdapter adapter;
    private boolean isHasType = true;
    private FloatView myImageView;//我的购货单
    /**
     * Category id read in initData and kept, so the fail-view refresh repeats the same request.
     */
    private String id;

    @Override
    protected int provideLayoutResId() {
        return R.layout.fragment_large_category;
    }

    @Override
    protected void initView(View view) {
        // Runs before any view lookup. It finds the floating button in the activity's view tree
        // rather than in this fragment's layout, so the host layout must contain R.id.mi_image.
        init();
        typePosition = 0;
        brandPosition = 0;
        mRadioGroup_content = (LinearLayout) view.findViewById(R.id.ll_type_content);
        linearLayout = (LinearLayout) view.findViewById(R.id.ll_content);
        mColumnHorizontalScrollView = (ColumnHorizontalScrollView) view.findViewById(R.id
                .columnHorizontalscrollview);
        rl_pro_type_layout = (RelativeLayout) view.findViewById(R.id.rl_pro_type_layout);
        product_brand_left_lv = (ListView) view.findViewById(R.id.product_brand_left_lv);
        ll_proType_shop_instruct = (LinearLayout) view.findViewById(R.id.ll_proType_shop_instruct);
        product_detail_lv = (ListView) view.findViewById(R.id.product_detail_lv);
        productBrandAdapter = new ProductBrandAdapter(getActivity());
        product_brand_left_lv.setAdapter(productBrandAdapter);

        productDetailAdapter = new ProductListDetailAdapter(getActivity());
        product_detail_lv.setAdapter(productDetailAdapter);
        iv_large_category_back_icon = (ImageView) view.findViewById(R.id.iv_large_category_back_icon);
        iv_large_category_search_icon = (ImageView) view.findViewById(R.id
                .iv_large_category_search_icon);
    }

    @Override
    protected void initListener() {
        product_brand_left_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @TargetApi(Build.VERSION_CODES.HONEYCOMB)
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Highlights the tapped brand row; the type stays whatever typePosition currently
                // holds.
                productBrandAdapter.setPos(position);
                productBrandAdapter.notifyDataSetChanged();
                /**
                 * 加载商品明细请求
                 */
                requestProductDetailList(productTypeList, typePosition, position);
                // Moves the detail list back to its first row, so the new brand's items start at
                // the top.
                product_detail_lv.setSelection(0);
            }
        });
        iv_large_category_search_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //进入搜索商品页面
                ProductCreator.getProductFlow().enterSearchPro(getActivity(),
                        "ProductTypeFragment");
            }
        });
        iv_large_category_back_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back closes the whole host activity.
                getActivity().finish();
            }
        });
    }

    @Override
    protected void initData(View view, Bundle savedInstanceState) {
        // The id comes from controller state set before this screen opened; a null or empty id
        // makes requestProductType return, so nothing loads.
        id = ProductCreator.getProductController().getLargeCategoryId();

        requestProductType(id);

        // Shows the floating order-list button only when the controller says so; otherwise its
        // visibility is left as it is.
        setShowProList();
    }


    @Override
    public void onPause() {
        super.onPause();
        // Closes the shared add-to-cart dialog so it does not stay up while this screen is in the
        // background.
        ProAddToCartDialog.getInstance().dismiss();
    }

    /**
     * fail view一键刷新
     */
    @Override
    public void onFailViewRefesh() {
        // Repeats the type request with the stored id.
        requestProductType(id);
    }

    /**
     * 根据大类目(typeIds)id获取
     * 大类目、品牌类目列表数据
     *
     * @param typeIds
     */
    private void requestProductType(String typeIds) {
        // A null or empty id returns here, so no progress dialog is shown and no request is sent.
        if (null == typeIds || typeIds.equals("")) return;

        GetTypeAndBrandPara para = new GetTypeAndBrandPara();
        para.token = UserEntityKeeper.readAccessToken().getToken();
        para.subTypeId = typeIds;

        SimpleProgressDialog.show(getActivity());

        ProductCreator.getProductController().getProductTypes(para, new GtbAPICallBack() {
            @Override
            @SuppressWarnings("unchecked")
            public void onSuccess(Object object) {
                hideFailView();
                // The type layout is made visible on success, failure and empty result alike, so
                // the screen frame appears whatever the outcome.
                rl_pro_type_layout.setVisibility(View.VISIBLE);
                productTypeList = (List<ProductType>) object;
                //初始化大类目tab，显示所有一级类目
                initProductTypesView();
                // The brand list starts with the first type's brands, matching typePosition 0,
                // which is set on the next line.
                productBrandAdapter.trasforData(productTypeList.get(0).brand);
                typePosition = 0;
                // selectTab colors tab 0 at once and scrolls it into view a moment later.
                selectTab(0);
                //获取第一类目下第一个品牌对应的商品明细
                requestProductDetailList(productTypeList, 0, 0);

            }

            @Override
            public void onFailed(Object object) {
                super.onFailed(object);
                rl_pro_type_layout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onNoneResult() {
                super.onNoneResult();
                rl_pro_type_layout.setVisibility(View.VISIBLE);
                // An empty result shows the network-error fail view; its refresh goes back through
                // onFailViewRefesh.
                showNetWorkError();
            }
        });

    }

    /**
     * 初始化展示所有的一级大类目
     */
    private void initProductTypesView() {
        // With no types, initTabColumn is not called and the existing tab row is left unchanged.
        if (null == productTypeList || productTypeList.isEmpty()) return;
        initTabColumn();
    }


    /**
     * 加载品牌列表右侧的商品明细
     *
     * @param productTypeList
     * @param typePosition    大类目位置
     * @param brandPosition   品牌位置
     */
    private void requestProductDetailList(List<ProductType> productTypeList, int typePosition,
            int brandPosition) {
        try {
            // brandPosition is stored before the lookups, so it changes even when a lookup below
            // throws.
            this.brandPosition = brandPosition;
            // Both ids are fetched by index. An out-of-range index or a missing brand list throws
            // into the catch, which clears the details and shows the no-product toast without
            // sending a request.
            String typeId = productTypeList.get(typePosition).typeId;
            String brandId = productTypeList.get(typePosition).brand.get(brandPosition).brandId;

            FindShopAttributeListPara para = new FindShopAttributeListPara();
            para.typeId = typeId;
            para.brandId = brandId;

            SimpleProgressDialog.show(getActivity());

            ProductCreator.getProductController().findShopAttributeList(para, new GtbAPICallBack() {

                @SuppressWarnings("unchecked")
                @Override
                public void onSuccess(Object object) {

                    // The result is handed to the adapter as a raw List, then the list's layout
                    // animation plays over the new rows.
                    productDetailAdapter.trasforData((List) object);
                    AnimationHelper.setListLayoutAnimation(getActivity(), product_detail_lv);

                }

                @Override
                public void onFailed(Object object) {
                    super.onFailed(object);
                    // Failure and empty result both clear the details by passing null, so the
                    // previous brand's products do not stay on screen.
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

    private void initTabColumn() {
        // Tabs are rebuilt from scratch on each type response, so repeated refreshes do not add
        // duplicate tabs.
        mRadioGroup_content.removeAllViews();
        ScreenUtils.init(getActivity());
        // The scroll view gets the display width measured by ScreenUtils.init on the line above,
        // so init must run first.
        mColumnHorizontalScrollView.setParam(getActivity(), ScreenUtils.getDisplayWidth(),
                mRadioGroup_content, null, null, ll_more_columns, linearLayout);
        for (int i = 0; i < productTypeList.size(); i++) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // 20dp gap to the right of each tab, converted to pixels for this screen.
            layoutParams.rightMargin = ScreenUtils.dip2px(getActivity(), 20);
            TextView tabView = new TextView(getActivity());
            tabView.setTextColor(getActivity().getResources().getColor(R.color
                    .simple_text_color1));
            tabView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            tabView.setGravity(Gravity.CENTER);
            // The view id is the list index, the same position the tab is inserted at below.
            tabView.setId(i);
            tabView.setText(productTypeList.get(i).typeName);
            // The tab at typePosition starts in the highlight color; every other tab uses the
            // normal color.
            if (typePosition == i) {
                tabView.setTextColor(getActivity().getResources().getColor(R.color
                        .simple_text_color5));
            }
            tabView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // This inner i shadows the outer loop counter. It walks the tab row, and at
                    // the clicked view it equals that tab's index, which becomes typePosition.
                    for (int i = 0; i < mRadioGroup_content.getChildCount(); i++) {
                        View childView = mRadioGroup_content.getChildAt(i);
                        if (childView != v) {
                            ((TextView) childView).setTextColor(getActivity().getResources()
                                    .getColor(R.color.simple_text_color1));
                        } else {
                            int measuredWidth = childView.getMeasuredWidth();
                            // Centers the tab on screen: for example, left 600, width 120 and
                            // display 1080 give 600 + 60 - 540 = 120.
                            int scrollX = childView.getLeft() + measuredWidth / 2 -
                                    ScreenUtils.getDisplayWidth() / 2;
                            mColumnHorizontalScrollView.smoothScrollTo(scrollX, 0);
                            typePosition = i;
                            ((TextView) childView).setTextColor(getActivity().getResources()
                                    .getColor(R.color.simple_text_color5));
                            // Resets the detail list, the brand highlight and the brand selection
                            // to the first row before loading the new type's brands.
                            product_detail_lv.setSelection(0);
                            productBrandAdapter.setPos(0);
                            productBrandAdapter.notifyDataSetChanged();
                            /**
                             * 更新品牌数据
                             */
                            productBrandAdapter.trasforData(productTypeList.get(typePosition)
                                    .brand);
                            //加载详情数据

                            requestProductDetailList(productTypeList, typePosition, 0);
                            // Runs after the detail request is sent; it scrolls the brand list to
                            // the top, where brand 0 is highlighted.
                            product_brand_left_lv.setSelection(0);
                        }
                    }
                }
            });
            // Inserted at index i, so the child order matches the list order.
            mRadioGroup_content.addView(tabView, i, layoutParams);

        }
    }


    /**
     * 代码设置tab点击事件
     */
    private void selectTab(final int tab_postion) {
        // The scroll is deferred by 5 ms, after the freshly added tabs can be laid out, because
        // getLeft and getMeasuredWidth are read inside.
        new Handler().postDelayed(new Runnable() {
                      @Override
                      public void run() {
                          typePosition = tab_postion;
                          View tabView = mRadioGroup_content.getChildAt(tab_postion);
                          if (tabView != null) {
                              int left = tabView.getLeft();
                              int width = tabView.getMeasuredWidth();
                              // A tab whose left edge lies beyond its own width is scrolled to
                              // that left edge. Otherwise the target is -left, so tab 0 at left 0
                              // scrolls to 0.
                              if (left > width)
                                  mColumnHorizontalScrollView.smoothScrollTo(tabView.getLeft(), 0);
                              else
                                  mColumnHorizontalScrollView.smoothScrollTo(-tabView.getLeft(),
                                                  0);
                          }
                      }
                  }, 5L);
        // Colors are applied at once, without waiting for the delayed scroll.
        for (int i = 0; i < mRadioGroup_content.getChildCount(); i++) {
            View checkView = mRadioGroup_content.getChildAt(i);
            if (i == tab_postion)
                ((TextView) checkView).setTextColor(getActivity().getResources().getColor(R.color
                        .simple_text_color5));
            else
                ((TextView) checkView).setTextColor(getActivity().getResources().getColor(R.color.simple_text_color1));
        }
    }

    /**
     * 显示购货单图片
     */
    public void setShowProList() {
        if (ProductCreator.getProductController().isShowProList()) {
            if (myImageView == null) return;
            myImageView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hides the floating button; it runs on the empty-cart broadcast.
     */
    public void setHintProList() {
        if (myImageView == null) return;
        myImageView.setVisibility(View.GONE);

    }

    private void init() {
        myImageView = (FloatView) getActivity().findViewById(R.id.mi_image);
        myImageView.setClickListner(new FloatView.ClickListner() {
            @Override
            public void onClick() {
                /**
                 * 购货单列表页面
                 */
                ProductCreator.getProductFlow().enterMaerialList(getActivity());
            }
        });

    }

    /**
     * Inflates item_large_category_other into a popup at two-thirds of the screen width and height
     * and shows it under anchor.
     */
    public void showPopupWindow(View anchor) {
        RelativeLayout rl = (RelativeLayout) LayoutInflater.from(getActivity()).inflate(R.layout
                .item_large_category_other, null);
        ListView lv = (ListView) rl.findViewById(R.id.lv_popup_large_category_other);
        tv_poppup_large_category_cancel = (TextView) rl.findViewById(R.id
                .tv_poppup_large_category_cancel);
        tv_poppup_large_category_sure = (TextView) rl.findViewById(R.id
                .tv_poppup_large_category_sure);
        //获取屏幕的高和宽
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        int widthScreen = wm.getDefaultDisplay().getWidth();
        int heightScreen = wm.getDefaultDisplay().getHeight();
        // For example, a 1080 x 1920 screen gives a 720 x 1280 popup.
        popupWindow = new PopupWindow(rl, widthScreen * 2 / 3, heightScreen * 2 / 3);
        popupWindow.setFocusable(true);//设置PopupWindow可获得焦点
        // With a non-null background and focus enabled, an outside touch or the back key closes
        // the popup.
        popupWindow.setBackgroundDrawable(new BitmapDrawable(null, ""));
        WindowManager windowManager = (WindowManager) getActivity().getSystemService(Context
                .WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        //水平居中显示在anchor下方
        int x = display.getWidth() / 2 - popupWindow.getWidth() / 2;
        popupWindow.showAsDropDown(anchor, x, 0);
        // Listeners are attached after showing, to the button views found above; each call
        // replaces the popup and button fields.
        initPopupItemListener();
    }

    private void initPopupItemListener() {
        tv_poppup_large_category_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both buttons only dismiss and drop the reference, so the next showPopupWindow
                // builds a new window.
                popupWindow.dismiss();
                popupWindow = null;
            }
        });
        tv_poppup_large_category_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                popupWindow = null;
            }
        });
    }

    @Override
    protected String[] provideBroadcastActions() {
        // Actions this fragment gives to BaseFragment; each one is passed to onReceiveBroadcast
        // below.
        return new String[]{"ACTION_CART_HAS_PRO", "ACTION_CART_NO_PRODUCT"};
    }

    @Override
    protected void onReceiveBroadcast(String action, Intent intent) {
        // The two checks are independent. HAS_PRO shows the floating button, still subject to the
        // controller flag; NO_PRODUCT hides it with no condition.
        if (action.equals("ACTION_CART_HAS_PRO")) {
            this.setShowProList();
        }
        if (action.equals("ACTION_CART_NO_PRODUCT")) {
            this.setHintProList();

        }
    }


}
