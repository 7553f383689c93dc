/*
 * Keeps a size-capped, persistent first-in-first-out queue of cacheable requests as JSON text in a
 * SQLite table keyed by an autoincrement id. a(Context) creates the single instance, reading the
 * cap from SDK config and counting existing rows; a() returns it, or null before a(Context) has
 * run. a(Request) appends a row, evicting the oldest first when full, and b() removes and returns
 * the oldest row. A failure during setup clears dbHelper, after which both operations return
 * without touching the table.
 */
package com.ixderia.sgsdk.tgsdklib.counter;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixderia.sgsdk.tgsdklib.TGSDK;
import com.ixderia.sgsdk.tgsdklib.TGSDKUtil;
import com.ixderia.sgsdk.tgsdklib.request.Request;

import org.json.JSONException;

public final class CounterQueue {
	private CounterDbHelper dbHelper = null;
	private SQLiteDatabase database = null;
	/**
	 * In-memory row count, loaded once from the table and kept in step by inserts and deletes, so
	 * the cap check needs no query.
	 */
	private int count = 0;
	
	private static CounterQueue instance = null;
	/**
	 * Cap on stored rows: 100 by default, or the counterLimit config value when it parses as an
	 * integer.
	 */
	private static int maxQueueSize = 100;
	
	private CounterQueue(Context context) {
		String limit = TGSDK.getSDKConfig("counterLimit");
		if (limit == null || limit.length() <= 0) {
			maxQueueSize = 100;
		} else {
			try {
				maxQueueSize = Integer.parseInt(limit);
			} catch (NumberFormatException nfe) {
				nfe.printStackTrace();
				maxQueueSize = 100;
			}
		}
		
		Cursor cursor = null;
		try {
			if (dbHelper == null) {
				dbHelper = new CounterDbHelper(context);
				database = dbHelper.getWritableDatabase();
				database.execSQL("CREATE TABLE IF NOT EXISTS counter_queue (id INTEGER PRIMARY KEY AUTOINCREMENT, content TEXT);");
			}
			
			database.beginTransaction();
			cursor = database.rawQuery("SELECT * FROM counter_queue", null);
			if (cursor != null) {
				count = cursor.getCount();
			}
			database.setTransactionSuccessful();
			database.endTransaction();
			
			TGSDKUtil.debug("counter_queue count : " + count);
			if (count == 0) {
				// Empty queue: restart the autoincrement ids
				database.execSQL("DELETE FROM SQLITE_SEQUENCE WHERE NAME = 'counter_queue'");
			}
		} catch (Exception e) {
			// Any setup failure disables the queue, because a null dbHelper makes a(Request) and
			// b() return at once.
			dbHelper = null;
			database = null;
			count = 0;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}
	
	public static synchronized void a(Context context) {
		if (instance == null) {
			instance = new CounterQueue(context);
		}
	}
	
	public static synchronized CounterQueue a() {
		return instance;
	}
	
	public final void a(Request req) {
		// Requests not marked cacheable are never stored.
		if (dbHelper == null || !req.cacheable) {
			return;
		}
		
		try {
			// Queue full: drop the oldest entry
			if (count >= maxQueueSize) {
				// Eviction reuses b() and discards the returned request; with the default cap, the
				// 101st insert first removes the lowest id.
				b();
			}
			database.beginTransaction();
			ContentValues initialValues = new ContentValues();
			initialValues.put("content", req.toJsonString());
			// The new row id is written back to the request.
			req.queueId = database.insert("counter_queue", null, initialValues);
			database.setTransactionSuccessful();
			database.endTransaction();
			
			++count;
		} catch (Exception e) {
		}
	}
	
	/**
	 * Removes and returns the lowest-id row. Returns null when the queue is off or empty, or when
	 * the row's content does not parse; that row is deleted too.
	 */
	public final Request b() {
		if (dbHelper == null) {
			return null;
		}
		
		Request retReq = null;
		Cursor cursor = null;
		try {
			database.beginTransaction();
			// Ascending id with limit 1 selects the oldest remaining row.
			cursor = database.rawQuery("SELECT * FROM counter_queue ORDER BY id ASC LIMIT ?", new String[] { "1" });
			database.setTransactionSuccessful();
			database.endTransaction();
			
			if (cursor != null && cursor.getCount() > 0) {
				if (cursor.moveToNext()) {
					int primaryKey = cursor.getInt(cursor.getColumnIndex("id"));
					String content = cursor.getString(cursor.getColumnIndex("content"));
					try {
						retReq = Request.fromJson(content);
						retReq.cacheable = true;
						retReq.queueId = primaryKey;
						
						database.beginTransaction();
						// A row that parses is deleted here, and one that fails to parse is
						// deleted in the catch below, so a bad row never stays at the head of the
						// queue.
						String commandDelete = "DELETE FROM counter_queue WHERE id = " + String.valueOf(primaryKey);
						database.execSQL(commandDelete);
						database.setTransactionSuccessful();
						database.endTransaction();
						// Guarded so count never goes below zero.
						if (count > 0) {
							--count;
						}
					} catch (JSONException je) {
						je.printStackTrace();
						retReq = null;
						database.delete("counter_queue", "id = ?", new String[] { String.valueOf(primaryKey) });
						if (count > 0) {
							--count;
						}
					}
				}
			}
		} catch (Exception e) {
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return retReq;
	}
}
