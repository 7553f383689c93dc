/*
 * Opens the SQLite file tgsdk_counter.db at schema version 1; both lifecycle hooks are empty, so
 * creating or upgrading the file adds no tables here.
 */
package com.ixderia.sgsdk.tgsdklib.counter;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The database behind CounterQueue, which creates its counter_queue table itself.
 */
public final class CounterDbHelper extends SQLiteOpenHelper {
	public CounterDbHelper(Context context) {
		super(context, "tgsdk_counter.db", null, 1);
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {
	}
	
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
