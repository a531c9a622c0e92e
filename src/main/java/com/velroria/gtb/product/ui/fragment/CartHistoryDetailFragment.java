/*
 * Shows the items of one past cart and lets the user re-add a selection of them to the current
 * cart. initData takes the cart id from the product controller and loads the detail into the
 * adapter. The adapter reports changes back through two listener callbacks: getTotalNum refreshes
 * the totals bar, and isAddAll syncs the select-all box. Adding sends the adapter's selected list
 * as JSON. onDestroy resets the controller's cart id to "0".
 */
package com.velroria.gtb.product.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.renralia.gtb.base.LocalBroadcasts;
import com.renralia.gtb.base.utils.JsonUtils;
import com.renralia.gtb.base.utils.ToastUtils;
import com.renralia.gtb.customui.fragment.BaseFragment;
import com.velroria.gtb.R;
import com.velroria.gtb.api.GtbAPICallBack;
import com.velroria.gtb.model.entity.cart.CartHistoryDetailEntity;
import com.velroria.gtb.model.request.cart.CartAddPara;
import com.velroria.gtb.model.request.cart.CartHistoryDetailPara;
import com.velroria.gtb.model.response.cart.CurrentCartResult;
import com.velroria.gtb.product.ProductCreator;
import com.velroria.gtb.product.ui.adapter.CartHistoryDetailAdapter;
import com.velroria.gtb.view.SimpleProgressDialog;

/**
 * -功能详细描述：购物车历史详情界面
 */
public class CartHistoryDetailFragment extends BaseFragment implements View.OnClickListener, CartHistoryDetailAdapter.GetTotalNumListener
        ,CartHistoryDetailAdapter.IsAddAllListenner {
    private ListView lv_cartHistory_detail_show;
    /**
     * Owns the selection state; this fragment only reads totals and the selected list from it.
     */
    private CartHistoryDetailAdapter cartHistoryDetailAdapter;
    private CheckBox cb_cart_history_choiceAll;//全选
    private TextView tv_cart_history_choose_totalPrice;//合计
    private TextView tv_cart_history_choose_totalNum;//总件
    private Button btn_cart_history_addToCart;//添加到购物车
    private String requestId;
    /**
     * Created with the fragment, so posted updates run on the looper of the thread that built it.
     */
    private Handler handler = new Handler();
    /**
     * Keeps the last loaded detail; it is replaced on every successful load, including a retry
     * from the fail view.
     */
    private CartHistoryDetailEntity mCartHistoryDetailEntity;
    @Override
    protected int provideLayoutResId() {
        return R.layout.fragment_cart_history_detail;
    }

    @Override
    protected void initView(View root) {
        lv_cartHistory_detail_show = (ListView) root.findViewById(R.id.lv_cartHistory_detail_show);
        cb_cart_history_choiceAll = (CheckBox) root.findViewById(R.id.cb_cart_history_choiceAll);
        tv_cart_history_choose_totalPrice = (TextView) root.findViewById(R.id.tv_cart_history_choose_totalPrice);
        tv_cart_history_choose_totalNum = (TextView) root.findViewById(R.id.tv_cart_history_choose_totalNum);
        cb_cart_history_choiceAll.setPadding(30,0,0,0);
        btn_cart_history_addToCart = (Button) root.findViewById(R.id.btn_cart_history_addToCart);
        cartHistoryDetailAdapter = new CartHistoryDetailAdapter(getActivity(),this);
        cartHistoryDetailAdapter.setIsAddAllListenner(this);
        lv_cartHistory_detail_show.setAdapter(cartHistoryDetailAdapter);
    }

    @Override
    protected void initListener() {
        btn_cart_history_addToCart.setOnClickListener(this);
        cb_cart_history_choiceAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cartHistoryDetailAdapter.setIsAddAll();
            }
        });
    }

    @Override
    protected void initData(View root, Bundle savedInstanceState) {
        requestId = ProductCreator.getProductController().getCartId();
        requestHistoryCartDetail();
    }

    private void requestHistoryCartDetail() {
        CartHistoryDetailPara para = new CartHistoryDetailPara();
        // A null or empty id leaves para.id unset, and the request is still sent.
        if(requestId != null && !requestId.equals("")){
            para.id = requestId;
        }
        SimpleProgressDialog.show(getActivity());
        ProductCreator.getProductController().getHistoryOrderShop(para, new GtbAPICallBack() {
            @Override
            public void onSuccess(Object response) {
                super.onSuccess(response);
                hideFailView();
                mCartHistoryDetailEntity = (CartHistoryDetailEntity) response;
                // Hands the whole detail to the adapter, which is then expected to drive the
                // totals and select-all callbacks.
                cartHistoryDetailAdapter.transforData(mCartHistoryDetailEntity);
            }

            @Override
            public void onFailed(Object response) {
                super.onFailed(response);
                showNetWorkError();
            }

            @Override
            public void onNoneResult() {
                super.onNoneResult();
                showNetWorkError();
            }
        });
    }

    @Override
    public void onFailViewRefesh() {
        super.onFailViewRefesh();
        requestHistoryCartDetail();
    }

    /**
     * Posts to the handler so the views change after the current callback returns. An empty string
     * hides its text view, so an empty total price hides the price line only.
     */
    private void updateUI(final String allNum, final String totalPrice){
        handler.post(new Runnable() {
            @Override
            public void run() {
                if(totalPrice.equals("")){
                    tv_cart_history_choose_totalPrice.setVisibility(View.GONE);
                }else{
                    tv_cart_history_choose_totalPrice.setVisibility(View.VISIBLE);
                    String totalPriceHtml = "<font color=#666666 size=42px>合计：¥ </font>"+"<font color=#ff3939 size=42px>"+totalPrice+"</font>";
                    tv_cart_history_choose_totalPrice.setText(Html.fromHtml(totalPriceHtml));
                }

                if(allNum.equals("")){
                    tv_cart_history_choose_totalNum.setVisibility(View.GONE);
                }else{
                    tv_cart_history_choose_totalNum.setVisibility(View.VISIBLE);
                    // The count is shown as given by the adapter, for example "共3件" for "3".
                    tv_cart_history_choose_totalNum.setText(String.format("共%s件",allNum));
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_cart_history_addToCart:
                requestAddCart();
                break;

        }
    }

    @Override
    public void onLeftClicked() {
        super.onLeftClicked();
        finishActivity(getActivity());
    }

    private void requestAddCart() {
        // Two guards run before any request: at least one selected item, and a non-empty total
        // count from the adapter.
        if(cartHistoryDetailAdapter.getAddList().size() == 0){
            ToastUtils.showToast("没有选中任何商品");
            return;
        }
        if(cartHistoryDetailAdapter.getAllNum().equals("")){
            ToastUtils.showToast("请输入商品数量");
            return;
        }
        CartAddPara para = new CartAddPara();
        SimpleProgressDialog.show(getActivity(),false);
        // The adapter's selected list is serialized as the goods list, so the request carries
        // exactly what getAddList returns at this moment.
        para.goodsList = JsonUtils.parseObj2Json(cartHistoryDetailAdapter.getAddList());
        ProductCreator.getProductController().cartAdd(para,new GtbAPICallBack(){
            @Override
            public void onSuccess(Object response) {
                super.onSuccess(response);
                ToastUtils.showToast("添加成功");
                // The broadcast action lets other screens react to the re-add before this one
                // closes.
                LocalBroadcasts.sendLocalBroadcast("ACTION_HISTORY_ADD_SUCCESS");
                getActivity().finish();
            }

            @Override
            public void onFailed(Object response) {
                // The failure payload is cast to CurrentCartResult, and only code 999999 shows a
                // toast. The list is redrawn in every failure case.
                CurrentCartResult setmentResponse = (CurrentCartResult) response;
                if (setmentResponse.code == 999999) {
                    ToastUtils.showToast("添加失败");
                }
                cartHistoryDetailAdapter.notifyDataSetChanged();
            }
        });

    }

    @Override
    public void getTotalNum() {
        updateUI(cartHistoryDetailAdapter.getAllNum(), cartHistoryDetailAdapter.getTotalPrice());
    }

    @Override
    public void isAddAll(boolean isAddAll) {
        // Mirrors the adapter's state onto the checkbox; setChecked does not fire the click
        // listener, so this cannot loop back into setIsAddAll.
        if(isAddAll){
            cb_cart_history_choiceAll.setChecked(true);
        }else{
            cb_cart_history_choiceAll.setChecked(false);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Resets the shared cart id so a later detail load does not reuse this cart's id.
        ProductCreator.getProductController().setCartId("0");
    }
}
