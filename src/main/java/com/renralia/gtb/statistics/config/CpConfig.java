package com.renralia.gtb.statistics.config;

/**
 * Values the statistics records copy from the running app. The user fields are settable; an empty
 * or null value is left out of the records.
 */
public final class CpConfig {

	private CpConfig() {
	}

	/** Milliseconds added to the device clock for every recorded time (server minus device). */
	public static volatile long time_deviation = 0L;

	/** Current user's id, VIP user id, group, class and location; null while unknown. */
	public static String userid;
	public static String vipruid;
	public static String user_group;
	public static String user_class;
	public static String location;

	/** App name sent with events; the same name CpClient sends as appName. */
	public static String app_name = "GTB";

	/** Warehouse sent with events; the SDK's default warehouse (DefaultSDKSupport.getWarehouse()). */
	public static String warehouse = "VIP_SH";

	/** Event sent when the app comes back to the foreground. */
	public static final String active_backstage_wake = "active_backstage_wake";

	/** Event sent when the app goes to the background. */
	public static final String active_switching_back = "active_switching_back";
}
