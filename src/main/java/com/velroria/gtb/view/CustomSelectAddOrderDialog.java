/*
 * Shows a bottom sheet for choosing which order to merge shipping with, from a list of
 * AddOrderSelectItem supplied by the caller. showDialog stores the list and context and builds a
 * fresh Dialog with a title, a close button and a ChooseAddOrderAdapter. A tapped item goes to
 * GetSelectedDataListener before the sheet closes. The static instance is kept, but the dismiss
 * listener clears every view, data and listener field, so each show starts clean and the listener
 * must be set again.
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
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.velroria.gtb.R;
import com.velroria.gtb.model.entity.product.AddOrderSelectItem;
import com.velroria.gtb.product.ui.adapter.ChooseAddOrderAdapter;

import java.util.List;

public class CustomSelectAddOrderDialog {
	private Context mContext;
	private Dialog dialog;
	private View view;
	private ListView lv_list;
	private Handler handler = new Handler();
	private Button btn_sure;
	private ChooseAddOrderAdapter mAdapter;
	private TextView coupon_title;
	private GetSelectedDataListener getSelectedDataListener;
	/**
	 * The caller's list; the adapter and the item click handler both index into this same list by
	 * position, so its order must match what is shown.
	 */
	private List<AddOrderSelectItem> addOrderSelectItems;

	private static CustomSelectAddOrderDialog customDialog;

	private CustomSelectAddOrderDialog() {
	}

	public static CustomSelectAddOrderDialog getInstance() {
		if (customDialog == null) {
			customDialog = new CustomSelectAddOrderDialog();
		}
		return customDialog;
	}

	public void showDialog(Context context, final List<AddOrderSelectItem> addOrderSelectItems) {
		// List and context are stored before the already-showing check. A call while the sheet is
		// open therefore replaces these fields, but the open sheet's adapter and click handler
		// keep the earlier list.
		this.addOrderSelectItems = addOrderSelectItems;
		this.mContext = context;
		if (dialog != null && dialog.isShowing()) {
			return;
		}
		dialog = new Dialog(mContext, R.style.cart_dialog);
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialogInterface) {
				// Only the dialog currently held may clear the fields, so a late dismissal of an
				// older dialog cannot wipe a newer one's state.
				if (dialogInterface == dialog) {
					mContext = null;
					dialog = null;
					view = null;
					lv_list = null;
					btn_sure = null;
					mAdapter = null;
					coupon_title = null;
					CustomSelectAddOrderDialog.this.addOrderSelectItems = null;
					getSelectedDataListener = null;
				}
			}
		});
		view = LayoutInflater.from(mContext).inflate(R.layout.dailog_house_type_layout, null);
		coupon_title = (TextView) view.findViewById(R.id.coupon_title);
		coupon_title.setText("选择合并发货的订单");
		lv_list = (ListView) view.findViewById(R.id.lv_list);
		// The posted runnable keeps its own reference to the list because onDismiss may set
		// lv_list to null before the runnable runs.
		final ListView list = lv_list;
		btn_sure = (Button) view.findViewById(R.id.btn_sure);
		btn_sure.setText("关闭");
		// setSelection(0) is queued on the handler's looper so it runs after showDialog returns,
		// leaving the list scrolled to the top.
		handler.post(new Runnable() {
			@Override
			public void run() {
				list.setSelection(0);
			}
		});

		btn_sure.setBackgroundColor(mContext.getResources().getColor(R.color.simple_bg_color1));
		mAdapter = new ChooseAddOrderAdapter(mContext, addOrderSelectItems);
		lv_list.setAdapter(mAdapter);
		lv_list.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (getSelectedDataListener != null) {
					// This reads the final parameter captured by the handler, not the field, so
					// the item is still found after onDismiss clears the field. The listener is
					// called before dismissDialog because dismissing clears it.
					getSelectedDataListener.getSelectedData(addOrderSelectItems.get(position));
				}
				dismissDialog();
			}
		});
		initAttribute();
		initListener();
	}

	private void initAttribute() {
		Window dialogWindow = dialog.getWindow();
		dialogWindow.setContentView(view);
		Display d = dialogWindow.getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
		int mWidth = d.getWidth();
		// Half the display height, which overrides WRAP_CONTENT: a 1920-pixel display gives a
		// 960-pixel sheet.
		int mHeight = d.getHeight() * 1 / 2;
		dialogWindow.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		dialogWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
		dialogWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		android.view.WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.width = mWidth;
		lp.height = mHeight;
		dialogWindow.setAttributes(lp);
		dialog.show();
		dialog.setCanceledOnTouchOutside(true);
	}

	private void initListener() {
		btn_sure.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dismissDialog();
			}
		});
	}

	public void dismissDialog() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	/**
	 * Set after each showDialog; cleared when that dialog is dismissed.
	 */
	public void setGetSelectedDataListener(GetSelectedDataListener getSelectedDataListener) {
		this.getSelectedDataListener = getSelectedDataListener;
	}

	public interface GetSelectedDataListener {
		public void getSelectedData(AddOrderSelectItem addOrderSelectItem);
	}
}
