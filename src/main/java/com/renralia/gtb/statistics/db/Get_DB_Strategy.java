package com.renralia.gtb.statistics.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.renralia.gtb.statistics.Statistics;
import com.renralia.gtb.statistics.config.Constants;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps statistics records in a small SQLite table of the app (gtb_statistics.db) and uploads them
 * through Statistics.AqueryPost.
 *
 * A record is the JSON of the param object's non-null fields plus "url", the upload target
 * (Constants.HTTP_LOG_DO_URL unless the object has its own url field). cache() writes it to the
 * table at once, so records survive the process; rows left from an earlier run are sent first.
 * Without a Context, or when the table cannot be written, records are kept in memory only.
 *
 * cache() runs on the caller's thread and send() on Statistics' timer thread; the store is
 * guarded by this object's lock, and the network call runs outside it.
 */
public class Get_DB_Strategy implements DataStrategyImpl {

	/** One stored record as handed to Statistics.AqueryPost.upload. */
	public static class LogDatas {
		/** The record's JSON; its "url" key is the upload target, every other key a parameter. */
		public String data;
		/** Outcome of the last failed attempt ("fail"), or null while never tried. */
		public String extra;
		/** Row id in the table, -1 while the record is only in memory. */
		long id = -1;

		public LogDatas() {
		}

		public LogDatas(String data, String extra) {
			this.data = data;
			this.extra = extra;
		}
	}

	private static final String TAG = "Get_DB_Strategy";
	private static final String DB_NAME = "gtb_statistics.db";
	private static final int DB_VERSION = 1;
	private static final String TABLE = "log_data";
	private static final String COL_ID = "_id";
	private static final String COL_DATA = "data";
	private static final String COL_EXTRA = "extra";

	/** Records uploaded per send() call. */
	private static final int BATCH = 50;
	/** Oldest records are dropped beyond this many, so a dead server cannot grow the store forever. */
	private static final int MAX_RECORDS = 2000;
	/**
	 * Pause on the sending thread after a failed upload. Statistics calls send() again 1 ms after it
	 * returns, so without it an unreachable server would be retried in a tight loop.
	 */
	private static final long RETRY_DELAY_MS = 5000;

	private static final String REPEAT = "repeat";
	private static final String FAIL = "fail";

	private final Gson gson = new Gson();
	private final Statistics.IUploader uploader;
	private final DbHelper helper;
	/** Waiting records, oldest first. */
	private final List<LogDatas> pending = new ArrayList<LogDatas>();
	private boolean loaded;

	public Get_DB_Strategy(Context context) {
		Context app = context == null ? null : context.getApplicationContext();
		if (app == null) {
			app = context;
		}
		helper = app == null ? null : new DbHelper(app);
		uploader = new Statistics.AqueryPost(app);
	}

	/**
	 * Stores obj (a statistics.param object) as one record. null, or an object that does not turn
	 * into a JSON object, is ignored.
	 */
	@Override
	public synchronized void cache(Object obj) {
		String data = toRecord(obj);
		if (data == null) {
			return;
		}
		load();
		while (pending.size() >= MAX_RECORDS) {
			delete(pending.remove(0));
		}
		LogDatas ld = new LogDatas(data, null);
		insert(ld);
		pending.add(ld);
	}

	/** Writes records that are still only in memory to the table, then closes it. */
	@Override
	public synchronized void save() {
		load();
		for (LogDatas ld : pending) {
			if (ld.id < 0) {
				insert(ld);
			}
		}
		if (helper != null) {
			try {
				helper.close();
			} catch (RuntimeException e) {
				Log.w(TAG, "close failed", e);
			}
		}
	}

	@Override
	public synchronized boolean empty() {
		load();
		return pending.isEmpty();
	}

	/**
	 * Uploads up to BATCH records, oldest first. A record the server accepts (code "000000") or
	 * reports as already received ("repeat") is removed; a record that is not JSON is dropped. At
	 * the first other failure (no network, HTTP error, unreadable or refused reply) the record is
	 * kept, marked "fail", the rest wait for a later call, and the thread pauses RETRY_DELAY_MS.
	 * Never throws.
	 */
	@Override
	public void send() {
		List<LogDatas> batch;
		synchronized (this) {
			load();
			batch = new ArrayList<LogDatas>(pending.subList(0, Math.min(BATCH, pending.size())));
		}
		for (LogDatas ld : batch) {
			if (!isJsonObject(ld.data)) {
				remove(ld);
				continue;
			}
			boolean accepted;
			String extra;
			try {
				Object result = uploader.upload(ld);
				accepted = uploader.status(result);
				extra = uploader.extra(result);
			} catch (Exception e) {
				Log.w(TAG, "upload failed: " + e);
				accepted = false;
				extra = FAIL;
			}
			if (accepted || REPEAT.equals(extra)) {
				remove(ld);
			} else {
				markFailed(ld, extra);
				pause();
				return;
			}
		}
	}

	private String toRecord(Object obj) {
		if (obj == null) {
			return null;
		}
		try {
			JsonElement tree = gson.toJsonTree(obj);
			if (!tree.isJsonObject()) {
				return null;
			}
			JsonObject json = tree.getAsJsonObject();
			if (!json.has("url")) {
				json.addProperty("url", Constants.HTTP_LOG_DO_URL);
			}
			return json.toString();
		} catch (RuntimeException e) {
			Log.w(TAG, "record not stored", e);
			return null;
		}
	}

	private static boolean isJsonObject(String data) {
		if (data == null) {
			return false;
		}
		try {
			new JSONObject(data);
			return true;
		} catch (JSONException e) {
			return false;
		}
	}

	private synchronized void remove(LogDatas ld) {
		pending.remove(ld);
		delete(ld);
	}

	private synchronized void markFailed(LogDatas ld, String extra) {
		ld.extra = extra;
		if (ld.id < 0 || !pending.contains(ld)) {
			return;
		}
		SQLiteDatabase db = db();
		if (db == null) {
			return;
		}
		try {
			ContentValues values = new ContentValues();
			values.put(COL_EXTRA, extra);
			db.update(TABLE, values, COL_ID + "=?", new String[] { String.valueOf(ld.id) });
		} catch (RuntimeException e) {
			Log.w(TAG, "update failed", e);
		}
	}

	private static void pause() {
		try {
			Thread.sleep(RETRY_DELAY_MS);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	/** Reads the rows left from earlier runs, once, ahead of anything cached since. */
	private void load() {
		if (loaded) {
			return;
		}
		loaded = true;
		SQLiteDatabase db = db();
		if (db == null) {
			return;
		}
		List<LogDatas> rows = new ArrayList<LogDatas>();
		Cursor c = null;
		try {
			c = db.query(TABLE, new String[] { COL_ID, COL_DATA, COL_EXTRA }, null, null, null, null,
					COL_ID + " ASC");
			while (c.moveToNext()) {
				LogDatas ld = new LogDatas(c.getString(1), c.getString(2));
				ld.id = c.getLong(0);
				rows.add(ld);
			}
		} catch (RuntimeException e) {
			Log.w(TAG, "load failed", e);
		} finally {
			if (c != null) {
				c.close();
			}
		}
		pending.addAll(0, rows);
	}

	private void insert(LogDatas ld) {
		SQLiteDatabase db = db();
		if (db == null) {
			return;
		}
		try {
			ContentValues values = new ContentValues();
			values.put(COL_DATA, ld.data);
			values.put(COL_EXTRA, ld.extra);
			ld.id = db.insert(TABLE, null, values);
		} catch (RuntimeException e) {
			Log.w(TAG, "insert failed", e);
			ld.id = -1;
		}
	}

	private void delete(LogDatas ld) {
		if (ld.id < 0) {
			return;
		}
		SQLiteDatabase db = db();
		if (db == null) {
			return;
		}
		try {
			db.delete(TABLE, COL_ID + "=?", new String[] { String.valueOf(ld.id) });
		} catch (RuntimeException e) {
			Log.w(TAG, "delete failed", e);
		}
	}

	/** The writable table, or null without a Context or when it cannot be opened. */
	private SQLiteDatabase db() {
		if (helper == null) {
			return null;
		}
		try {
			return helper.getWritableDatabase();
		} catch (RuntimeException e) {
			Log.w(TAG, "open failed", e);
			return null;
		}
	}

	private static final class DbHelper extends SQLiteOpenHelper {

		DbHelper(Context context) {
			super(context, DB_NAME, null, DB_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL("CREATE TABLE " + TABLE + " (" + COL_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
					+ COL_DATA + " TEXT NOT NULL, " + COL_EXTRA + " TEXT)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			db.execSQL("DROP TABLE IF EXISTS " + TABLE);
			onCreate(db);
		}
	}
}
