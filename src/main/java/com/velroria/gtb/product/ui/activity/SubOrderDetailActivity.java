/*
 * Shows the material list of one sub-order from the controller's current second-commit order
 * entity, chosen by the intent's "position" extra. initView attaches an empty MateriaListAdapter.
 * initData reads the position and calls setData, which turns that sub-order into material entities
 * with ModelHelper and passes them to the adapter.
 */
package com.velroria.gtb.product.ui.activity;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.velroria.gtb.R;
import com.velroria.gtb.model.entity.order.SubOrder;
import com.velroria.gtb.product.ProductCreator;
import com.velroria.gtb.product.common.ModelHelper;
import com.velroria.gtb.product.ui.adapter.MateriaListAdapter;

/**
 * 商品详情的物料具体界面
 */

public class SubOrderDetailActivity extends GtbBaseActivity {

/*****************************物料列表*****************************/
	private ListView material_list_view;

	private MateriaListAdapter materiaListAdapter;

	/* 合计总价 */
	private TextView tv_material_allPrice;

	/* 支付按钮 */
	private TextView btn_material_paying;

	/* 是否已经刷新数据了 */
	private boolean isRefresh;

	private int suborderPos;

    @Override
    protected int provideLayoutResId() {
        return R.layout.activity_subdetail_list;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
		material_list_view = (ListView) findViewById(R.id.material_list_view);

		materiaListAdapter = new MateriaListAdapter(this);

		material_list_view.setAdapter(materiaListAdapter);
    }

    @Override
    protected void initListener() {

    }
	@Override
	protected void initData(Bundle savedInstanceState) {
		// When the extra is missing the position defaults to 0, which is the first sub-order.
		suborderPos = getIntent().getIntExtra("position",0);
		setData();
	}

	@Override
	public void onLeftClicked() {
		super.onLeftClicked();
		// After the base left-button handling runs, the screen is finished.
		finish();
	}
	
	private void setData(){
		// A null entity, a null subOrders list or an empty one all leave the adapter empty.
		// Otherwise suborderPos has to be within the list, since List.get throws for an index
		// outside it.
		if((ProductCreator.getProductController().getCurrentOrderSecondCommitEntity() == null)
				|| (ProductCreator.getProductController().getCurrentOrderSecondCommitEntity().subOrders == null
				|| ProductCreator.getProductController().getCurrentOrderSecondCommitEntity().subOrders.size() == 0)){
			return;
		}else{
			SubOrder subOrder = ProductCreator.getProductController().getCurrentOrderSecondCommitEntity().subOrders.get(suborderPos);
			materiaListAdapter.trasforData(ModelHelper.switchSubOrderToMaterialEntityList(subOrder));
		}
	}
	
	
}
