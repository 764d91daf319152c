/*
 * SQLite helper over a single table of keywords, where the autoincrement _id records insertion
 * order. Each public method opens the database, does its work and closes it through
 * try-with-resources, so no handle stays open between calls. replaceAll runs its delete and
 * reinserts in one transaction, so readers see either the old list or the new one.
 */
package com.zenterix.BTsousuo.jiludb;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

/** The search history, oldest first, in the database "history.db"; each call closes it again. */
public class HistoryDatabase extends SQLiteOpenHelper {
    public HistoryDatabase(Context context) {
        super(context, "history.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // There is no unique constraint, so the same keyword can be stored more than once.
        db.execSQL("CREATE TABLE history (_id INTEGER PRIMARY KEY AUTOINCREMENT, keyword TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public ArrayList<String> loadHistory() {
        ArrayList<String> keywords = new ArrayList<>();
        try (SQLiteDatabase db = getReadableDatabase();
             Cursor c = db.query("history", new String[]{"keyword"}, null, null, null, null, "_id")) {
            while (c.moveToNext()) keywords.add(c.getString(0));
        }
        return keywords;
    }

    public void insertKeyword(String keyword) {
        try (SQLiteDatabase db = getWritableDatabase()) {
            insert(db, keyword);
        }
    }

    public void removeKeyword(String keyword) {
        try (SQLiteDatabase db = getWritableDatabase()) {
            // Removes every row holding this exact keyword, duplicates included.
            db.delete("history", "keyword = ?", new String[]{keyword});
        }
    }

    /** Replaces the whole history with these keywords, in loadHistory's order. */
    public void replaceAll(ArrayList<String> keywords) {
        try (SQLiteDatabase db = getWritableDatabase()) {
            // If an insert throws, setTransactionSuccessful is skipped and endTransaction rolls
            // back, so the old history stays intact.
            db.beginTransaction();
            try {
                db.delete("history", null, null);
                // Reinserting in list order gives ascending new ids, so loadHistory returns the
                // list in the same order.
                for (String keyword : keywords) insert(db, keyword);
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        }
    }

    private static void insert(SQLiteDatabase db, String keyword) {
        ContentValues values = new ContentValues();
        values.put("keyword", keyword);
        db.insert("history", null, values);
    }
}
