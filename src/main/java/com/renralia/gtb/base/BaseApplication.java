package com.renralia.gtb.base;

import android.app.Application;
import android.content.Context;
import android.os.Process;

/**
 * Base Application that keeps the application Context for the static helpers.
 */
public class BaseApplication extends Application {

	private static Context sAppContext;

	@Override
	public void onCreate() {
		super.onCreate();
		Context context = getApplicationContext();
		sAppContext = context != null ? context : this;
	}

	/**
	 * The application Context, or null before onCreate has run.
	 */
	public static Context getAppContext() {
		return sAppContext;
	}

	/**
	 * Kills the app's own process.
	 */
	public static void killProcess() {
		Process.killProcess(Process.myPid());
	}
}
