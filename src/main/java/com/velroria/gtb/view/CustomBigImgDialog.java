/*
 * Shows one image in a square, screen-wide dialog, loaded through Universal Image Loader with a
 * default picture shown while it loads. createDialog builds a themed instance and stores it in a
 * static field. initDialog then inflates the layout, sizes the window, starts the load and shows
 * that stored instance. Tapping the image, its surrounding view or the area outside the dialog
 * closes it.
 */
package com.velroria.gtb.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.velroria.gtb.R;
import com.velroria.gtb.utils.BitmapUtil;

public class CustomBigImgDialog extends Dialog {

	/**
	 * The latest instance built by createDialog; initDialog works on this one, so createDialog
	 * must be called first.
	 */
	private static CustomBigImgDialog customBigImgDialog;
	public CustomBigImgDialog(Context context) {
		super(context);
	}

	public CustomBigImgDialog(Context context, int theme) {
		super(context, theme);
	}

	protected CustomBigImgDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}
	
	public static CustomBigImgDialog createDialog(Context context){
		customBigImgDialog = new CustomBigImgDialog(context, R.style.dialog);
		return customBigImgDialog;
	}

	public void initDialog(Context context ,String imagePath) {
		// A second call while the stored dialog is showing does nothing.
		if(customBigImgDialog != null && customBigImgDialog.isShowing()) return;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.activity_show_bigimage, null);
		final ImageView iv_show_bigimage = (ImageView) view.findViewById(R.id.iv_show_bigimage);
		Window window = customBigImgDialog.getWindow();
		setContentView(view);
		WindowManager.LayoutParams params = window.getAttributes();
		// Width is the display width and height equals it; for example, 1080 by 1080 pixels on a
		// 1080-pixel-wide screen.
		params.width = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
		params.height = params.width;
		params.gravity = Gravity.CENTER;
		window.setWindowAnimations(R.style.mystyle);
		// Load options come from BitmapUtil.setConfigBitmap.
		ImageLoader.getInstance().displayImage(imagePath, iv_show_bigimage, BitmapUtil.setConfigBitmap(context), new ImageLoadingListener() {//显示大图
                    @Override
                    public void onLoadingStarted(String s, View view) {
                        // The default image shows while loading and stays on failure or cancel; on
                        // completion, a null bitmap also falls back to it.
                        iv_show_bigimage.setImageResource(R.drawable.default_big_image);
                    }

                    @Override
                    public void onLoadingFailed(String s, View view, FailReason failReason) {

                    }

                    @Override
                    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                        if (bitmap != null) {
                            iv_show_bigimage.setImageBitmap(bitmap);
                        } else {
                            iv_show_bigimage.setImageResource(R.drawable.default_big_image);
                        }
                    }

                    @Override
                    public void onLoadingCancelled(String s, View view) {

                    }
                }
		);
		customBigImgDialog.show();
		// Touching outside the window also closes the dialog.
		customBigImgDialog.setCanceledOnTouchOutside(true);
		iv_show_bigimage.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				customBigImgDialog.dismiss();
			}
		});
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				customBigImgDialog.dismiss();
			}
		});
	}

}
