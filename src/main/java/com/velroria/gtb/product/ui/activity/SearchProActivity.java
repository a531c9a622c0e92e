/*
 * Product search screen: GtbSearchView hands a SearchPara to onSearchClick, which stores it and
 * calls searchProduct, and the result pages accumulate in shopAttributes that feed the list
 * adapter. Pull-to-refresh restarts at page 1, and load-more asks for the page after the last
 * response's currentPage, so para and entity together hold the paging state. Failures switch to a
 * fail or empty view. A floating button opens the material list and is shown or hidden in response
 * to cart broadcasts.
 */
package com.velroria.gtb.product.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renralia.gtb.base.LocalBroadcasts;
import com.renralia.gtb.base.utils.ToastUtils;
import com.renralia.gtb.base.utils.ViewUtils;
import com.renralia.gtb.customui.widget.LoadFailView;
import com.velroria.gtb.R;
import com.velroria.gtb.api.GtbAPICallBack;
import com.velroria.gtb.model.entity.SearchEntity;
import com.velroria.gtb.model.entity.product.ShopAttribute;
import com.velroria.gtb.model.request.order.SearchPara;
import com.velroria.gtb.model.response.SearchResult;
import com.velroria.gtb.product.ProductCreator;
import com.velroria.gtb.product.ui.adapter.SearchProAdapter;
import com.velroria.gtb.view.FloatView;
import com.velroria.gtb.view.GtbSearchView;
import com.velroria.gtb.view.ProAddToCartDialog;
import com.velroria.gtb.view.SimpleProgressDialog;
import com.velroria.gtb.view.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

public class SearchProActivity extends GtbBaseActivity implements XListView.IXListViewListener, GtbSearchView.OnSearchClickLisntenr {
    private LinearLayout search_title_left;
    private XListView lv_search_product;
    private ViewGroup lv_search_view;//历史记录listview
    private TextView tv_history_search_title;//历史记录删除文本
    private SearchProAdapter searchProAdapter;
    /**
     * Last successful response; its page info decides whether load-more stays enabled. Null until
     * the first search succeeds.
     */
    private SearchEntity entity;
    // 判断刷新
    private boolean isRefresh = false;
    /**
     * Last query from the search view, reused and mutated (pageNum) by refresh and load-more; null
     * before any search.
     */
    private SearchPara para;
    /**
     * Rows gathered across pages; replaced when a page-1 result arrives.
     */
    private List<ShopAttribute> shopAttributes;
    /**
     * Set in onResume and cleared only in onDestroy, so it remains true while the screen is
     * paused.
     */
    private boolean isActive = false;

    //浮窗显示
    private FloatView myImageView;

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Binds the floating view first, so myImageView is set before initData calls
        // setShowProList.
        init();
        shopAttributes = new ArrayList<ShopAttribute>();
        lv_search_product = (XListView) this.findViewById(R.id.lv_search_product);
        search_title_left = (LinearLayout) this.findViewById(R.id.search_title_left);
        lv_search_view = (ViewGroup) findViewById(R.id.lv_search_view);
        sv_searchpro_product = (GtbSearchView) findViewById(R.id.sv_searchpro_product);
        tv_history_search_title = (TextView) findViewById(R.id.tv_history_search_title);
        searchProAdapter = new SearchProAdapter(this);
        lv_search_product.setAdapter(searchProAdapter);
        lv_search_product.setXListViewListener(this);
        // Load-more stays off until a result shows that more pages exist.
        lv_search_product.setPullLoadEnable(false);

    }

    @Override
    protected void initListener() {
        sv_searchpro_product.setOnSearchClickLisntenr(this);
        search_title_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private GtbSearchView sv_searchpro_product;//历史

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Wires the history list, results list, history title and fail view into the search view
        // before the float view's state is applied.
        sv_searchpro_product.initHistoryList(lv_search_view, lv_search_product, tv_history_search_title, mLoadFailView);
        setShowProList();
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.activity_search;
    }

    public void searchProduct(SearchPara para) {
        // Pull-to-refresh already shows its own indicator, so the dialog is skipped once and the
        // flag is reset.
        if (!isRefresh) {
            SimpleProgressDialog.show(this);
        }
        isRefresh = false;
        // Disabling load-more while a request is pending keeps a second page request from starting
        // before this one returns.
        lv_search_product.setPullLoadEnable(false);
        ProductCreator.getProductController().searchProduct(para, new GtbAPICallBack() {
            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                lv_search_product.stopRefresh();
                hideFailView();
                entity = (SearchEntity) data;
                // Page 1 replaces the list and later pages append, so the adapter always gets the
                // full accumulated list.
                if (entity.page.currentPage == 1) {
                    shopAttributes.clear();
                }
                shopAttributes.addAll(entity.productList);
                searchProAdapter.trasforData(shopAttributes);
                lv_search_product.setPullLoadEnable(true);
                // For example currentPage 2 of totalPage 5 keeps load-more on, while 5 of 5 turns
                // it off.
                if (entity.page.currentPage >= entity.page.totalPage) {
                    lv_search_product.setPullLoadEnable(false);
                } else {
                    lv_search_product.setPullLoadEnable(true);
                }
                // Hides the history list once results are shown.
                ViewUtils.setViewGone(lv_search_view);
            }

            @Override
            public void onNoneResult() {
                super.onNoneResult();
                lv_search_product.stopRefresh();
                showFailView();
                showNetWorkError();
                lv_search_product.setPullLoadEnable(false);
                lv_search_product.setPullLoadEnable(false);
                searchProAdapter.trasforData(null);
                ViewUtils.setViewGone(lv_search_view);
            }

            @Override
            public void onFailed(Object data) {
                super.onFailed(data);
                lv_search_product.stopRefresh();
                showFailView();
                SearchResult result = (SearchResult) data;
                // Result code 500011 selects the SEARCH_NO_PRODUCT empty view; any other failure
                // code shows the network error view.
                if (result.code == 500011) {
                    showEmpty(LoadFailView.SEARCH_NO_PRODUCT);
                } else {
                    showNetWorkError();
                }
                lv_search_product.setPullLoadEnable(false);
                lv_search_product.setPullLoadEnable(false);
                searchProAdapter.trasforData(null);
                ViewUtils.setViewGone(lv_search_view);
            }
        });
    }

    @Override
    public void onGoSelectPro() {
        super.onGoSelectPro();
        ProductCreator.getProductController().setSourcePage("SearchProActivity");
        finish();
    }

    @Override
    public void onFailViewRefesh() {
        super.onFailViewRefesh();
        // Retries with the last stored query.
        searchProduct(para);
    }

    @Override
    public void onRefresh() {
        // Tells searchProduct to skip the progress dialog for this request.
        isRefresh = true;
        searchProAdapter.trasforData(null);
        if (hasPara(para)) {
            // Refresh always restarts at page 1, which makes onSuccess clear shopAttributes.
            para.pageNum = 1;
            searchProduct(para);

        } else {
            // With no query yet there is nothing to reload, so only the refresh indicator is
            // stopped.
            lv_search_product.stopRefresh();
        }
    }

    private Boolean hasPara(SearchPara para) {
        if (para == null) {
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void onLoadMore() {
        // No result has arrived yet, so there is no page info to continue from.
        if (entity == null) {
            lv_search_product.stopLoadMore();
        } else {
            if (entity.page.currentPage >= entity.page.totalPage) {
                ToastUtils.showToast(R.string.search_loadmore_toast);
                lv_search_product.stopLoadMore();
            } else {
                if (hasPara(para)) {
                    // The next page comes from the server's reported currentPage, not from para's
                    // previous pageNum.
                    para.pageNum = entity.page.currentPage + 1;
                    searchProduct(para);
                }
            }
        }
    }

    private Handler handler = new Handler();

    @Override
    public void onSearchClick(SearchPara para) {
        // Stored even when null, so later refresh and load-more see the same state that hasPara
        // checks.
        this.para = para;
        if (hasPara(para)) {
            searchProAdapter.trasforData(null);
            searchProduct(para);
            shopAttributes.clear();
        }
    }

    @Override
    public void clearListData() {
        searchProAdapter.trasforData(null);

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Asks listeners to reload the cart when this screen is left.
        LocalBroadcasts.sendLocalBroadcast("ACTION_CART_REFRESH");
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isActive = false;
        SimpleProgressDialog.dismiss();
    }

   @Override
    protected void onPause() {
        super.onPause();
        // Closes the shared add-to-cart dialog so it does not stay over another screen.
        ProAddToCartDialog.getInstance().dismiss();
    }

    @Override
    protected void onResume() {
        super.onResume();
        isActive = true;
    }

    @Override
    protected String[] provideBroadcastActions() {
        // These actions reach onReceiveBroadcast: order success closes the screen, and the two
        // cart actions show or hide the floating view.
        return new String[]{"ACTION_CART_NO_PRODUCT", "ACTION_CART_HAS_PRO", "ACTION_ADDORDER_SUCCESS"};
    }

    @Override
    protected void onReceiveBroadcast(String action, Intent intent) {
        switch (action) {
            case "ACTION_ADDORDER_SUCCESS":
                // Because isActive is cleared only in onDestroy, a paused instance is also closed
                // here.
                if (isActive) {
                    finish();
                }
                break;
        }
        if (action.equals("ACTION_CART_HAS_PRO")) {//存在商品
            setShowProList();
        }
        if (action.equals("ACTION_CART_NO_PRODUCT")) {//无商品
            setHintProList();
        }
    }

    /**
     * 显示浮窗
     */
    public void setShowProList() {
        // The floating view is shown only when the product controller allows it and the view has
        // been bound.
        if (ProductCreator.getProductController().isShowProList() && myImageView != null)
            myImageView.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏浮窗
     */
    public void setHintProList() {
        if (myImageView != null)
            myImageView.setVisibility(View.GONE);
    }

    private void init() {
        myImageView = (FloatView) findViewById(R.id.mi_image);
        myImageView.setClickListner(new FloatView.ClickListner() {
            @Override
            public void onClick() {
                // A tap on the floating view opens the material list from this screen.
                ProductCreator.getProductFlow().enterMaerialList(SearchProActivity.this);
            }
        });
    }
}
