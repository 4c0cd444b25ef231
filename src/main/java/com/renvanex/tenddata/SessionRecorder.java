/*
 * Wraps one SQLite database with four tables through the static db field, so open must come before
 * any record or query method and close after. EventDispatcher.flush reads every row through
 * getRecords and, after a successful post, deleteSent removes them except the open session and
 * activity. Activities are inserted with their resume time and later closed by recordActivityEnd,
 * which computes their duration in SQL.
 */
package com.renvanex.tenddata;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * Keeps sessions, activities, events and errors in SQLite on the device until the collector has
 * them. open and close bracket each use; all use is on the dispatcher's thread.
 */
final class SessionRecorder {

	/**
	 * The tables getRecords reads, and the keys of its result.
	 */
	private static final String[] TABLES = { "session", "activity", "event", "error" };

	/**
	 * Null until the first open; every record method dereferences it.
	 */
	private static SQLiteDatabase db;

	private static final class Database extends SQLiteOpenHelper {

		Database(Context context) {
			// onUpgrade does nothing, so a higher version number would keep the existing tables
			// unchanged.
			super(context, "tcagent.db", null, 1);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// duration and end_at stay null while the session or activity is open
			db.execSQL("CREATE TABLE session (id INTEGER PRIMARY KEY, session_id TEXT, start_time INTEGER, since_last INTEGER, network INTEGER, duration INTEGER)");
			// resumed_at and end_at are stored on one clock so recordActivityEnd can subtract
			// them.
			db.execSQL("CREATE TABLE activity (id INTEGER PRIMARY KEY, session_id TEXT, name TEXT, start_time INTEGER, duration INTEGER, last_activity TEXT, resumed_at INTEGER, end_at INTEGER)");
			db.execSQL("CREATE TABLE event (id INTEGER PRIMARY KEY, session_id TEXT, event_id TEXT, label TEXT, time INTEGER, params TEXT)");
			db.execSQL("CREATE TABLE error (id INTEGER PRIMARY KEY, time INTEGER, stack TEXT)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}

	static void open(Context context) {
		// The first open creates the file and runs onCreate to build the tables.
		db = new Database(context).getWritableDatabase();
	}

	static void close() {
		// Must follow open; db is null before the first open.
		db.close();
	}

	static void recordSession(String sessionId, long startTime, long sinceLastSession, int networkType) {
		ContentValues values = new ContentValues();
		values.put("session_id", sessionId);
		values.put("start_time", startTime);
		values.put("since_last", sinceLastSession);
		values.put("network", networkType);
		db.insert("session", null, values);
	}

	static void updateSessionDuration(String sessionId, int seconds) {
		ContentValues values = new ContentValues();
		values.put("duration", seconds);
		// Updates every row with this session id; a non-null duration is what lets deleteSent
		// remove the session.
		db.update("session", values, "session_id = ?", new String[] { sessionId });
	}

	static long recordActivity(String sessionId, String activityName, long startTime, int duration, String lastActivity, long resumedAt) {
		ContentValues values = new ContentValues();
		values.put("session_id", sessionId);
		values.put("name", activityName);
		values.put("start_time", startTime);
		values.put("duration", duration);
		values.put("last_activity", lastActivity);
		values.put("resumed_at", resumedAt);
		// Returns the new row id, or -1 on failure; recordActivityEnd takes that id.
		return db.insert("activity", null, values);
	}

	/**
	 * elapsedRealtime is read on the clock of resumed_at; the duration is kept in seconds.
	 */
	static void recordActivityEnd(long recordId, long elapsedRealtime) {
		// Integer division truncates: resumed at 1000 and ended at 62500 gives (62500 - 1000) /
		// 1000 = 61 seconds; the time is bound twice because it appears twice.
		db.execSQL("UPDATE activity SET end_at = ?, duration = (? - resumed_at) / 1000 WHERE id = ?", new Object[] { elapsedRealtime, elapsedRealtime, recordId });
	}

	static void recordEvent(String sessionId, String eventId, String eventLabel, long eventTime, Map eventParams) {
		ContentValues values = new ContentValues();
		values.put("session_id", sessionId);
		values.put("event_id", eventId);
		values.put("label", eventLabel);
		values.put("time", eventTime);
		// Null params stay SQL NULL; otherwise the map becomes JSON text such as {"level":3}.
		values.put("params", eventParams == null ? null : new JSONObject(eventParams).toString());
		db.insert("event", null, values);
	}

	static void recordException(long errorTime, String stackTrace) {
		ContentValues values = new ContentValues();
		values.put("time", errorTime);
		values.put("stack", stackTrace);
		db.insert("error", null, values);
	}

	/**
	 * Every record, as an array of rows for each table.
	 */
	static JSONObject getRecords() throws JSONException {
		JSONObject records = new JSONObject();
		for (String table : TABLES) {
			JSONArray rows = new JSONArray();
			// Ordered by id, so rows come out in insertion order.
			Cursor cursor = db.query(table, null, null, null, null, null, "id");
			while (cursor.moveToNext()) {
				JSONObject row = new JSONObject();
				for (int i = 0; i < cursor.getColumnCount(); i++) {
					// Integer columns become longs and the rest go through getString; a NULL
					// column gives null, which put drops, so that key is missing from the row.
					row.put(cursor.getColumnName(i), cursor.getType(i) == Cursor.FIELD_TYPE_INTEGER ? (Object) cursor.getLong(i) : cursor.getString(i));
				}
				rows.put(row);
			}
			// Closed per table before the next query.
			cursor.close();
			records.put(table, rows);
		}
		return records;
	}

	/**
	 * Deletes what getRecords gave after the collector accepted it, except the current session and
	 * its activity while they are open: they stay, to be sent again with their length.
	 */
	static void deleteSent() {
		// The current session id as text, the form it is compared with against session_id.
		String[] current = { String.valueOf(TCAgent.sessionId) };
		// A session row stays only while it is the current one and its duration is still null.
		db.delete("session", "duration IS NOT NULL OR session_id <> ?", current);
		db.delete("activity", "end_at IS NOT NULL OR session_id <> ?", current);
		// Events and errors have no open state, so all of them go.
		db.delete("event", null, null);
		db.delete("error", null, null);
	}
}
