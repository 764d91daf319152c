/*
 * Opens the download.db SQLite database at version 1 and creates its single download table, in
 * which each url may appear once.
 */
package com.zenterix.BTsousuo.Download.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class FileDownloadSQ extends SQLiteOpenHelper {
	
	public FileDownloadSQ(Context context ) {
		super(context, "download.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		String sql = "CREATE TABLE download (id INTEGER PRIMARY KEY AUTOINCREMENT, name VARCHAR, url TEXT UNIQUE, cookie VARCHAR)";
		db.execSQL(sql);
	}

	/**
	 * With the version fixed at 1, this never runs for a table created here.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
	}
}
