/*
 * Shows a bottom sheet with the current product's service notes through one shared instance.
 * showServiceInstructDialog builds a fresh Dialog, takes the title from the product detail held by
 * ProductCreator's controller and fills the list from a ServiceInstructAdapter. initAttribute then
 * sizes and shows the window, and initListener makes the button close it. The dismiss listener
 * releases the static reference, so a later getInstance starts fresh.
 */
package com.velroria.gtb.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.velroria.gtb.R;
import com.velroria.gtb.product.ProductCreator;
import com.velroria.gtb.product.ui.adapter.ServiceInstructAdapter;
import com.velroria.gtb.utils.ViewTextUtils;

public class CustomServiceInstructDialog {
	private Context mContext;
	private Dialog dialog;
	private View view;
	private ListView lv_service_instruct;
	private Handler handler = new Handler();
	private Button btn_service_instruct_sure;
	private TextView service_instruct_title;

	private static CustomServiceInstructDialog customServiceInstructDialog;
	private CustomServiceInstructDialog() {
	}
	
	
	public static CustomServiceInstructDialog getInstance() {
		if(customServiceInstructDialog == null) {
			customServiceInstructDialog = new CustomServiceInstructDialog();
		}
		return customServiceInstructDialog;
	}
	
	public void showServiceInstructDialog(Context context) {
		this.mContext = context;
		// A call while the sheet is open only swaps mContext and returns.
		if (dialog != null && dialog.isShowing()) {
			return;
		}
		dialog = new Dialog(mContext, R.style.cart_dialog);
		// The shared instance is released once its dialog is closed, so it does not keep the
		// screen that showed it; the next getInstance builds a fresh one.
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface d) {
				// The reference is compared by identity, so only this instance's own dismissal
				// clears the shared reference.
				if (customServiceInstructDialog == CustomServiceInstructDialog.this) {
					customServiceInstructDialog = null;
				}
			}
		});
		view = LayoutInflater.from(mContext).inflate(R.layout.dailog_service_instruct_layout, null);
		lv_service_instruct = (ListView) view.findViewById(R.id.lv_service_instruct);
		service_instruct_title = (TextView) view.findViewById(R.id.service_instruct_title);
		btn_service_instruct_sure = (Button) view.findViewById(R.id.btn_service_instruct_sure);
		btn_service_instruct_sure.setBackgroundColor(mContext.getResources().getColor(R.color.simple_bg_color1));
		ServiceInstructAdapter serviceInstructAdapter = new ServiceInstructAdapter(mContext);
		lv_service_instruct.setAdapter(serviceInstructAdapter);
		// The product detail must already be loaded in the product controller, because the title
		// is read through it each time the sheet is built.
		ViewTextUtils.setText(service_instruct_title, ProductCreator.getProductController().getProDetail().productServiceInstruct.proServiceTitle);
		// transfor runs after the adapter is attached to the list and after the title is set.
		serviceInstructAdapter.transfor();
		initAttribute();
		initListener();
	}

	private void initAttribute() {
		Window dialogWindow = dialog.getWindow();
		dialogWindow.setContentView(view);
		Display d = dialogWindow.getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
		int mWidth = d.getWidth();
		// Two thirds of the display height, multiplied before dividing: 1920 gives 1280 and 1000
		// gives 666. These values replace the MATCH_PARENT / WRAP_CONTENT layout set above.
		int mHeight = d.getHeight() * 2 / 3;
		dialogWindow.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		dialogWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT,WindowManager.LayoutParams.WRAP_CONTENT);  
		dialogWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		android.view.WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.width = mWidth;
		lp.height = mHeight;
		dialogWindow.setAttributes(lp);
		// show comes only after the content view and attributes are set. A tap outside afterwards
		// closes the sheet and runs the dismiss listener.
		dialog.show();
		dialog.setCanceledOnTouchOutside(true);
	}
	
	private void initListener() {
		btn_service_instruct_sure.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				dismissDialog();
			}
		});
	}
	
	/**
	 * Does nothing when no dialog has been built or it is already closed.
	 */
	public void dismissDialog() {
		if(dialog != null&& dialog.isShowing()) {
			dialog.dismiss();
		}
	}
}
