/*
 * Shows a bottom sheet of available coupons whose confirm button stores the chosen coupon in the
 * product controller. When no dialog is showing, showCouponDialog builds a new one and fills the
 * list through ChooseCouponAdapter. initAttribute then sizes and shows it, and initListener wires
 * the confirm button and the dismiss listener. On any dismissal the registered
 * GetUseCouponListener is called, and then the references held for that dialog are cleared.
 * setGetUseCouponListener therefore has to be called again for each showing.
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
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ListView;

import com.velroria.gtb.R;
import com.velroria.gtb.product.ProductCreator;
import com.velroria.gtb.product.ui.adapter.ChooseCouponAdapter;

public class CustomCouponDialog {

	/**
	 * One instance for the app; the listener set on it stays until the dialog is dismissed.
	 */
	private static CustomCouponDialog customCouponDialog;
	private Button btn_coupon_sure;
	private ListView lv_coupon;
	private ChooseCouponAdapter couponAdapter;
	private Context mContext;
	private Dialog dialog;
	private View view;
	private GetUseCouponListener getUseCouponListener;
	private Handler handler = new Handler();

	private CustomCouponDialog() {
		super();
	}

	public static CustomCouponDialog getInstance() {
		if (customCouponDialog == null) {
			customCouponDialog = new CustomCouponDialog();
		}
		return customCouponDialog;
	}

	public  void showCouponDialog(Context mContextCart) {
		this.mContext = mContextCart;
		// A call while the dialog is showing keeps the existing dialog and only replaces the
		// stored context.
		if (dialog != null && dialog.isShowing()) return;
		dialog = new Dialog(mContext, R.style.cart_dialog);
		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		view = inflater.inflate(R.layout.dailog_coupon_layout, null);
		lv_coupon = (ListView) view.findViewById(R.id.lv_coupon);
		final ListView list = lv_coupon;
		btn_coupon_sure = (Button) view.findViewById(R.id.btn_coupon_sure);
		// Posted rather than called directly, so the scroll to the first row runs on a later pass
		// of the handler's message loop, after the adapter below has been set.
		handler.post(new Runnable() {
			@Override
			public void run() {
				list.setSelection(0);
			}
		});
		btn_coupon_sure.setBackgroundColor(mContext.getResources().getColor(R.color.simple_bg_color1));

		couponAdapter = new ChooseCouponAdapter(mContext);
		lv_coupon.setAdapter(couponAdapter);
		couponAdapter.tansforData();
		initAttribute();
		initListener();
	}

	/**
	 * 设置dialog不同样式的属性
	 */
	private void initAttribute() {
		Window window = dialog.getWindow();
		window.setContentView(view);
		WindowManager m = window.getWindowManager();
		Display d = m.getDefaultDisplay(); //为获取屏幕宽、高
		int width = d.getWidth();

		// Height is two thirds of the screen height (for example, 1920 gives 1280); width is the
		// full screen width.
		int height = d.getHeight() * 2 / 3;
		window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,WindowManager.LayoutParams.WRAP_CONTENT);
		// Pan mode keeps the window size when the soft keyboard opens and shifts the content
		// instead.
		window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		WindowManager.LayoutParams p = window.getAttributes();  //获取对话框当前的参数值
		p.width = width;  //宽度为屏幕宽度
		p.height = height;
		window.setAttributes(p);
		dialog.show();
		dialog.setCanceledOnTouchOutside(true);
	}

	private void initListener() {
		btn_coupon_sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only the confirm button saves a selection; closing by touching outside still
				// runs the dismiss listener but leaves the controller's coupon unchanged.
				ProductCreator.getProductController().setSelectCouponModel(couponAdapter.getSelectedCoup());
				dismissDialog();
			}
		});

		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				// Called before the references are cleared, so the callback runs after any coupon
				// just saved by the confirm button.
				if (getUseCouponListener != null) {
					getUseCouponListener.getUseCoupon();
				}
				// The identity check limits the reset to the dialog this instance still holds, so
				// dismissing a replaced dialog cannot wipe a newer dialog's views.
				if (CustomCouponDialog.this.dialog == dialog) {
					CustomCouponDialog.this.dialog = null;
					mContext = null;
					view = null;
					lv_coupon = null;
					btn_coupon_sure = null;
					couponAdapter = null;
					getUseCouponListener = null;
				}
			}
		});

	}

	public void dismissDialog() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	public void setGetUseCouponListener(GetUseCouponListener getUseCouponListener) {
		this.getUseCouponListener = getUseCouponListener;
	}
}
