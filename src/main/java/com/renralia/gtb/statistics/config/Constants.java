package com.renralia.gtb.statistics.config;

/**
 * Fixed keys and addresses of the statistics client.
 */
public final class Constants {

	private Constants() {
	}

	/**
	 * Statistics endpoint on the app's API host. Every record is posted here (the "url" of a stored
	 * record); the sender passes it through com.velroria.gtb.api.APIConfig.redirect, so the app's
	 * address setting can point it elsewhere. Carries no query, since the unused GET form appends
	 * "?k=v&...".
	 */
	public static final String HTTP_LOG_DO_URL = "http://203.0.113.10/gtb-interface/gtbang/interface/statistics/log";

	/** Preference key (statistics.util.PreferencesUtils) under which the device IMEI is cached. */
	public static final String IMEI = "statistics_imei";
}
