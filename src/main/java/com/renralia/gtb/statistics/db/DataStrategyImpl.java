package com.renralia.gtb.statistics.db;

/**
 * Store of statistics records waiting to be uploaded.
 */
public interface DataStrategyImpl {

	/** Keeps one record (a statistics.param object) until it is sent. */
	void cache(Object obj);

	/** Writes out whatever is still only in memory and releases the store. */
	void save();

	/** True when no record is waiting. */
	boolean empty();

	/** Uploads the waiting records, oldest first, and drops those the server accepted. */
	void send();
}
