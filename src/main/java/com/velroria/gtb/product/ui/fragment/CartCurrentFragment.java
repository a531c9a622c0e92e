/*
 * Shows the current shopping cart. It loads the cart through the shared product controller, fills
 * a pull-to-refresh list through CartCurrentAdapter, and keeps the bottom bar's total, item count,
 * invoice choice and pay/delete buttons in step. Each request callback re-reads the controller's
 * cart with getCurrentCart and redraws through setData, upDeleteData, setDeleteData or
 * setClearExpiredData. The adapter calls back here for totals, select-all state, single-item
 * deletes and expired-item clears, while the parent CartMainFragment switches edit mode and local
 * broadcasts trigger reloads or invoice changes. The invoice choice is a "0"/"1" string kept on
 * the controller, and the two invoice TextViews are restyled to match it.
 */
package com.velroria.gtb.product.ui.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renralia.gtb.base.LocalBroadcasts;
import com.renralia.gtb.base.utils.JsonUtils;
import com.renralia.gtb.base.utils.ToastUtils;
import com.renralia.gtb.base.utils.ViewUtils;
import com.renralia.gtb.customui.dialog.CustomDialogBuilder;
import com.renralia.gtb.customui.fragment.BaseFragment;
import com.renralia.gtb.customui.widget.LoadFailView;
import com.velroria.gtb.R;
import com.velroria.gtb.api.GtbAPICallBack;
import com.velroria.gtb.model.entity.cart.CartEntity;
import com.velroria.gtb.model.entity.cart.CartProduct;
import com.velroria.gtb.model.entity.cart.InvoiceInfoEntity;
import com.velroria.gtb.model.request.cart.CartDelPara;
import com.velroria.gtb.model.request.cart.CartGetPara;
import com.velroria.gtb.model.response.cart.CurrentCartResult;
import com.velroria.gtb.product.ProductCreator;
import com.velroria.gtb.product.common.ModelHelper;
import com.velroria.gtb.product.ui.adapter.CartCurrentAdapter;
import com.velroria.gtb.utils.ViewSimpleUtils;
import com.velroria.gtb.view.CustomShowInvoiceInfoDialog;
import com.velroria.gtb.view.NoDoubleClickListener;
import com.velroria.gtb.view.SimpleProgressDialog;
import com.velroria.gtb.view.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Implements the adapter's callback interfaces and the parent's edit-button listener, so list
 * events and the title-bar edit toggle both land in this one class.
 */
public class CartCurrentFragment extends BaseFragment implements CartCurrentAdapter.ItemClearExpiredListener,CartCurrentAdapter.ItemRequestCartListener,  CartCurrentAdapter.IsDeleteAllListenner, XListView.IXListViewListener, CartMainFragment.EditBtnStateListens, CartCurrentAdapter.GetTotalNumListener {
    private XListView cart_current_lv;
    private RelativeLayout cart_current_bottom_layout;
    private Button cart_current_del_btn;
    private Button cart_current_pay_btn;
    private TextView cart_current_check;
    private TextView tv_drawbill_yes;
    private TextView tv_drawbill_no;
    private TextView tv_cart_current_totalPrice;
    private TextView tv_cart_current_totalNum;
    /**
     * Created with the fragment, so it posts to the looper of the thread that built it; updataUI
     * defers its text changes through it.
     */
    final Handler mHandler = new Handler();
    private CartCurrentAdapter adapter;
    /**
     * Passed to adapter.getCartPrice as the invoice argument whenever totals are recomputed from
     * the current selection.
     */
    private boolean isdrawbill;
    /**
     * Set only by pull-to-refresh so that the next requestCart skips the progress dialog;
     * requestCart resets it straight away, so only that one request runs without the dialog.
     */
    private boolean isRefresh = false;
    private boolean isCreate = false;
    /**
     * True from onCreate until an order-created or history-added broadcast clears it; while it is
     * false, an empty-cart failure also cancels any toast that is showing.
     */
    private boolean isCreateFlag = false;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isCreate = true;
        isCreateFlag = true;
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.fragment_cart_current;
    }

    @Override
    //控件初始化
    protected void initView(View view) {
        tv_drawbill_no = (TextView) view.findViewById(R.id.tv_drawbill_no);
        tv_drawbill_yes = (TextView) view.findViewById(R.id.tv_drawbill_yes);
        cart_current_lv = (XListView) view.findViewById(R.id.cart_current_lv);
        // Only pull-down refresh is used, which is why onLoadMore is left empty.
        cart_current_lv.setPullLoadEnable(false);
        cart_current_lv.setXListViewListener(this);
        cart_current_bottom_layout = (RelativeLayout) view.findViewById(R.id.cart_current_bottom_layout);
        cart_current_check = (TextView) view.findViewById(R.id.cart_current_check);
        tv_cart_current_totalPrice = (TextView) view.findViewById(R.id.tv_cart_current_totalPrice);
        tv_cart_current_totalNum = (TextView) view.findViewById(R.id.tv_cart_current_totalNum);
        cart_current_del_btn = (Button) view.findViewById(R.id.cart_current_del_btn);
        cart_current_pay_btn = (Button) view.findViewById(R.id.cart_current_pay_btn);
        ((CartMainFragment) getParentFragment()).setEditBtnStateListens(this);
        // When the adapter has not been built yet, this hides the parent's edit button until a
        // cart has loaded.
        setSDKTitleBarState();
        // All adapter listeners are wired before the adapter is set on the list, so callbacks from
        // the first bind already reach this fragment.
        adapter = new CartCurrentAdapter(getActivity());
        adapter.setDeleteAllListenner(this);
        adapter.setGetTotalNumListener(this);
        adapter.setItemRequestCartListener(this);
        adapter.setItemClearExpiredListener(this);
        cart_current_lv.setAdapter(adapter);
    }

    @Override
    //数据初始化
    protected void initData(View containerView, Bundle savedInstanceState) {
        // The first load happens here; later loads come from pull-to-refresh, the fail-view retry
        // and broadcasts.
        requestCart();

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }


    @Override
    //绑定监听器
    protected void initListener() {
        // Checkout stops on an empty selection, or on a selection made up only of the
        // shipping-difference item. Otherwise it hands the pay list to the controller and either
        // opens order confirmation at once or first asks the user to confirm if the selection
        // mixes colours or brands.
        cart_current_pay_btn.setOnClickListener(new NoDoubleClickListener(){
            @Override
            public void onNoDoubleClick(View v) {
                if (adapter.getPayList() == null || adapter.getPayList().size() == 0) {
                    ToastUtils.showToast("请选择商品");
                } else if(adapter.getPayList().size() == 1 && "物流补差价".equals(adapter.getPayList().get(0).goodsName)){//只有物流补差价选中时，不能直接结算
                    ToastUtils.showToast("不能只选物流补差价商品");
                }else{
                    // Stored before any dialog is shown, so the direct path and the dialog's
                    // checkout button both pass on the same selection.
                    ProductCreator.getProductController().setPayList(adapter.getPayList());
                    //判断商品颜色问题
                    final Map<String, List<String>> mapWithColor = adapter.judgeDifferentColer();
                    Set<String> multiKeySet = mapWithColor.keySet();
                    List<String> list = new ArrayList<String>();
                    for (String key : multiKeySet) {
                        List<String> mapList = mapWithColor.get(key);
                        if (mapList.size() > 1) {
                            StringBuffer sb = new StringBuffer();
                            sb.append("您选择" + key + "规格有多种颜色：");
                            // Commas go between the colours but not after the last one.
                            for(int j = 0;j< mapList.size();j++){
                                if(j == mapList.size() - 1){
                                    sb.append(mapList.get(j));
                                }else{
                                    sb.append(mapList.get(j) + ",");
                                }
                            }
                            list.add(sb.toString());
                        }
                    }
                    // Numbers each warning from 1 and ends each line except the last with a
                    // newline; if brands differ, one more numbered line follows the last, e.g. two
                    // colour warnings give "1.…\n2.…\n3.相同类型中含有不同品牌".
                    StringBuffer sb2 = new StringBuffer();
                    for (int i = 0; i < list.size(); i++) {
                        if(i == list.size()-1){
                            if(adapter.isHasDifferentBrand()){
                                sb2.append((i + 1)+ "." + list.get(i) + "\n");
                                sb2.append((i + 2)+ ".相同类型中含有不同品牌");
                            }else{
                                sb2.append((i + 1)+ "." + list.get(i));
                            }
                        }else{
                            sb2.append((i + 1)+ "." + list.get(i) + "\n");
                        }
                    }
                    // With no colour warnings the loop adds nothing, so the brand warning stands
                    // alone without a number.
                    if (list.size() == 0 && adapter.isHasDifferentBrand()) {
                        sb2.append("相同类型中含有不同品牌");
                    }

                    // An empty message means nothing to warn about, so checkout goes straight on;
                    // otherwise the dialog's right button continues and the left button has no
                    // listener attached.
                    if(sb2.toString().length() != 0){
                        CustomDialogBuilder builder = new CustomDialogBuilder(getActivity());
                        builder.title(getResources().getColor(R.color.simple_text_color_black), sb2.toString())
                                .leftBtn(getResources().getColor(R.color.simple_text_color1), getResources().getString(R.string.cancel_btn),null )
                                .rightBtn(getResources().getColor(R.color.simple_text_color1), "去结算", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // The fragment's name is passed as the source tag for the
                                        // order-confirm screen.
                                        ProductCreator.getProductFlow().enterOrderConfirm(getActivity(),"CartCurrentFragment");
                                    }
                                });
                        builder.build().show();

                    }else{
                        ProductCreator.getProductFlow().enterOrderConfirm(getActivity(),"CartCurrentFragment");
                    }
                }
                }

        });
        //全选
        cart_current_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The adapter flips the select-all state; the checkbox icon is then updated
                // through the isDeleteAll callback.
                adapter.setsCheckedAll();
            }
        });

        //删除多个item响应
        cart_current_del_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomDialogBuilder builder = new CustomDialogBuilder(getActivity(),false);
                builder.title(R.string.whether_delete)
                        .leftBtn(R.string.cancel_btn, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        }).rightBtn(R.string.sure_btn, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                           // Deletes whatever the adapter has collected in its delete list; an
                           // empty list ends with a toast instead of a request.
                           requestDelCart();
                    }
                });
                builder.build().show();
            }
        });
        //不开发票
        tv_drawbill_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Choosing no invoice needs no server call: the flag goes to "0", the two buttons
                // swap styles and the totals are recomputed at once.
                ProductCreator.getProductController().setDrawbill("0");
                setChecked(tv_drawbill_no);
                setUnChecked(tv_drawbill_yes);
                updataUI(adapter.getCartPrice(isdrawbill), adapter.getCartNum());
            }
        });
        //开发票：确认发票信息后（ACTION_SURE_INVOICEINFO）才选中
        tv_drawbill_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is selected here; this only fetches the invoice details for the dialog.
                ProductCreator.getProductController().getInvoiceInfo(new CartGetPara(), new GtbAPICallBack() {
                    @Override
                    public void onSuccess(Object resultObj) {
                        // The success result is cast to InvoiceInfoEntity, so the controller must
                        // deliver that type for this call.
                        CustomShowInvoiceInfoDialog.getInstance().showActivityDialog(getActivity(), (InvoiceInfoEntity) resultObj);
                    }
                });
            }
        });


    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
        // Set before requestCart so the progress dialog does not cover the pull-to-refresh header.
        isRefresh = true;
        requestCart();
    }

    /**
     * 上拉加载更多
     */
    @Override
    public void onLoadMore() {

    }

    /**
     * 刷新效果：将购物车数量和总价进行赋值
     */
    private void setData() {
        // Runs after every getCart outcome; with no cart held by the controller it only hides the
        // parent's edit button and leaves the bottom bar as it was.
        CartEntity entity = ProductCreator.getProductController()
                .getCurrentCart();
        if (entity == null) {
            LocalBroadcasts.sendLocalBroadcast("ACTION_CARTMAINFRAGMENT_EDITBTN_GONE_");
            return;
        }
        // Every reload resets the invoice flag to "0", but the two invoice buttons are restyled
        // only when the cart's taxRightFlag is 1.
        ProductCreator.getProductController().setDrawbill("0");
        if(1 == entity.taxRightFlag) {//开增票
            setChecked(tv_drawbill_no);
            setUnChecked(tv_drawbill_yes);
        }
        cart_current_bottom_layout.setVisibility(View.VISIBLE);//将购物车按钮展示
        // Totals here come from the server's cart figures, not from the adapter's selection.
        updataUI(entity.cartMoney, entity.cartTotalProductNum);

        // Leaves delete mode: the pay button shows again, the adapter rebuilds its rows, and
        // onParentSdkTitleBarRightClick(false) clears selections and re-enables pull refresh when
        // the list has rows.
        ViewUtils.setViewVisible(cart_current_pay_btn);
        ViewUtils.setViewGone(cart_current_del_btn);
        LocalBroadcasts.sendLocalBroadcast("ACTION_CHANGE_STATE");
        adapter.setIsDeleteItem(false);
        adapter.trasforData();
        onParentSdkTitleBarRightClick(false);
        setSDKTitleBarState();
    }

    /**
     * 修改用户界面数据
     */
    private void upDeleteData() {
        // Runs after a batch delete whatever the outcome, so the bar and list are redrawn even
        // when the request failed.
        CartEntity entity = ProductCreator.getProductController()
                .getCurrentCart();
        if (entity == null) {
            LocalBroadcasts.sendLocalBroadcast("ACTION_CARTMAINFRAGMENT_EDITBTN_GONE_");
            return;
        }

        // Keeps the delete button showing, so the screen stays in edit mode after a batch delete.
        ViewUtils.setViewVisible(cart_current_del_btn);
        ViewUtils.setViewGone(cart_current_pay_btn);

        updataUI(entity.cartMoney, entity.cartTotalProductNum);
        // Both selection lists are emptied before the rebuild, so removed rows cannot stay in the
        // pay or delete selection.
        adapter.getdeleteList().clear();
        adapter.getPayList().clear();
        adapter.setIsDeleteItem(false);
        adapter.trasforData();
        setSDKTitleBarState();
    }


    /**
     * Callers must pass non-null strings; an empty string hides the matching view instead of
     * showing an empty label.
     */
    private void updataUI(final String totalMoney, final String totalNum) {
        // getResources and view updates need an attached fragment, so calls made before attachment
        // or after detachment are dropped.
        if(!isAdded()){
            return;//fragment还没有与Activity关联完成
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if(totalMoney.equals("")){
                    tv_cart_current_totalPrice.setVisibility(View.GONE);
                }else{
                    tv_cart_current_totalPrice.setVisibility(View.VISIBLE);
                    // For example, totalMoney "128.00" shows grey "合计：¥ " followed by red
                    // "128.00", and totalNum "3" shows "共3件".
                    String text2 = "<font color=#666666 size=42px>" + "合计：¥ " + "</font>" + "<font color=#ff3939 size=42px>" + totalMoney + "</font>";
                    tv_cart_current_totalPrice.setText(Html.fromHtml(text2));
                }
                if(totalNum.equals("")){
                    tv_cart_current_totalNum.setVisibility(View.GONE);
                }else{
                    tv_cart_current_totalNum.setVisibility(View.VISIBLE);
                    tv_cart_current_totalNum.setText(String.format("共%s件", totalNum));
                }
            }
        });
    }

    /**
     * 当前购物车请求
     */
    private void requestCart() {
        // Builds an adapter if a request comes in before initView has created one.
        if (adapter == null) {
            adapter = new CartCurrentAdapter(getActivity());
        }
        // The dialog shows only for loads that are not pull-to-refresh, and the flag is cleared
        // right away so the next load shows it again.
        if(!isRefresh){
            SimpleProgressDialog.show(getActivity());
        }
        isRefresh = false;
        CartGetPara request = new CartGetPara();
        ProductCreator.getProductController().getCart(request,new GtbAPICallBack() {
            @Override
            public void onSuccess(final Object resultObj) {
                // Stops the refresh header first, then removes any fail view before setData
                // redraws from the controller's cart.
                cart_current_lv.stopRefresh();
                hideFailView();
                setData();

                LocalBroadcasts.sendLocalBroadcast("ACTION_CART_HAS_PRO");
            }
            @Override
            public void onNoneResult() {
                super.onNoneResult();
                cart_current_lv.stopRefresh();
                // A call with no result still ends in setData, which redraws from whatever cart
                // the controller still holds.
                showNetWorkError();
                setSDKTitleBarState();
                setData();
            }
            @Override
            public void onFailed(Object resultObj) {
                super.onFailed(resultObj);
                // Every failure shows the fail view. Only code 500018 swaps in the empty-cart
                // view, broadcasts ACTION_CART_NO_PRODUCT and updates the edit button. setData and
                // stopping the refresh happen in every failure case.
                showFailView();
                if(((CurrentCartResult)resultObj).code == 500018){//购物车为空
                    showEmpty(LoadFailView.Cart_NO_PRODUCT);
                    if(!isCreateFlag){
                        ToastUtils.cancelToast();
                    }
                    LocalBroadcasts.sendLocalBroadcast("ACTION_CART_NO_PRODUCT");
                    setSDKTitleBarState();
                }
                setData();
                cart_current_lv.stopRefresh();
                return;
            }
        });
    }


    /**
     * 购物车删除商品
     */
    private void requestDelCart() {
        CartDelPara request = new CartDelPara();
        // The cart id is read from the controller's current cart, so a cart must have loaded
        // before a batch delete.
        request.cartParentId = String.valueOf(ProductCreator.getProductController().getCurrentCart().cartId);//得到当前购物车的id
        List<CartProduct> list = adapter.getdeleteList();
        List<Object> deleteList = new ArrayList<Object>();
        if (list.size() == 0) {
            ToastUtils.showToast("没有选中的商品");
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            deleteList.add(ModelHelper.switchCartProductT0CartDetele(list.get(i)));
        }
        // Each selected product is converted by ModelHelper and the whole list is sent as one JSON
        // array string.
        request.goodsList = JsonUtils.parseObj2Json(deleteList);
        // The progress dialog shows only after the empty-list check, so an empty selection never
        // leaves a dialog open.
        SimpleProgressDialog.show(getActivity());
        ProductCreator.getProductController().cartDel(request,new GtbAPICallBack() {
            @Override
            public void onSuccess(Object resultObj) {
                super.onSuccess(resultObj);
                hideFailView();
                // Success, failure and no-result all end in upDeleteData, so the bottom bar is
                // refreshed in all three cases.
                upDeleteData();
            }
            @Override
            public void onFailed(Object resultObj) {
                super.onFailed(resultObj);
                if(((CurrentCartResult)resultObj).code == 500019){//购物车为空
                    showEmpty(LoadFailView.Cart_NO_PRODUCT);
                    LocalBroadcasts.sendLocalBroadcast("ACTION_CART_NO_PRODUCT");
                }
                // Code 500019 also shows the empty-cart view before the redraw.
                upDeleteData();
            }
            @Override
            public void onNoneResult() {
                super.onNoneResult();
                showNetWorkError();
                upDeleteData();
            }
        });
    }


    /**
     * 购物车删除单个商品
     */
    private void requestDelCartItem() {
        // Unlike the batch delete, a missing cart leaves cartParentId unset instead of reading
        // through a null cart.
        CartDelPara request = new CartDelPara();
        if(ProductCreator.getProductController().getCurrentCart() != null){
            request.cartParentId = String.valueOf(ProductCreator.getProductController().getCurrentCart().cartId);//得到当前购物车的id
        }
        // Uses the adapter's single-item list, filled when a row asks for its own deletion through
        // itemRequestCart.
        List<CartProduct> list = adapter.getdeleteItemList();
        List<Object> deleteList = new ArrayList<Object>();
        if (list.size() == 0) {
            ToastUtils.showToast("没有选中的商品");
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            deleteList.add(ModelHelper.switchCartProductT0CartDetele(list.get(i)));
        }
        request.goodsList = JsonUtils.parseObj2Json(deleteList);
        SimpleProgressDialog.show(getActivity());
        ProductCreator.getProductController().cartDel(request,new GtbAPICallBack(){
            @Override
            public void onSuccess(Object resultObj) {
                super.onSuccess(resultObj);
                hideFailView();
                // Only success redraws here; failure and no-result leave the list and totals as
                // they were.
                setDeleteData();
            }
            @Override
            public void onFailed(Object resultObj) {
                super.onFailed(resultObj);
                if(((CurrentCartResult)resultObj).code == 500019){//购物车为空
                    showEmpty(LoadFailView.Cart_NO_PRODUCT);
                    LocalBroadcasts.sendLocalBroadcast("ACTION_CART_NO_PRODUCT");
                }
            }
            @Override
            public void onNoneResult() {
                super.onNoneResult();
                showNetWorkError();
            }
        });
    }

    /**
     * 修改用户界面数据
     */
    private void setDeleteData() {
        // Redraws after a single-item delete while keeping the adapter in item-delete mode, as
        // setIsDeleteItem(true) shows.
        CartEntity entity = ProductCreator.getProductController()
                .getCurrentCart();
        if (entity == null) {
            LocalBroadcasts.sendLocalBroadcast("ACTION_CARTMAINFRAGMENT_EDITBTN_GONE_");
            return;
        }
        cart_current_bottom_layout.setVisibility(View.VISIBLE);
        updataUI(entity.cartMoney, entity.cartTotalProductNum);

        adapter.setIsDeleteItem(true);
        adapter.trasforData();
        setSDKTitleBarState();
        // If the invoice was on and the delete left nothing selected, invoicing is switched off
        // and the totals are recomputed without it.
        if("1".equals(ProductCreator.getProductController().getDrawbill())){
            if(adapter.getPayList().size() == 0){//删除后动作
                ProductCreator.getProductController().setDrawbill("0");
                setChecked(tv_drawbill_no);
                setUnChecked(tv_drawbill_yes);
                updataUI(adapter.getCartPrice(false), adapter.getCartNum());
            }
        }
    }

    @Override
    public void onFailViewRefesh() {
        // The fail view's retry button reloads the cart the same way as the first load.
        requestCart();
    }

    @Override
    public void onGoSelectPro() {
        super.onGoSelectPro();
        // Records this screen as the source before the base class acts on the browse-products
        // button.
        ProductCreator.getProductController().setSourcePage("CartCurrentFragment");
    }

    public void onParentSdkTitleBarRightClick(boolean isEdit) {
        // Does nothing without a cart or with an empty list, so toggling edit on an empty cart
        // leaves buttons and selections untouched.
        if(ProductCreator.getProductController().getCurrentCart() == null||adapter==null||adapter.getCount() == 0){
            return;
        }
        // Each switch between edit and normal mode resets invoicing to "0" and clears both
        // selection lists, so no choice carries across modes.
        ProductCreator.getProductController().setDrawbill("0");
        setChecked(tv_drawbill_no);
        setUnChecked(tv_drawbill_yes);
        adapter.setIsOnDelete(isEdit);
        adapter.getPayList().clear();
        adapter.getdeleteList().clear();
        if(isEdit){//编辑中
            ViewUtils.setViewVisible(cart_current_del_btn);
            ViewUtils.setViewGone(cart_current_pay_btn);
            // Pull refresh is disabled while editing and any refresh already running is stopped,
            // so a reload cannot replace the list under a pending delete.
            cart_current_lv.setPullRefreshEnable(false);//禁用下拉刷新
            cart_current_lv.stopRefresh();
        }else{
            ViewUtils.setViewVisible(cart_current_pay_btn);
            ViewUtils.setViewGone(cart_current_del_btn);
            cart_current_lv.setPullRefreshEnable(true);//启用下拉刷新

        }
    }

    @Override
    //全选功能采用接口回调实现，方便在主界面的全选按钮和本界面的list中的全选按钮同时改动
    public void isDeleteAll(boolean isAll) {
        // The adapter reports whether every row is selected; only the checkbox icon changes here.
        if (isAll) {
            cart_current_check.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.checkbtn_press), null, null, null);
        } else {
            cart_current_check.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.checkbtn_normal), null, null, null);
        }
    }

    @Override
    protected String[] provideBroadcastActions() {
        // Only five of these actions have a branch in onReceiveBroadcast below: order created,
        // invoice confirmed, history added, cart refresh and invoice recheck.
        return new String[]{
                "ACTION_REFREAS_CART",
                "ACTION_CART_HAS_PRO",//有商品
                "ACTION_CART_NO_PRODUCT",//无商品
                "ACTION_REQUEST_CART_REFRESH ",
                "ACTION_REFRESH_DRAWBILL",
                "ACTION_REQUEST_CART_AGAGIN",
                "ACTION_HISTORY_ADD_SUCCESS",
                "ACTION_ADDORDER_SUCCESS",//生成订单后刷新购物车
                "ACTION_CARTSELECT_CURRENT",
                "ACTION_UPTATA_CART_SUCCESS",
                "ACTION_PAY_SUCCESS",
                "ACTION_PAY_FAILD",
                "ACTION_PAY_ONPAY",
                "ACTION_SPREAD_ACTTIVITY",
                "ACTION_SURE_INVOICEINFO"

        };
    }

    @Override
    protected void onReceiveBroadcast(final String action, Intent intent) {
        super.onReceiveBroadcast(action, intent);
        // After an order is created or a history item is added, isCreateFlag is cleared before the
        // reload, so an empty-cart result then also cancels a visible toast.
        if (action.equals("ACTION_ADDORDER_SUCCESS")) {//生成订单
            isCreateFlag = false;
            requestCart();
        }
        if(action.equals("ACTION_SURE_INVOICEINFO")){//修改增票成功
            // Invoicing is switched on only here, after the invoice dialog confirms, and the
            // totals are then recomputed.
            ProductCreator.getProductController().setDrawbill("1");
            setChecked(tv_drawbill_yes);
            setUnChecked(tv_drawbill_no);
            updataUI(adapter.getCartPrice(isdrawbill), adapter.getCartNum());
        }
        if (action.equals("ACTION_HISTORY_ADD_SUCCESS")) {
            isCreateFlag = false;
            requestCart();
        }

        if ("ACTION_REFREAS_CART".equals(action)) {
            requestCart();
        }

        if ("ACTION_REFRESH_DRAWBILL".equals(action)) {
            // Rechecks an active invoice choice: it is switched off if nothing is selected, or if
            // any selected item's supportTax is not 1. For example, supportTax values [1, 1, 0]
            // switch it off at the third item.
            if ("1".equals(ProductCreator.getProductController().getDrawbill())) {
                List<CartProduct> payList = adapter.getPayList();
                if (payList.size() == 0) {
                    ProductCreator.getProductController().setDrawbill("0");
                    setChecked(tv_drawbill_no);
                    setUnChecked(tv_drawbill_yes);
                    updataUI(adapter.getCartPrice(false), adapter.getCartNum());
                    return;
                }
                for (int i = 0; i < payList.size(); i++) {
                    if (1 == payList.get(i).supportTax.intValue()) {
                        continue;
                    } else {
                        ProductCreator.getProductController().setDrawbill("0");
                        setChecked(tv_drawbill_no);
                        setUnChecked(tv_drawbill_yes);
                        updataUI(adapter.getCartPrice(false), adapter.getCartNum());
                        return;
                    }
                }
            }
        }
    }





    @Override
    public void onResume() {
        super.onResume();
    }



    /**
     * The parent's edit button shows only when a cart is held and the adapter has rows; otherwise
     * it is hidden.
     */
    private void setSDKTitleBarState() {
        if (adapter == null || adapter.getCount() == 0 || ProductCreator.getProductController().getCurrentCart() == null) {
            LocalBroadcasts.sendLocalBroadcast("ACTION_CARTMAINFRAGMENT_EDITBTN_GONE_");
            return;
        }

        LocalBroadcasts.sendLocalBroadcast("ACTION_CARTMAINFRAGMENT_EDITBTN_VISIBLE");
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    @Override
    public void setEditBtnState(boolean flag) {
        onParentSdkTitleBarRightClick(flag);
    }

    @Override
    public void itemRequestCart() {
        // A row's own delete action sends a single-item delete request.
        requestDelCartItem();
    }

    @Override
    public void getTotalValue() {
        // Recomputes from the adapter's current selection, not from the server totals, and only
        // once a cart has loaded.
        if(ProductCreator.getProductController().getCurrentCart() != null){
            updataUI(adapter.getCartPrice(isdrawbill), adapter.getCartNum());
        }
    }

    @Override
    public void getListPosition(int position) {
        //在单个商品中，改变状态
        updateView(position);
    }

    /**
     * 更新指定位置view中选中图片的状态
     * @param itemIndex
     */
    public void updateView(int itemIndex){
        //得到第一个需要展示的item的位置和最后一个需要展示的item位置
        int visibleFirstPosi = cart_current_lv.getFirstVisiblePosition();
        int visibleLastPosi = cart_current_lv.getLastVisiblePosition();

        // When the row is at or below the first visible position, the child index is itemIndex -
        // first + 1, e.g. item 5 with first visible 3 uses child 3; otherwise it is first -
        // itemIndex - 1, e.g. item 2 with first visible 4 uses child 1.
        if(itemIndex - visibleFirstPosi >= 0){
            //得到要更新的item的view
            View view = cart_current_lv.getChildAt(itemIndex + 1  - visibleFirstPosi);
            adapter.updateView(view, itemIndex);
        }else{
            View view = cart_current_lv.getChildAt(visibleFirstPosi - itemIndex-1);
            adapter.updateView(view, itemIndex);

        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void itemClearExpired() {
        requestClearExpired();
    }

    /**
     * 清除过期商品
     */
    private void requestClearExpired() {
        CartDelPara request = new CartDelPara();
        request.cartParentId = String.valueOf(ProductCreator.getProductController().getCurrentCart().cartId);//得到当前购物车的id
        // Sends the adapter's expired list, built the same way as the other deletes; success goes
        // through setClearExpiredData.
        List<CartProduct> list = adapter.getExpiredList();
        List<Object> deleteList = new ArrayList<Object>();
        if (list.size() == 0) {
            ToastUtils.showToast("没有选中的商品");
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            deleteList.add(ModelHelper.switchCartProductT0CartDetele(list.get(i)));
        }
        request.goodsList = JsonUtils.parseObj2Json(deleteList);
        SimpleProgressDialog.show(getActivity());
        ProductCreator.getProductController().cartDel(request,new GtbAPICallBack() {
            @Override
            public void onSuccess(Object resultObj) {
                super.onSuccess(resultObj);
                hideFailView();
                setClearExpiredData();
            }
            @Override
            public void onFailed(Object resultObj) {
                super.onFailed(resultObj);
                if(((CurrentCartResult)resultObj).code == 500019){//购物车为空
                    showEmpty(LoadFailView.Cart_NO_PRODUCT);
                    LocalBroadcasts.sendLocalBroadcast("ACTION_CART_NO_PRODUCT");
                }
            }
            @Override
            public void onNoneResult() {
                super.onNoneResult();
                showNetWorkError();
            }
        });
    }

    /**
     * 清除过期商品
     */
    private void setClearExpiredData() {
        CartEntity entity = ProductCreator.getProductController()
                .getCurrentCart();
        if (entity == null) {
            LocalBroadcasts.sendLocalBroadcast("ACTION_CARTMAINFRAGMENT_EDITBTN_GONE_");
            return;
        }

        // Only the list rows and the edit button are refreshed; totals and the invoice choice are
        // left as they were.
        adapter.trasforData(true);
        setSDKTitleBarState();
    }

    /**
     * 选中状态
     * @param textView
     */
    private void setChecked(TextView textView) {
        // Used in pairs with setUnChecked so that exactly one of the two invoice buttons looks
        // selected.
        ViewSimpleUtils.setBackgroundResource(textView, com.velroria.gtb.R.drawable.simple_choice_yellow_sel);//设置选中的背景
        textView.setTextColor(getResources().getColor(com.velroria.gtb.R.color.simple_bg_color6));
    }

    /**
     * 非选中状态
     * @param textView
     */
    private void setUnChecked(TextView textView) {
        // Applies the unselected background and grey text that setChecked's counterpart replaces.
        ViewSimpleUtils.setBackgroundResource(textView, com.velroria.gtb.R.drawable.simple_not_choice_sel);//设置非选中的背景
        textView.setTextColor(getResources().getColor(com.velroria.gtb.R.color.simple_text_color2));
    }

}
