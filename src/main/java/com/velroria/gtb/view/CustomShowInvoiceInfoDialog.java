/*
 * Shows a centered dialog with invoice details from an InvoiceInfoEntity for the user to confirm.
 * showActivityDialog builds a new Dialog, writes six labelled fields, wires the two buttons, sizes
 * the window in initAttribute and shows it. The left button closes the dialog and shows a toast
 * asking the user to contact the sales representative if the details are wrong. The right button
 * closes it and sends the local broadcast ACTION_SURE_INVOICEINFO as the confirmation signal.
 * Dismissal releases the shared static reference.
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
import android.widget.TextView;

import com.renralia.gtb.base.LocalBroadcasts;
import com.renralia.gtb.base.utils.ToastUtils;
import com.velroria.gtb.R;
import com.velroria.gtb.model.entity.cart.InvoiceInfoEntity;

/**
 * 确认发票信息的对话框
 */
public class CustomShowInvoiceInfoDialog {
	private Context mContext;
	private Dialog dialog;
	private View view;

	private static CustomShowInvoiceInfoDialog invoiceInfoDialog;
	
	private CustomShowInvoiceInfoDialog() {
	}

	public static CustomShowInvoiceInfoDialog getInstance() {
		if (invoiceInfoDialog == null) {
			invoiceInfoDialog = new CustomShowInvoiceInfoDialog();
		}
		return invoiceInfoDialog;
	}

	/**
	 * invoiceInfoEntity must be non-null because its fields are read directly. A null field shows
	 * as the text "null" through Java string concatenation.
	 */
	public void showActivityDialog(Context context, InvoiceInfoEntity invoiceInfoEntity) {
		this.mContext = context;
		// A call while the dialog is open returns without updating the shown fields, so new data
		// can only be shown after the current dialog is closed.
		if (dialog != null && dialog.isShowing()) {
			return;
		}
		dialog = new Dialog(mContext, R.style.cart_dialog_other);
		// The shared instance is released once its dialog is closed, so it does not keep the
		// screen that showed it; the next getInstance builds a fresh one.
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface d) {
				if (invoiceInfoDialog == CustomShowInvoiceInfoDialog.this) {
					invoiceInfoDialog = null;
				}
			}
		});
		view = LayoutInflater.from(mContext).inflate(R.layout.dialog_invoiceinfo, null);
		
		TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
		TextView tv_code = (TextView) view.findViewById(R.id.tv_code);
		TextView tv_address = (TextView) view.findViewById(R.id.tv_address);
		TextView tv_tel = (TextView) view.findViewById(R.id.tv_tel);
		TextView tv_bank = (TextView) view.findViewById(R.id.tv_bank);
		TextView tv_acount = (TextView) view.findViewById(R.id.tv_acount);
		
		tv_name.setText("发票抬头："+invoiceInfoEntity.invoiceTitle);
		tv_code.setText("纳税人识别号（税号）："+invoiceInfoEntity.invoiceTaxNo);
		tv_address.setText("地址："+invoiceInfoEntity.invoiceAddress);
		tv_tel.setText("电话："+invoiceInfoEntity.invoicePhone);
		tv_bank.setText("开户行："+invoiceInfoEntity.invoiceBank);
		tv_acount.setText("开户账号："+invoiceInfoEntity.invoiceAccount);

		view.findViewById(R.id.custom_dialog_btns_left_bt).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissDialog();
				ToastUtils.showToast("若信息不对，请联系业务员修改");
			}
		});
		
		view.findViewById(R.id.custom_dialog_btns_right_bt).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissDialog();
				// The broadcast is sent after dismissDialog, so the dialog is already closing when
				// it goes out.
				LocalBroadcasts.sendLocalBroadcast("ACTION_SURE_INVOICEINFO");
			}
		});

		initAttribute();

		// The dialog is shown here, after initAttribute has set its content view and width.
		dialog.show();
	}

	private void initAttribute() {
		Window dialogWindow = dialog.getWindow();
		dialogWindow.setContentView(view);
		Display d = dialogWindow.getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
		final int mWidth = d.getWidth();
		// Width is five sixths of the display: 1080 pixels gives 1080 * 5 / 6 = 900. Height stays
		// WRAP_CONTENT from setLayout.
		final int dialogWidth = mWidth * 5 / 6;
		dialogWindow.setGravity(Gravity.CENTER);
		dialogWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
		android.view.WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.width = dialogWidth;
		dialogWindow.setAttributes(lp);
	}

	@SuppressWarnings("unused")
	private void initListener() {
	}

	public void dismissDialog() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}
	
	/**
	 * Re-shows the last built dialog with its existing content if it is not visible. It builds
	 * nothing, so it does nothing before the first showActivityDialog.
	 */
	public void showDialog(){
		if (dialog != null && !dialog.isShowing()) {
			dialog.show();
		}
	}

}
