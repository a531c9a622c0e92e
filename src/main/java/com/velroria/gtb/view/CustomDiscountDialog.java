/*
 * Shows a centred dialog listing an order's free-freight, truckage and economizeMoney values, read
 * from the product controller's current detail order. createDialog builds a themed instance and
 * keeps it in a static field. initDialog inflates the layout, shows that instance and only then
 * binds the data, closing it again when there is nothing to display. The cancel icon dismisses it.
 */
package com.velroria.gtb.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.velroria.gtb.R;
import com.velroria.gtb.model.entity.order.OrderDetailModel;
import com.velroria.gtb.product.ProductCreator;
import com.velroria.gtb.utils.ViewTextUtils;

public class CustomDiscountDialog extends Dialog {

	private TextView dialog_discount_freight;
	private TextView dialog_discount_banyun;
	private TextView dialog_discount_totalFree;
	private ImageView iv_dialog_discount_cancel;
	/**
	 * The latest instance from createDialog; initDialog and the cancel listener act on it, so
	 * createDialog must run before initDialog.
	 */
	private static CustomDiscountDialog customDiscountDialog;
	public CustomDiscountDialog(Context context) {
		super(context);
	}

	public CustomDiscountDialog(Context context, int theme) {
		super(context, theme);
	}

	protected CustomDiscountDialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}
	
	public static CustomDiscountDialog createDialog(Context context){
		customDiscountDialog = new CustomDiscountDialog(context, R.style.dialog);
		return customDiscountDialog;
	}

	public void initDialog(Context context) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.dialog_discount_layout, null);
		iv_dialog_discount_cancel = (ImageView) view.findViewById(R.id.iv_dialog_discount_cancel);
		dialog_discount_freight = (TextView) view.findViewById(R.id.dialog_discount_freight);
		dialog_discount_banyun = (TextView)view.findViewById(R.id.dialog_discount_banyun);
		dialog_discount_totalFree = (TextView)view.findViewById(R.id.dialog_discount_totalFree);
		Window window = customDiscountDialog.getWindow();
		window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
		window.setGravity(Gravity.CENTER);
		window.setContentView(view);
		customDiscountDialog.setCanceledOnTouchOutside(true);
		// Shown before the data is bound, so an order with nothing to list makes the dialog appear
		// and then close right away.
		customDiscountDialog.show();
		initData(context);
		initListener();
	}

	
	private void initData(Context context){
		OrderDetailModel currentDetailOrder = ProductCreator.getProductController().getCurrentDetailOrder();
		// With no current order the dialog is dismissed and nothing is bound.
		if(currentDetailOrder == null && customDiscountDialog != null){
			customDiscountDialog.dismiss();
			return ;
		}
		// The freight row is shown only for a non-empty value; truckage and economizeMoney are set
		// whatever their value.
		if(currentDetailOrder.freeFreight != null && !currentDetailOrder.freeFreight.equals("")){
			dialog_discount_freight.setVisibility(View.VISIBLE);
			ViewTextUtils.setText(dialog_discount_freight, currentDetailOrder.freeFreight);
		}else{
			dialog_discount_freight.setVisibility(View.GONE);
		}
		ViewTextUtils.setText(dialog_discount_banyun,currentDetailOrder.truckage);
		ViewTextUtils.setText(dialog_discount_totalFree,currentDetailOrder.economizeMoney);
		// Closes the dialog when all three values are null or empty, for example an order with no
		// free freight, no truckage and no saving.
		if((currentDetailOrder.freeFreight == null || currentDetailOrder.freeFreight.equals(""))
				&&(currentDetailOrder.truckage == null || currentDetailOrder.truckage.equals(""))
				&& (currentDetailOrder.economizeMoney == null || currentDetailOrder.economizeMoney.equals("")) && customDiscountDialog != null && customDiscountDialog.isShowing()){
			customDiscountDialog.dismiss();
		}
	}

	private void initListener(){
		iv_dialog_discount_cancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				customDiscountDialog.dismiss();
			}
		});
	}
}
