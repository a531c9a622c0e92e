package com.renralia.gtb.base.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.renralia.gtb.base.BaseApplication;

/**
 * Shows one toast at a time on the application Context; a new toast replaces the current one.
 */
public final class ToastUtils {

	private static Toast sToast;
	private static Handler sMainHandler;

	private ToastUtils() {
	}

	public static void showToast(String message) {
		show(message, Toast.LENGTH_SHORT);
	}

	public static void showToast(int resId) {
		Context context = BaseApplication.getAppContext();
		if (context != null) {
			show(context.getString(resId), Toast.LENGTH_SHORT);
		}
	}

	/**
	 * duration is Toast.LENGTH_SHORT/LENGTH_LONG or milliseconds; more than 2000 ms shows a long toast.
	 */
	public static void showToast(String message, int duration) {
		boolean isLong = duration == Toast.LENGTH_LONG || duration > 2000;
		show(message, isLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
	}

	public static void showLongToast(String message) {
		show(message, Toast.LENGTH_LONG);
	}

	/**
	 * Hides the toast on screen, if any.
	 */
	public static void cancelToast() {
		if (!isMainThread()) {
			mainHandler().post(new Runnable() {
				@Override
				public void run() {
					cancelToast();
				}
			});
			return;
		}
		if (sToast != null) {
			sToast.cancel();
			sToast = null;
		}
	}

	/** Empty text shows nothing. Calls from other threads are posted to the main thread. */
	private static void show(final String message, final int duration) {
		if (TextUtils.isEmpty(message)) {
			return;
		}
		if (!isMainThread()) {
			mainHandler().post(new Runnable() {
				@Override
				public void run() {
					show(message, duration);
				}
			});
			return;
		}
		Context context = BaseApplication.getAppContext();
		if (context == null) {
			return;
		}
		if (sToast != null) {
			sToast.cancel();
		}
		sToast = Toast.makeText(context, message, duration);
		sToast.show();
	}

	private static boolean isMainThread() {
		return Looper.myLooper() == Looper.getMainLooper();
	}

	private static synchronized Handler mainHandler() {
		if (sMainHandler == null) {
			sMainHandler = new Handler(Looper.getMainLooper());
		}
		return sMainHandler;
	}
}
