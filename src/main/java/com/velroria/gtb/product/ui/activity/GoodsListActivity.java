/*
 * Shows the goods of the current cart as a list. On start it requests the cart from the shared
 * product controller. An empty type-and-brand list closes the screen with a toast; otherwise the
 * cart is converted into material entities for the adapter. A missing result or any failure also
 * closes the screen.
 */
package com.velroria.gtb.product.ui.activity;

import android.os.Bundle;
import android.widget.ListView;

import com.renralia.gtb.base.utils.ToastUtils;
import com.velroria.gtb.R;
import com.velroria.gtb.api.GtbAPICallBack;
import com.velroria.gtb.model.entity.cart.CartEntity;
import com.velroria.gtb.model.request.cart.CartGetPara;
import com.velroria.gtb.model.response.cart.CurrentCartResult;
import com.velroria.gtb.product.ProductCreator;
import com.velroria.gtb.product.common.ModelHelper;
import com.velroria.gtb.product.ui.adapter.MateriaListAdapter;
import com.velroria.gtb.view.SimpleProgressDialog;

/**
 * 商品清单总览
 */
public class GoodsListActivity extends GtbBaseActivity  {
    private ListView goods_list_view; //列表
    private MateriaListAdapter materiaListAdapter;

    /**
     * Starts false and is not set true anywhere here, so each request shows the progress dialog.
     */
    private boolean isRefresh; //是否刷新
    @Override
    protected int provideLayoutResId() {
        return R.layout.activity_goods_list;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        goods_list_view = (ListView) findViewById(R.id.goods_list_view);
        materiaListAdapter = new MateriaListAdapter(this);
        goods_list_view.setAdapter(materiaListAdapter);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        requestCart();
    }

    @Override
    protected void initListener() {

    }

    /**
     * 请求数据
     */
    private void requestCart() {
        CartGetPara cartGetPara = new CartGetPara();
        if (!isRefresh) {
            SimpleProgressDialog.show(GoodsListActivity.this);
            isRefresh = false;
        }
        ProductCreator.getProductController().getCart(cartGetPara, new GtbAPICallBack() {
            @Override
            public void onSuccess(Object t) {
                CartEntity entity = (CartEntity) t;
                // An empty type-and-brand list counts as an empty cart. The screen closes and a
                // toast reports it.
                if(entity.typeAndBrandList.size() == 0){
                    finish();
                    ToastUtils.showToast("商品清单为空");
                }else {
                    setData(entity);
                }

            }

            @Override
            public void onNoneResult() {
                // No result closes the screen with a toast asking the user to check the network.
                super.onNoneResult();
                finish();
                ToastUtils.showToast("请检查网络");
            }

            @Override
            public void onFailed(Object t) {
                super.onFailed(t);
                // The failure payload is cast to CurrentCartResult. Code 500018 gets the
                // empty-list toast, and every failure closes the screen.
                CurrentCartResult result = (CurrentCartResult) t;
                if(result.code == 500018){
                    ToastUtils.showToast("材料清单为空");
                }
                GoodsListActivity.this.finish();
            }
        });
    }

    @Override
    public void onLeftClicked() {
        super.onLeftClicked();
        finish();
    }

    //数据填充: one row per goods of the current cart
    private void setData(CartEntity entity) {
        materiaListAdapter.trasforData(ModelHelper.switchCartToMaterialEntityList(entity));
    }

}
