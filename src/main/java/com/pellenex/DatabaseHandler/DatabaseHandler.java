package com.pellenex.DatabaseHandler;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

/**
 * Local cache of fetched pages, one row per section code and page number. A row keeps the JSON
 * text, its expiry, the time it was written, its type tag and the parent section code, so that a
 * parent's pages can be dropped together.
 */
public class DatabaseHandler extends SQLiteOpenHelper {

	/**
	 * Raising this drops the table in onUpgrade, so every cached page is lost.
	 */
	private static final int DATABASE_VERSION = 1;
	private static final String DATABASE_NAME = "newsdata";
	private static final String TABLE_NEWS = "news";

	private static final String KEY_CODE = "code";
	private static final String KEY_PAGE = "page";
	private static final String KEY_DATA = "data";
	private static final String KEY_EXPIRY = "expiry";
	private static final String KEY_STATUS = "status";
	private static final String KEY_LOGTIME = "logtime";
	private static final String KEY_DATATYPE = "datatype";
	private static final String KEY_PARENTCODE = "parentcode";

	/**
	 * One helper per process, built on the application context so that no activity is held by it.
	 */
	private static DatabaseHandler instance;

	public static synchronized DatabaseHandler getInstance(Context context) {
		if (instance == null) {
			instance = new DatabaseHandler(context.getApplicationContext());
		}
		return instance;
	}

	public DatabaseHandler(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// The composite primary key makes (code, page) unique, and insertNews relies on that to
		// replace rows.
		db.execSQL("CREATE TABLE " + TABLE_NEWS + " (" + KEY_CODE + " TEXT, " + KEY_PAGE + " INTEGER, "
				+ KEY_DATA + " TEXT, " + KEY_EXPIRY + " TEXT, " + KEY_STATUS + " INTEGER, "
				+ KEY_LOGTIME + " TEXT, " + KEY_DATATYPE + " TEXT, " + KEY_PARENTCODE + " TEXT, "
				+ "PRIMARY KEY (" + KEY_CODE + ", " + KEY_PAGE + "))");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// The table only caches fetched pages, so an upgrade drops it and rebuilds it empty.
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_NEWS);
		onCreate(db);
	}

	/** Stores a page, replacing what was cached before for the same code and page. */
	public void insertNews(String code, int page, String data, String expiry, int status,
			String logtime, String datatype, String parentCode) {
		ContentValues values = new ContentValues();
		values.put(KEY_CODE, code);
		values.put(KEY_PAGE, page);
		values.put(KEY_DATA, data);
		values.put(KEY_EXPIRY, expiry);
		values.put(KEY_STATUS, status);
		values.put(KEY_LOGTIME, logtime);
		values.put(KEY_DATATYPE, datatype);
		values.put(KEY_PARENTCODE, parentCode);
		// CONFLICT_REPLACE deletes the old row for the same code and page and then inserts this
		// one, so every column is rewritten.
		getWritableDatabase().insertWithOnConflict(TABLE_NEWS, null, values, SQLiteDatabase.CONFLICT_REPLACE);
	}

	/**
	 * The cached page as data, log time, expiry and type tag, in that order; an empty list when
	 * nothing is cached.
	 */
	public ArrayList<String> getNewsdataItem(String code, int page) {
		ArrayList<String> item = new ArrayList<String>();
		// page is bound as text; the INTEGER affinity of the column still makes SQLite compare it
		// as a number.
		Cursor cursor = getReadableDatabase().query(TABLE_NEWS,
				new String[] { KEY_DATA, KEY_LOGTIME, KEY_EXPIRY, KEY_DATATYPE },
				KEY_CODE + " = ? AND " + KEY_PAGE + " = ?",
				new String[] { code, String.valueOf(page) }, null, null, null);
		try {
			// The primary key allows at most one match, and the columns come back in the order of
			// the projection.
			if (cursor.moveToFirst()) {
				item.add(cursor.getString(0));
				item.add(cursor.getString(1));
				item.add(cursor.getString(2));
				item.add(cursor.getString(3));
			}
		} finally {
			// Closed in finally so the cursor is released even when a read throws.
			cursor.close();
		}
		return item;
	}

	/** Drops every page cached under this parent section. */
	public void deleteParentcode(String parentCode) {
		getWritableDatabase().delete(TABLE_NEWS, KEY_PARENTCODE + " = ?", new String[] { parentCode });
	}

	public void clearCache() {
		getWritableDatabase().delete(TABLE_NEWS, null, null);
	}
}
