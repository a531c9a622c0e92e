/*
 * Shows a bottom sheet listing product parameters through one shared instance. showProParamsDialog
 * builds a new Dialog, inflates the layout and binds a ProParamAdapter. initAttribute then sizes
 * and shows the window, and initListener wires the close button. The dismiss listener drops the
 * static reference, so getInstance after a close returns a new object.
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

import com.velroria.gtb.R;
import com.velroria.gtb.product.ui.adapter.ProParamAdapter;

public class CustomProParamDialog {
	private Context mContext;
	private Dialog dialog;
	private View view;
	private ListView lv_proParam;
	private Handler handler = new Handler();
	private Button btn_proParam_sure;

	/**
	 * Shared instance handed out by getInstance; it is reset to null when its dialog is dismissed.
	 */
	private static CustomProParamDialog customProParamDialog;
	private CustomProParamDialog() {
	}
	
	
	public static CustomProParamDialog getInstance() {
		if(customProParamDialog == null) {
			customProParamDialog = new CustomProParamDialog();
		}
		return customProParamDialog;
	}
	
	public void showProParamsDialog(Context context) {
		this.mContext = context;
		// A second call while the dialog is open replaces mContext and then returns, so repeated
		// taps cannot stack duplicate sheets.
		if (dialog != null && dialog.isShowing()) {
			return;
		}
		dialog = new Dialog(mContext, R.style.cart_dialog);
		// The shared instance is released once its dialog is closed, so it does not keep the
		// screen that showed it; the next getInstance builds a fresh one.
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface d) {
				// The identity check keeps a late dismissal of an older instance from clearing a
				// newer one.
				if (customProParamDialog == CustomProParamDialog.this) {
					customProParamDialog = null;
				}
			}
		});
		view = LayoutInflater.from(mContext).inflate(R.layout.dailog_pro_param_layout, null);
		lv_proParam = (ListView) view.findViewById(R.id.lv_proParam);
		btn_proParam_sure = (Button) view.findViewById(R.id.btn_proParam_sure);
		btn_proParam_sure.setBackgroundColor(mContext.getResources().getColor(R.color.simple_bg_color1));
		ProParamAdapter proParamAdapter = new ProParamAdapter(mContext);
		lv_proParam.setAdapter(proParamAdapter);
		// transfor is called on the adapter only after it is attached to the list.
		proParamAdapter.transfor();
		initAttribute();
		initListener();
	}

	private void initAttribute() {
		Window dialogWindow = dialog.getWindow();
		dialogWindow.setContentView(view);
		Display d = dialogWindow.getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
		int mWidth = d.getWidth();
		// Multiplying before dividing keeps integer precision: a 1920-pixel-tall display gives
		// 1920 * 2 / 3 = 1280, and 1000 gives 666.
		int mHeight = d.getHeight() * 2 / 3;
		dialogWindow.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		dialogWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT,WindowManager.LayoutParams.WRAP_CONTENT);  
		dialogWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		android.view.WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		// These values replace the MATCH_PARENT / WRAP_CONTENT layout set above, so the sheet is
		// the full display width and two thirds of its height.
		lp.width = mWidth;
		lp.height = mHeight;
		dialogWindow.setAttributes(lp);
		// The window is configured before show. setCanceledOnTouchOutside then lets a tap outside
		// close the sheet, which also runs the dismiss listener.
		dialog.show();
		dialog.setCanceledOnTouchOutside(true);
	}
	
	private void initListener() {
		btn_proParam_sure.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				dismissDialog();
			}
		});
	}
	
	public void dismissDialog() {
		if(dialog != null&& dialog.isShowing()) {
			dialog.dismiss();
		}
	}
}
