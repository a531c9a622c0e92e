package com.renralia.gtb.statistics.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.renralia.gtb.base.BaseApplication;

/**
 * App version, screen size and network state read from BaseApplication.getAppContext().
 */
public final class Utils {

	private Utils() {
	}

	/**
	 * versionName of the installed app, or "" when unknown.
	 */
	public static String getVersion() {
		PackageInfo info = getPackageInfo();
		return info == null || info.versionName == null ? "" : info.versionName;
	}

	/**
	 * versionCode of the installed app, or 0 when unknown.
	 */
	@SuppressWarnings("deprecation")
	public static int getVersionCode() {
		PackageInfo info = getPackageInfo();
		return info == null ? 0 : info.versionCode;
	}

	/** Screen width in pixels. */
	public static int getScreenWidth() {
		return BaseApplication.getAppContext().getResources().getDisplayMetrics().widthPixels;
	}

	/** Screen height in pixels. */
	public static int getScreenHeight() {
		return BaseApplication.getAppContext().getResources().getDisplayMetrics().heightPixels;
	}

	/**
	 * True when a network is connected.
	 */
	@SuppressWarnings("deprecation")
	public static boolean isNetworkAvailable() {
		NetworkInfo info = getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * True when the connection is a mobile WAP APN (cmwap, uniwap, ctwap...), which needs the proxy.
	 */
	@SuppressWarnings("deprecation")
	public static boolean isWap() {
		NetworkInfo info = getActiveNetworkInfo();
		if (info == null || info.getType() != ConnectivityManager.TYPE_MOBILE) {
			return false;
		}
		String extra = info.getExtraInfo();
		return extra != null && extra.toLowerCase().contains("wap");
	}

	public static boolean isNull(Object obj) {
		return obj == null;
	}

	private static PackageInfo getPackageInfo() {
		Context context = BaseApplication.getAppContext();
		if (context == null) {
			return null;
		}
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	@SuppressWarnings("deprecation")
	private static NetworkInfo getActiveNetworkInfo() {
		Context context = BaseApplication.getAppContext();
		if (context == null) {
			return null;
		}
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		return manager == null ? null : manager.getActiveNetworkInfo();
	}
}
