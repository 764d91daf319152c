/*
 * Holds, for the whole process, the private SQLite databases it has opened, cached by file name.
 * init must run before getInstance, which returns null until then; a repeated init keeps the first
 * instance.
 */
package com.zenterix.BTsousuo.sousuo;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.util.HashMap;
import java.util.Map;

/** Opens the app's databases by file name and keeps each open for the run. */
public class DbManager {
    private static DbManager instance;
    private final Context context;
    private final Map<String, SQLiteDatabase> databases = new HashMap<>();

    private DbManager(Context context) {
        // The application context is kept so that no Activity is held for the life of the run.
        this.context = context.getApplicationContext();
    }

    public static synchronized void init(Context context) {
        if (instance == null) instance = new DbManager(context);
    }

    public static DbManager getInstance() {
        return instance;
    }

    public synchronized SQLiteDatabase getDatabase(String name) {
        SQLiteDatabase db = databases.get(name);
        // A cached handle that has been closed is reopened and replaces the old entry.
        if (db == null || !db.isOpen()) {
            db = context.openOrCreateDatabase(name, Context.MODE_PRIVATE, null);
            databases.put(name, db);
        }
        return db;
    }
}
