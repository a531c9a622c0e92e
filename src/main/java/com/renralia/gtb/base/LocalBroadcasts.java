package com.renralia.gtb.base;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

/**
 * Static wrapper over LocalBroadcastManager on the application Context.
 */
public final class LocalBroadcasts {

	/** Extra that carries the name of the screen that sent a broadcast. */
	private static final String EXTRA_SOURCE_ACTIVITY = "source_activity";

	private LocalBroadcasts() {
	}

	private static LocalBroadcastManager manager() {
		return LocalBroadcastManager.getInstance(BaseApplication.getAppContext());
	}

	public static void sendLocalBroadcast(Intent intent) {
		if (intent == null) {
			return;
		}
		manager().sendBroadcast(intent);
	}

	public static void sendLocalBroadcast(String action) {
		sendLocalBroadcast(new Intent(action));
	}

	/**
	 * Sends action with the sender's name in the "source_activity" extra.
	 */
	public static void sendLocalBroadcast(String action, String sourceActivity) {
		Intent intent = new Intent(action);
		intent.putExtra(EXTRA_SOURCE_ACTIVITY, sourceActivity);
		sendLocalBroadcast(intent);
	}

	/**
	 * Registers receiver for all the given actions. Nothing happens without a receiver or actions.
	 */
	public static void registerLocalReceiver(BroadcastReceiver receiver, String... actions) {
		if (receiver == null || actions == null || actions.length == 0) {
			return;
		}
		IntentFilter filter = new IntentFilter();
		for (String action : actions) {
			if (action != null) {
				filter.addAction(action);
			}
		}
		manager().registerReceiver(receiver, filter);
	}

	public static void registerLocalReceiver(BroadcastReceiver receiver, IntentFilter... filters) {
		if (receiver == null || filters == null) {
			return;
		}
		for (IntentFilter filter : filters) {
			if (filter != null) {
				manager().registerReceiver(receiver, filter);
			}
		}
	}

	/**
	 * Removes every registration of receiver; a null receiver is ignored.
	 */
	public static void unregisterLocalReceiver(BroadcastReceiver receiver) {
		if (receiver == null) {
			return;
		}
		manager().unregisterReceiver(receiver);
	}
}
