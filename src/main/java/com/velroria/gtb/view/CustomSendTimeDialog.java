/*
 * Shows a bottom sheet of delivery times through one shared instance and tells the caller when the
 * choice is confirmed. showSendTimeDialog fills a NoScrollListView from a SendTimeAdapter.
 * initAttribute then sizes and shows the window, and initListener wires the button. Closing the
 * dialog releases the static instance, so a listener set with setGetSureSendTimeLlistener applies
 * only until that dialog is dismissed; the next getInstance needs it set again.
 */
package com.velroria.gtb.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.velroria.gtb.R;
import com.velroria.gtb.product.ui.adapter.SendTimeAdapter;

public class CustomSendTimeDialog {
	private Context mContext;
	private Dialog dialog;
	private View view;
	private NoScrollListView lv_send_time;
	private SendTimeAdapter sendTimeAdapter;
	/**
	 * Called only from dismissDialog, and only after a showing dialog has been closed.
	 */
	private GetSureSendTimeLlistener getSureSendTimeLlistener;
	private Button btn_sendtime_sure;
	private String mSelectedSendtime;// 记录选中的时间
	private static CustomSendTimeDialog customSendTimeDialog;

	private CustomSendTimeDialog() {
	}

	public static CustomSendTimeDialog getInstance() {
		if (customSendTimeDialog == null) {
			customSendTimeDialog = new CustomSendTimeDialog();
		}
		return customSendTimeDialog;
	}

	public void showSendTimeDialog(Context context) {
		this.mContext = context;
		// If a sheet is already open, the call only replaces mContext and returns.
		if (dialog != null && dialog.isShowing()) {
			return;
		}
		dialog = new Dialog(mContext, R.style.cart_dialog);
		// The shared instance is released once its dialog is closed, so it does not keep the
		// screen that showed it; the next getInstance builds a fresh one.
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface d) {
				if (customSendTimeDialog == CustomSendTimeDialog.this) {
					customSendTimeDialog = null;
				}
			}
		});
		view = LayoutInflater.from(mContext).inflate(R.layout.dailog_sendtime_layout, null);
		lv_send_time = (NoScrollListView) view.findViewById(R.id.lv_send_time);
		btn_sendtime_sure = (Button) view.findViewById(R.id.btn_sendtime_sure);
		btn_sendtime_sure.setBackgroundColor(mContext.getResources().getColor(R.color.simple_bg_color1));
		sendTimeAdapter = new SendTimeAdapter(mContext);
		lv_send_time.setAdapter(sendTimeAdapter);
		// tansforData runs after the adapter is attached to the list.
		sendTimeAdapter.tansforData();
		initAttribute();
		initListener();
	}

	private void initAttribute() {
		Window dialogWindow = dialog.getWindow();
		dialogWindow.setContentView(view);
		Display d = dialogWindow.getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
		int mWidth = d.getWidth();
		// Height is half the display, so 1920 pixels gives 960. Here setCanceledOnTouchOutside is
		// applied before show, with the same effect as in the sibling dialogs.
		int mHeight = d.getHeight() * 1 / 2;
		dialogWindow.setGravity(Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL);
		dialogWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT,WindowManager.LayoutParams.WRAP_CONTENT);  
		dialogWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		dialog.setCanceledOnTouchOutside(true);
		android.view.WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.width = mWidth;
		lp.height = mHeight;
		dialogWindow.setAttributes(lp);
		dialog.show();
	}

	private void initListener() {
		btn_sendtime_sure.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				
				// The button dismisses the dialog directly, so pressing it does not run
				// getSureSendTime; only dismissDialog does.
				dialog.dismiss();
			}
		});
	}

	public interface GetSureSendTimeLlistener {
		public void getSureSendTime();
	}

	public void setGetSureSendTimeLlistener(
			GetSureSendTimeLlistener getSureSendTimeLlistener) {
		this.getSureSendTimeLlistener = getSureSendTimeLlistener;
	}
	/**
	 * The callback runs only when a showing dialog was closed. The listener lives on this
	 * instance, so it still fires even though onDismiss releases the static reference.
	 */
	public void dismissDialog(){
		if(dialog!=null&&dialog.isShowing()){
			dialog.dismiss();
			if (getSureSendTimeLlistener != null) {
				getSureSendTimeLlistener.getSureSendTime();
			}
		}
	}
	/**
	 * 单独销毁当前对话框 不触发口值设置的回调
	 */
	public void dismissExDialog(){
		if(dialog!=null&&dialog.isShowing()){
			dialog.dismiss();
		}
	}
}
