/*
 * Stores queued downloads in the download table through FileDownloadSQ, one row per URL, and
 * restarts them. queryDownloads sends a start intent to DownloadService for every row, while the
 * service deletes a row when its download completes. Every method opens the database and closes it
 * before returning.
 */
package com.zenterix.BTsousuo.Download.db;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zenterix.BTsousuo.Download.DownloadInfo;
import com.zenterix.BTsousuo.Download.DownloadService;

import java.util.ArrayList;

public class DownloadDate {
	private FileDownloadSQ dbHelper;
	
	public DownloadDate(Context context){
		dbHelper = new FileDownloadSQ(context);
	}
	
	public long insertDownload (String name,String url,String cookie){
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("name", name);
		values.put("url", url);
		values.put("cookie", cookie);
		// The url column is UNIQUE, so inserting a URL already present fails and insert returns -1
		// instead of a row id.
		long rowId = db.insert("download", null, values);
		db.close();
		values.clear();
		return rowId;
	}
	
	public int deleteDownload(String url){
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// Returns the count of rows removed, which is 0 when the URL is not stored.
		int deleted = db.delete("download", "url=?", new String[]{url});
		db.close();
		return deleted;
	}
	
	
	public ArrayList<DownloadInfo> queryDownloads(Context context){
		ArrayList<DownloadInfo> list = new ArrayList<DownloadInfo>();
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		Cursor cursor = null;
		try{
			cursor = db.rawQuery("SELECT * FROM download", null);
			while(cursor.moveToNext()){
				String name = cursor.getString(cursor.getColumnIndex("name"));
				String url = cursor.getString(cursor.getColumnIndex("url"));
				String cookie = cursor.getString(cursor.getColumnIndex("cookie"));
				if (cookie == null) {
					// A null cookie is replaced by a fixed string, so the service's Cookie header
					// is not built from the text "null".
					cookie = "123";
				}
				// Length and progress start at 0; the service fills them in from its listener.
				DownloadInfo downloadInfo = new DownloadInfo(url, name, cookie, 0L, 0L);
				Intent intent = new Intent(context,DownloadService.class);
				intent.setAction("TXAPP_ACTION_START1");
				intent.putExtra("fileinfo", downloadInfo);
				// Reading the list also starts a download for every row, so calling it twice sends
				// two start intents per URL.
				context.startService(intent);
				list.add(downloadInfo);
			}
		}catch (Exception e) {
		}finally{
			if (cursor != null) cursor.close();
			dbHelper.close();
		}
		return list;
	}
}
