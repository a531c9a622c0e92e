/*
 * Shows the user's delivery addresses in a list and lets them add one, with the title and exit
 * behaviour chosen by the controller's add-address flag. initView binds the views and the adapter,
 * and initData sets the title and starts requestAllAddressInfo, whose success callback fills the
 * adapter. A save-address-success local broadcast runs initData again to reload the list. The back
 * arrow and the back key both go through checkAddress, which under flag "1" can make the user add
 * an address or pick the only one before the screen closes.
 */
package com.velroria.gtb.product.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.renralia.gtb.base.LocalBroadcasts;
import com.renralia.gtb.customui.dialog.CustomDialogBuilder;
import com.velroria.gtb.R;
import com.velroria.gtb.api.GtbAPICallBack;
import com.velroria.gtb.model.entity.product.ConsigneeInfo;
import com.velroria.gtb.model.request.product.GetAllAddressInfoPara;
import com.velroria.gtb.product.ProductCreator;
import com.velroria.gtb.product.ui.adapter.SelectAddressAdapter;
import com.velroria.gtb.view.SimpleProgressDialog;

import java.util.List;

/**
 * @description: 配送地址activity页面
 */

public class SelectAddressActivity extends GtbBaseActivity{

/************************添加收货地址界面***************************/
	/* 返回按钮 */
	private ImageView iv_back_arrow;

	/* 选择地址listview列表 */
	private ListView lv_select_address;

	/* 新增地址按钮 */
	private Button btn_add_address;

	/* 标题 */
	private TextView tv_select_address_title;

	/* 适配器 */
	private SelectAddressAdapter selectAddressAdapter;

	@Override
	protected int provideLayoutResId() {
		return R.layout.fragment_select_address;
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		iv_back_arrow = (ImageView) findViewById(R.id.iv_back_arrow);
		lv_select_address = (ListView) findViewById(R.id.lv_select_address);
		btn_add_address = (Button) findViewById(R.id.btn_add_address);
		tv_select_address_title = (TextView) findViewById(R.id.tv_select_address_title);
		selectAddressAdapter = new SelectAddressAdapter(this);
		lv_select_address.setAdapter(selectAddressAdapter);
	}

	@Override
	protected void initListener() {
		iv_back_arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
				/**
				 * 选择地址的时候，如果不选择直接点击返回按钮
				 * 需要先判断下是否已经有了收货地址，如果没有就得强制选择一个
				 */
				checkAddress();
            }
        });
		
		btn_add_address.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Writes "1" to the controller's edit-or-add flag before opening the add screen,
				// the same value the empty-list dialog's confirm button writes.
				ProductCreator.getProductController().setEidtOrAddAddressFlag("1");
				ProductCreator.getProductFlow().enterAddAddress(SelectAddressActivity.this);
			}
		});
	}
	
	/**
	 * Decides how the screen closes from the adapter's current count, so the result depends on
	 * whether the address fetch has returned. Under flag "1", a count of 0 opens a dialog, a count
	 * of 1 picks that address and finishes, and a count of two or more finishes with nothing
	 * chosen. Any other flag only finishes.
	 */
	private void checkAddress() {
		/**
		 * 当地址管理界面是收货地址界面的时候需要检查操作
		 */
		if (ProductCreator.getProductController().getAddAddressFlag().equals("1")){
			/**
			 * 首先判断收货地址信息界面是否为空，如果是0的话，就提示需要选择一个收货地址
			 */
			if (selectAddressAdapter.getCount() == 0){
				CustomDialogBuilder builder = new CustomDialogBuilder(SelectAddressActivity.this);
				builder.title(getResources().getString(R.string.dialog_set_address_title))
						.leftBtn(getResources().getString(R.string.cancel_btn), new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								//finish之前发送地址为空的广播
								LocalBroadcasts.sendLocalBroadcast("ACTION_ADDRESS_EMPTY");
								// Cancel finishes only after ACTION_ADDRESS_EMPTY is broadcast, so
								// listeners learn that the screen closed without any address.
								finish();
							}
						}).rightBtn(getResources().getColor(R.color.simple_text_color3), getResources().getString(R.string.sure_btn), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						//进入添加地址界面
						ProductCreator.getProductController().setEidtOrAddAddressFlag("1");
						// Confirm does not finish, so this screen stays below the add screen and
						// reloads when ACTION_SAVE_ADDRESS_SUCCESS arrives.
						ProductCreator.getProductFlow().enterAddAddress(SelectAddressActivity.this);
					}
				});
				builder.build().show();
			}else if (selectAddressAdapter.getCount() == 1){
				// With one address there is nothing to choose, so it is stored as the consignee
				// without asking. The cast relies on the adapter holding the ConsigneeInfo list
				// that requestAllAddressInfo passed in.
				ProductCreator.getProductController().setConsigneeInfo((ConsigneeInfo) selectAddressAdapter.getItem(0));
				/**
				 * 自动选择完地址后需要发送选择地址完毕广播
				 */
				LocalBroadcasts.sendLocalBroadcast("ACTION_SELECTED_ADDRESS");
				finish();
			} else {
				finish();
			}
		}else {
			finish();
		}
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		// Flag "1" gives the choosing title and "2" the managing title. For any other value, or
		// for null, the title comes from the layout.
		if (ProductCreator.getProductController().getAddAddressFlag() != null){
			if (ProductCreator.getProductController().getAddAddressFlag().equals("1")){
				tv_select_address_title.setText("选择收货地址");
			}
			if (ProductCreator.getProductController().getAddAddressFlag().equals("2")){
				tv_select_address_title.setText("管理收货地址");
			}
		}
		/**
		 * 请求接口，获取地址信息
		 */
		requestAllAddressInfo();
	}

	private void requestAllAddressInfo() {
		GetAllAddressInfoPara para = new GetAllAddressInfoPara();
		SimpleProgressDialog.show(SelectAddressActivity.this);
		// On success the result is cast to List<ConsigneeInfo> and handed to the adapter. The
		// failure and no-result callbacks only run the base behaviour and leave the adapter as it
		// was.
		ProductCreator.getProductController().getAllAddressInfoV2(para, new GtbAPICallBack() {
			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				List<ConsigneeInfo> consigneeInfo = (List<ConsigneeInfo>) t;
				selectAddressAdapter.transforData(consigneeInfo);
			}

			@Override
			public void onFailed(Object t) {
				super.onFailed(t);
			}

			@Override
			public void onNoneResult() {
				super.onNoneResult();
			}
		});
	}

	//监听添加地址成功广播
	@Override
	protected String[] provideBroadcastActions() {
		return new String[]{"ACTION_SAVE_ADDRESS_SUCCESS"};
	}

	@Override
	protected void onReceiveBroadcast(String action, Intent intent) {
		// Passing null is fine here because initData does not read its bundle. It sets the title
		// again and fetches again, so the newly saved address appears.
		if(action.equals("ACTION_SAVE_ADDRESS_SUCCESS")){
			//重新初始化数据
			initData(null);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key runs the same check as the back arrow. The event is consumed there, so
		// checkAddress alone decides whether the screen closes.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			checkAddress();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
}
