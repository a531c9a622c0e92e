/*
 * Lists replenishment addresses taken once from the controller's getReplenishAddreess. initView
 * binds the list and fills the adapter straight away without a network request, and initData only
 * sets the fixed title. The back arrow and the back key both finish the screen and set no result.
 */
package com.velroria.gtb.product.ui.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.velroria.gtb.R;
import com.velroria.gtb.product.ProductCreator;
import com.velroria.gtb.product.ui.adapter.SelectReplenishAddressAdapter;

/**
 * @description: 补货地址activity页面
 */

public class SelectReplenishMentAddressActivity extends GtbBaseActivity{

/************************选择补货地址界面***************************/
	/* 返回按钮 */
	private ImageView iv_back_arrow;

	/* 选择地址listview列表 */
	private ListView lv_select_address;

	/* 标题 */
	private TextView tv_select_address_title;

	/* 适配器 */
	private SelectReplenishAddressAdapter selectAddressAdapter;

	@Override
	protected int provideLayoutResId() {
		return R.layout.fragment_select_replenish_address;
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		iv_back_arrow = (ImageView) findViewById(R.id.iv_back_arrow);
		lv_select_address = (ListView) findViewById(R.id.lv_select_address);
		tv_select_address_title = (TextView) findViewById(R.id.tv_select_address_title);
		selectAddressAdapter = new SelectReplenishAddressAdapter(this);
		lv_select_address.setAdapter(selectAddressAdapter);
		// The data is loaded in initView, so the list shows whatever the controller held when the
		// screen was created. Nothing here reloads it later.
		selectAddressAdapter.transforData(ProductCreator.getProductController().getReplenishAddreess());
	}

	@Override
	protected void initListener() {
		iv_back_arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
				finish();
            }
        });
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		tv_select_address_title.setText("选择补货地址");
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// After finish is called the key event still goes to super, so the default back handling
		// also runs.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	
}
