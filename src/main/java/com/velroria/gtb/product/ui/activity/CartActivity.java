/*
 * Shows the current cart in a pull-to-refresh list backed by CartCurrentAdapter, with the total
 * price and item count at the bottom. requestCart asks the product controller for the cart, and on
 * each outcome setData reads the controller's current cart back and has the adapter rebuild its
 * rows. The adapter calls back into this activity through its listener interfaces to delete one
 * item, clear expired items, report the select-all state and refresh totals. An edit toggle swaps
 * the pay button for the delete button and turns off pull refresh while the adapter is in delete
 * mode. Local broadcasts trigger reloads here and tell other screens whether the cart has products
 * and whether the edit button should show.
 */
package com.velroria.gtb.product.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renralia.gtb.base.LocalBroadcasts;
import com.renralia.gtb.base.utils.JsonUtils;
import com.renralia.gtb.base.utils.ToastUtils;
import com.renralia.gtb.base.utils.ViewUtils;
import com.renralia.gtb.customui.dialog.CustomDialogBuilder;
import com.renralia.gtb.customui.widget.LoadFailView;
import com.velroria.gtb.R;
import com.velroria.gtb.api.GtbAPICallBack;
import com.velroria.gtb.model.entity.cart.CartEntity;
import com.velroria.gtb.model.entity.cart.CartProduct;
import com.velroria.gtb.model.request.cart.CartDelPara;
import com.velroria.gtb.model.request.cart.CartGetPara;
import com.velroria.gtb.model.response.cart.CurrentCartResult;
import com.velroria.gtb.product.ProductCreator;
import com.velroria.gtb.product.common.ModelHelper;
import com.velroria.gtb.product.ui.adapter.CartCurrentAdapter;
import com.velroria.gtb.view.FloatView;
import com.velroria.gtb.view.NoDoubleClickListener;
import com.velroria.gtb.view.SimpleProgressDialog;
import com.velroria.gtb.view.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

public class CartActivity extends GtbBaseActivity implements 
CartCurrentAdapter.ItemClearExpiredListener,
CartCurrentAdapter.ItemRequestCartListener,
CartCurrentAdapter.IsDeleteAllListenner,
XListView.IXListViewListener,CartCurrentAdapter.GetTotalNumListener {
	private XListView cart_current_lv;
	private TextView cart_current_check, tv_cart_current_totalPrice,
	tv_cart_current_totalNum;
	private Button cart_current_del_btn, cart_current_pay_btn;
    private TextView tv_cart_edit_btn;
	private LinearLayout cart_current_bottom_layout;

	private CartCurrentAdapter adapter;
	/**
	 * The handler is built with the activity on the main thread, so updataUI can post to it from
	 * adapter callbacks and the views still change on that thread.
	 */
	final Handler mHandler = new Handler();

    /**
     * The floating icon is set up in init, shown on ACTION_CART_HAS_PRO and hidden on
     * ACTION_CART_NO_PRODUCT.
     */
    private FloatView myImageView;

	/** 是否要刷新本地的购物车 */
	private boolean isRefresh = false;
	private boolean isCreate = false;

	/** 是否正在删除单个购物车 */
	private boolean isCartItemDelete = false;

	/** 是否正在编辑商品 */
	private boolean editFlag = false;

	/** 是否是第一次加载本页 */
	private boolean isCreateFlag;
	/**
	 * isCreateFlag stays true from here until ACTION_ADDORDER_SUCCESS arrives. While it is true, a
	 * 500018 failure in requestCart leaves any current toast in place.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		isCreate = true;
		isCreateFlag = true;
	}



	@Override
	protected void initView(Bundle savedInstanceState) {
        init();
		cart_current_lv = (XListView) findViewById(R.id.cart_current_lv);
		// Load-more is off, so the list only ever refreshes the whole cart by pulling down.
		cart_current_lv.setPullLoadEnable(false);
		cart_current_lv.setXListViewListener(this);

		cart_current_bottom_layout = (LinearLayout) findViewById(R.id.cart_current_bottom_layout);

		cart_current_check = (TextView) findViewById(R.id.cart_current_check);
		tv_cart_current_totalPrice = (TextView) findViewById(R.id.tv_cart_current_totalPrice);
		tv_cart_current_totalNum = (TextView) findViewById(R.id.tv_cart_current_totalNum);

		cart_current_del_btn = (Button) findViewById(R.id.cart_current_del_btn);
		cart_current_pay_btn = (Button) findViewById(R.id.cart_current_pay_btn);

		tv_cart_edit_btn = (TextView) findViewById(R.id.tv_cart_edit_btn);
		// This must come after cart_current_lv is found, since createAdapter attaches the adapter
		// to it.
		createAdapter();
	}

	/**
	 * Registers this activity for all four adapter callbacks. requestCart also calls this when
	 * setData has set the adapter to null.
	 */
	private void createAdapter() {
        adapter = new CartCurrentAdapter(this);
        adapter.setDeleteAllListenner(this);
        adapter.setGetTotalNumListener(this);
        adapter.setItemRequestCartListener(this);
        adapter.setItemClearExpiredListener(this);
        cart_current_lv.setAdapter(adapter);
	}



	@Override
	protected void initData(Bundle savedInstanceState) {
		// Loading starts outside edit mode: pay shows, delete is hidden, and the edit button stays
		// hidden until setData finds a cart.
		ViewUtils.setViewVisible(cart_current_pay_btn);
		ViewUtils.setViewGone(cart_current_del_btn);
		tv_cart_edit_btn.setVisibility(View.GONE);

        requestCart();
	}
	
	/** 初始化事件 */
	@Override
	protected void initListener() {
		cart_current_pay_btn.setOnClickListener(new NoDoubleClickListener() {
			@Override
			public void onNoDoubleClick(View v) {
				// If nothing is selected, the pay button only shows a toast. Otherwise the pay
				// list goes to the controller and order confirmation opens with the source tag
				// "CartCurrentFragment".
				if (adapter == null || adapter.getPayList() == null
						|| adapter.getPayList().size() == 0) {
					ToastUtils.showToast("请选择商品");
					return;
				}

				ProductCreator.getProductController().setPayList(
						adapter.getPayList());
				ProductCreator.getProductFlow().enterOrderConfirm(
						CartActivity.this, "CartCurrentFragment");//确认订单
			}

		});
		// 点击改变改变全选/全不选
		cart_current_check.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (adapter != null) {
					// The adapter flips the selection and reports the new state back through
					// isDeleteAll, which swaps the check icon.
					adapter.setsCheckedAll();
				}
			}
		});
		// 点击删除按钮
		cart_current_del_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (adapter == null) {
					return;
				}
				// Only the right button of this dialog starts a request. It deletes every item in
				// the adapter's delete list.
				CustomDialogBuilder customBuilder = new CustomDialogBuilder(
						CartActivity.this, false);
				customBuilder.title(R.string.whether_delete)
						.leftBtn(R.string.cancel_btn, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
							}
						})
						.rightBtn(R.string.sure_btn,
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										requestDelCart();
									}
								});
				customBuilder.build().show();
			}
		});
		
		//编辑按钮事件监听
		tv_cart_edit_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
                // editBtnChange flips editFlag first, so the call below receives the new state,
                // e.g. false becomes true and the list enters delete mode.
                editBtnChange();
				//修改titlebar上的编辑按钮文字
				onParentSdkTitleBarRightClick(editFlag);
			}
		});
	}

	@Override
	public void onLoadMore() {
	}
	@Override
	public void onRefresh() {
		// Setting isRefresh makes requestCart skip the progress dialog, since the pull header
		// already shows progress. requestCart sets it back to false, so later requests show the
		// dialog again.
		isRefresh = true;
		requestCart();
	}

    private void editBtnChange() {

        editFlag = !editFlag;
        if (editFlag) {
            tv_cart_edit_btn.setText("完成");
        }else {
            tv_cart_edit_btn.setText("编辑");
        }
    }

	// 将获取的购物车结果赋值给adapter对象
	private void setData() {

		// setData reads the cart from the controller, not from a callback result, so the success,
		// failure and no-result paths all show whatever cart the controller holds. With no cart
		// the adapter is dropped and the method returns before setSDKTitleBarState; requestCart
		// builds a new adapter next time.
		CartEntity cartEntity = ProductCreator.getProductController().getCurrentCart();
		
		if (cartEntity == null) {// 没有购物车数据

			adapter = null;
			tv_cart_edit_btn.setVisibility(View.GONE);
			return;
		
		} else {// 如果有数据
			cart_current_bottom_layout.setVisibility(View.VISIBLE);
			tv_cart_edit_btn.setVisibility(View.VISIBLE);
			updataUI(cartEntity.cartMoney, cartEntity.cartTotalProductNum);
			// Both selection lists are cleared and setIsDeleteItem(false) is set before
			// trasforData rebuilds the rows, so a full reload starts with nothing selected.
			adapter.getPayList().clear();
			adapter.getdeleteList().clear();
			adapter.setIsDeleteItem(false);
			adapter.trasforData();
		}
	
		setSDKTitleBarState();
	}
	// 请求购物车
	private void requestCart() {
		
		// setData may have set the adapter to null, so it is rebuilt here before use.
		if (adapter == null) {
			createAdapter();
		}
		
		//编辑状态下不进行刷新
		if (adapter.isOnDelete()) {
			cart_current_lv.setPullRefreshEnable(false);//禁用下拉刷新功能
			cart_current_lv.stopRefresh();
			return;
		}
		
		if (!isRefresh) {
			SimpleProgressDialog.show(this);
		}
		isRefresh = false;
		
		CartGetPara para = new CartGetPara();
		ProductCreator.getProductController().getCart(para,new GtbAPICallBack() {

			@Override
			public void onSuccess(Object result) {
    			//停止刷新
				cart_current_lv.stopRefresh();
				hideFailView();
				setData();
                // This activity also listens for this action and uses it to show the floating
                // icon.
                LocalBroadcasts.sendLocalBroadcast("ACTION_CART_HAS_PRO");
			}
			@Override
			public void onNoneResult() {
				super.onNoneResult();
				cart_current_lv.stopRefresh();
				// With no result the network error is shown, and setData still renders the cart
				// the controller already holds.
				showNetWorkError();
				setData();//网络请求失败后本地有数据
			}

			@Override
			public void onFailed(Object result) {
				super.onFailed(result);
				showFailView();
				// The failure result is cast to CurrentCartResult. Code 500018 shows the empty view
				// and broadcasts ACTION_CART_NO_PRODUCT; setData still runs afterwards.
				CurrentCartResult currentCartResult = (CurrentCartResult)result;
				if (currentCartResult.code == 500018)
				{
					showEmpty(LoadFailView.Cart_NO_PRODUCT_HINT_GO);
					if (!isCreateFlag)
					{
						ToastUtils.cancelToast();
					}
					LocalBroadcasts.sendLocalBroadcast("ACTION_CART_NO_PRODUCT");
				}
				setData();//网络请求失败后本地有数据
				cart_current_lv.stopRefresh();
			}			
		});
	}

	// 更新显示价格和商品件数的方法
	private void updataUI(final String totalMoney, final String totalNum) {
		// totalMoney and totalNum must not be null, since equals is called on each; an empty
		// string hides its view. E.g. "12.50" and "3" show "合计：¥ 12.50" in two colours and "共3件".
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (totalMoney.equals("")) {
					tv_cart_current_totalPrice.setVisibility(View.GONE);
				} else {
					tv_cart_current_totalPrice.setVisibility(View.VISIBLE);

					String totalPriceText = "<font color=#666666 size=42px>合计：¥ </font>"
							+ "<font color=#ff3939 size=42px>"
							+ totalMoney
							+ "</font>";
					tv_cart_current_totalPrice
							.setText(Html.fromHtml(totalPriceText));
				}
				if (totalNum.equals("")) {
					tv_cart_current_totalNum.setVisibility(View.GONE);
				} else {
					tv_cart_current_totalNum.setVisibility(View.VISIBLE);
					tv_cart_current_totalNum
							.setText(String.format("共%s件", totalNum));
				}
			}
		});

	}

	// 请求购物车中的删除购物车的方法
	private void requestDelCart() {
		// The dialog is shown first and dismissed again if nothing is selected. The parent id
		// comes from the controller's current cart, so a cart must be loaded.
		SimpleProgressDialog.show(this);
		CartDelPara para = new CartDelPara();
		/** cartId：购物车父ID */
		para.cartParentId = String
				.valueOf(ProductCreator.getProductController()
						.getCurrentCart().cartId);
		List<CartProduct> list = adapter.getdeleteList();
		List delList = new ArrayList<>();
		if (list.size() == 0) {
			ToastUtils.showToast("没有选中的商品");
			SimpleProgressDialog.dismiss();
			return;
		}

		/** goodsList：需要删除的商品列表 */
		for (int i = 0; i < list.size(); i++) {
			// Each selected product is converted by ModelHelper, and the whole list is then sent
			// as one JSON string; two selected items give a JSON array of two entries.
			delList.add(ModelHelper.switchCartProductT0CartDetele(list.get(i)));
		}
		para.goodsList = JsonUtils.parseObj2Json(delList);

		ProductCreator.getProductController().cartDel(para,new GtbAPICallBack() {
					@Override
					public void onSuccess(Object result) {
						super.onSuccess(result);
						hideFailView();
						// After a delete, setData reloads from the controller's cart, which also
						// clears the selections and leaves the single-item mode.
						setData();
					}
					@Override
					public void onFailed(Object result) {
						super.onFailed(result);
						CurrentCartResult currentCartResult = (CurrentCartResult)result;
						// Code 500019 shows the empty view and sends the no-product broadcast;
						// setData still runs after this check.
						if (currentCartResult.code == 500019) {
							showEmpty(LoadFailView.Cart_NO_PRODUCT_HINT_GO);
							LocalBroadcasts.sendLocalBroadcast("ACTION_CART_NO_PRODUCT");
						}
						setData();
					}
					@Override
					public void onNoneResult() {
						super.onNoneResult();
						showNetWorkError();
						setData();
					}
				});
	}

	// 删除单个购物车的方法
	private void requestDelCartItem() {
		// Same request as requestDelCart, but it sends the adapter's single-item delete list.
		// Success goes to setDeleteData, and failures do not call setData, so the rows stay as
		// they were.
		SimpleProgressDialog.show(this);
		CartDelPara para = new CartDelPara();
		/** cartId：购物车父ID */
		para.cartParentId = String
				.valueOf(ProductCreator.getProductController()
						.getCurrentCart().cartId);
		List<CartProduct> list = adapter.getdeleteItemList();

		List delList = new ArrayList<>();
		if (list.size() == 0) {
			ToastUtils.showToast("没有选中的商品");
			SimpleProgressDialog.dismiss();
			return;
		}

		/** goodsList：需要删除的商品列表 */
		for (int i = 0; i < list.size(); i++) {
			delList.add(ModelHelper.switchCartProductT0CartDetele(list.get(i)));
		}
		para.goodsList = JsonUtils.parseObj2Json(delList);

		ProductCreator.getProductController().cartDel(para,new GtbAPICallBack() {

					@Override
					public void onSuccess(Object result) {
						super.onSuccess(result);
						hideFailView();
						setDeleteData();
					}

					@Override
					public void onFailed(Object result) {
						super.onFailed(result);
						CurrentCartResult currentCartResult = (CurrentCartResult)result;
						if (currentCartResult.code == 500019) {
							showEmpty(LoadFailView.Cart_NO_PRODUCT_HINT_GO);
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

	// 将获取的购物车结果赋值给adapter对象(删除请求的)
	private void setDeleteData() {

		// Unlike setData, this keeps the pay and delete selections and leaves the edit button's
		// visibility alone. It marks the adapter with setIsDeleteItem(true) before rebuilding. A
		// missing cart sends the edit-button-gone broadcast directly, since the early return skips
		// setSDKTitleBarState.
		CartEntity cartEntity = ProductCreator.getProductController().getCurrentCart();
		// 代表没有购物车数据
		if (cartEntity == null) {
			adapter = null;
			LocalBroadcasts.sendLocalBroadcast("ACTION_CARTMAINFRAGMENT_EDITBTN_GONE_");
			return;
		} else {// 如果有数据
			cart_current_bottom_layout.setVisibility(View.VISIBLE);

			updataUI(cartEntity.cartMoney, cartEntity.cartTotalProductNum);
			adapter.setIsDeleteItem(true);
			adapter.trasforData();
		}
		setSDKTitleBarState();
	}
	@Override
	public void onFailViewRefesh() {
		// The fail view's retry runs a full reload, which shows the progress dialog unless a pull
		// is in progress.
		Log.i("step", "step3");
		requestCart();
	};

	@Override
	public void onGoSelectPro() {
		super.onGoSelectPro();
		// The source page is recorded on the controller after super has run.
		ProductCreator.getProductController().setSourcePage("CartCurrentFragment");
	}

	// 点击编辑按钮，进行编辑状态的逻辑处理
	public void onParentSdkTitleBarRightClick(boolean editFlag) {
		
		// The method does nothing when there is no cart, no adapter or no rows.
		if (ProductCreator.getProductController().getCurrentCart() == null) { 
			return;
		}
		if(adapter == null){
			return;
		}
		if (adapter.getCount() == 0) {
			return;
		}
		adapter.setIsOnDelete(editFlag);
	
		// Switching mode in either direction clears both selection lists, so no selection carries
		// across.
		adapter.getPayList().clear();
		adapter.getdeleteList().clear();
		if (editFlag) {
			ViewUtils.setViewVisible(cart_current_del_btn);
			ViewUtils.setViewGone(cart_current_pay_btn);

			// Pull refresh is turned off while editing; requestCart also refuses to reload while
			// the adapter is in delete mode.
			cart_current_lv.setPullRefreshEnable(false);// 禁用下拉刷新功能
			cart_current_lv.stopRefresh();
			// 编辑状态
		} else {
			ViewUtils.setViewVisible(cart_current_pay_btn);
			ViewUtils.setViewGone(cart_current_del_btn);

			cart_current_lv.setPullRefreshEnable(true);// 取消禁用下拉刷新
			// 取消编辑
		}
	}

	//点击返回按钮
    @Override
    public void onLeftClicked() {
        super.onLeftClicked();
        finish();
    }

	// 判断是否全选状态
	 @Override
	 public void isDeleteAll(boolean isAll) {
	 if (isAll){
		 // The check icon shows pressed when every item is selected and normal otherwise.
		 cart_current_check.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.checkbtn_press), null, null, null);
	 }else {
		 cart_current_check.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.checkbtn_normal), null, null, null);
	 }
	 }
	 
	 @Override
		protected String[] provideBroadcastActions() {
		 	// The onReceiveBroadcast override below acts on four of these actions; the rest reach
		 	// only super.onReceiveBroadcast.
		 	String[] str = new String[]{
		 			"ACTION_REFREAS_CART",
		 			"ACTION_CART_HAS_PRO",
		 			"ACTION_CART_NO_PRODUCT",
		 			"ACTION_REQUEST_CART_REFRESH ",
		 			"ACTION_REQUEST_CART_AGAGIN",
		 			"ACTION_HISTORY_ADD_SUCCESS",
		 			"ACTION_ADDORDER_SUCCESS",
		 			"ACTION_CARTSELECT_CURRENT",
		 			"ACTION_UPTATA_CART_SUCCESS",
					"ACTION_PAY_FAILD",
		 			"ACTION_PAY_ONPAY",
		 			"ACTION_SPREAD_ACTTIVITY"};
		 	return str;
		}
	    @Override
	    protected void onReceiveBroadcast(String action, Intent intent) {
	    	super.onReceiveBroadcast(action, intent);
	    	// A placed order clears isCreateFlag, so later 500018 failures cancel the current
	    	// toast. The buttons go back to non-edit mode and the cart reloads.
	    	if (action.equals("ACTION_ADDORDER_SUCCESS")) {
				isCreateFlag = false;
				ViewUtils.setViewVisible(cart_current_pay_btn);
				ViewUtils.setViewGone(cart_current_del_btn);
				tv_cart_edit_btn.setVisibility(View.GONE);
	    		requestCart();
			}
			if ("ACTION_REFREAS_CART".equals(action)){
				ViewUtils.setViewVisible(cart_current_pay_btn);
				ViewUtils.setViewGone(cart_current_del_btn);
				tv_cart_edit_btn.setVisibility(View.GONE);
				requestCart();
			}
			if (action.equals("ACTION_CART_HAS_PRO")) {
				//如果有商品，此时显示购物车列表图标
				setShowProList();
			}
			if (action.equals("ACTION_CART_NO_PRODUCT")) {
				//如果没有商品，此时隐藏购物车列表图标
				setHintProList();
			}
	    }
	    /**
	     * 如果有商品，此时显示购物车列表图标：myImageView
	     */
	    public void setShowProList(){
	    	// The icon shows only when the controller's isShowProList returns true.
	    	if(ProductCreator.getProductController().isShowProList()){
	    		if(myImageView != null){
	        		myImageView.setVisibility(View.VISIBLE);
	        	}
	    	}
	    	
	    }
	    /**
	     * 如果没有商品，此时隐藏购物车列表图标：myImageView
	     */
	    public void setHintProList(){
	    	if (myImageView != null){
				myImageView.setVisibility(View.GONE);
			}
	    }
        //定义桌面弹出框图标
        private void init(){
            myImageView = (FloatView) findViewById(R.id.mi_image);
            myImageView.setClickListner(new FloatView.ClickListner() {
                @Override
                public void onClick() {
                    // Tapping the floating icon opens the material list screen.
                    ProductCreator.getProductFlow().enterMaerialList(CartActivity.this);
                }
            });
        }
@Override
public void onResume() {
    super.onResume();
}
	    /**
	     * 更新SDKTitleBar（购物车是否有商品，此时是否为编辑状态）
	     */
private void setSDKTitleBarState() {
	// The parent's edit button is driven by broadcast: the gone action when there is no adapter or
	// it has 0 rows, the visible action otherwise.
	if(adapter == null){
		LocalBroadcasts.sendLocalBroadcast("ACTION_CARTMAINFRAGMENT_EDITBTN_GONE_");
		return;
	}
	int numberOfCartItem = adapter.getCount();
	if (numberOfCartItem == 0) {
		LocalBroadcasts.sendLocalBroadcast("ACTION_CARTMAINFRAGMENT_EDITBTN_GONE_");
	}
	else{
		LocalBroadcasts.sendLocalBroadcast("ACTION_CARTMAINFRAGMENT_EDITBTN_VISIBLE");
	}
}

@Override
public void onPause() {
	super.onPause();
}

@Override
public void itemRequestCart() {
	// The adapter asks for a single-item delete, which goes through requestDelCartItem and
	// setDeleteData.
	requestDelCartItem();
}

@Override
public void getTotalValue() {
	
	if (ProductCreator.getProductController().getCurrentCart() != null) {
		// Totals are recomputed from the adapter's own selection state, and only while the
		// controller still holds a cart.
		updataUI(adapter.getCartPrice(false), adapter.getCartNum());
	}
}



@Override
public void getListPosition(int position) {
	updateView(position);
}
public void updateView(int itemIndex)
{
 // Maps an adapter index to a list child. E.g. first visible 3 and index 5 give child 3 (5-3+1);
 // index 1 gives child 1 (3-1-1).
 int 	visiblePosition = cart_current_lv.getFirstVisiblePosition();
 cart_current_lv.getLastVisiblePosition();
 if(itemIndex - visiblePosition >= 0){
    View view = cart_current_lv.getChildAt(itemIndex - visiblePosition + 1);
    adapter.updateView(view,itemIndex);
    }else{
     View view = cart_current_lv.getChildAt(visiblePosition - itemIndex - 1);
            adapter.updateView(view,itemIndex);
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
private void requestClearExpired() {
	// The parent id is read before the empty check, so a cart must already be loaded even when no
	// item is expired.
	CartDelPara para = new CartDelPara();
	/** cartId：购物车父ID */
	para.cartParentId = String.valueOf(ProductCreator.getProductController().getCurrentCart().cartId);
	List<CartProduct> list = adapter.getExpiredList();
	List delList = new ArrayList<>();
	// The empty check comes before the progress dialog here, so nothing needs dismissing. A 500019
	// failure shows Cart_NO_PRODUCT rather than Cart_NO_PRODUCT_HINT_GO.
	if (list.size() == 0)
	{
		ToastUtils.showToast("没有选中的商品");
		return;
	}
	/** goodsList：需要删除的商品列表 */
	for (int i = 0; i < list.size(); i++) {
		delList.add(ModelHelper.switchCartProductT0CartDetele(list.get(i)));
	}
	para.goodsList = JsonUtils.parseObj2Json(delList);
	SimpleProgressDialog.show(this);

	ProductCreator.getProductController().cartDel(para,new GtbAPICallBack() {
		@Override
		public void onSuccess(Object result) {
			super.onSuccess(result);
			hideFailView();
			// On success the adapter rebuilds in its expired-clear mode through
			// setClearExpiredData.
			setClearExpiredData();
		}
		@Override
		public void onFailed(Object result) {
			super.onFailed(result);
			CurrentCartResult currentCartResult = (CurrentCartResult)result;
			if (currentCartResult.code == 500019) {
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

// 将获取的购物车结果赋值给adapter对象(清除过期)
private void setClearExpiredData() {


	// With a cart present, this rebuilds through trasforData(true) without clearing selections or
	// updating totals.
	if (ProductCreator.getProductController().getCurrentCart() == null) {// 没有购物车数据

		adapter = null;
		LocalBroadcasts.sendLocalBroadcast("ACTION_CARTMAINFRAGMENT_EDITBTN_GONE_");
		return;

	} else {// 如果有数据

		adapter.trasforData(true);
	}

	setSDKTitleBarState();
}
@Override
protected int provideLayoutResId() {
	return R.layout.activity_cart;
}
}
