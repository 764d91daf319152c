/*
 * Room database holding the DownloadInfo table, shared as one static instance. getInstance lazily
 * builds it over btdownload.db using double-checked locking. resetName closes that instance and
 * reopens the shared slot on another file name, so later getInstance calls return the new
 * database.
 */
package com.lorbemex.seedsearch.database;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.lorbemex.seedsearch.BasicApp;
import com.lorbemex.seedsearch.database.dao.DownloadInfoDao;
import com.lorbemex.seedsearch.database.entity.DownloadInfo;

/**
 * description: 主要数据库(已下应用等)
 */
@Database(entities = {
        DownloadInfo.class
},version = 2,exportSchema = false)
public abstract class AppDatabase extends RoomDatabase {

    // Volatile so that a thread taking the unlocked fast path sees a fully built database.
    private static volatile AppDatabase INSTANCE;

    /**
     * 获取数据库单例
     */
    public static AppDatabase getInstance(Context context) {
        if (INSTANCE == null) {
            synchronized (AppDatabase.class) {
                // Checked again under the lock so that two threads racing past the first check
                // build only one database.
                if (INSTANCE == null) {
                    INSTANCE = Room.databaseBuilder(context.getApplicationContext(),
                            AppDatabase.class, "btdownload.db")
                            //数据库版本升级，不保留数据
                            .fallbackToDestructiveMigration()
                            .build();
                }
            }
        }
        return INSTANCE;
    }

    public void resetName(BasicApp app, String name) {
        synchronized (AppDatabase.class) {
            if (INSTANCE!=null){
                INSTANCE.close();
                INSTANCE=null;
            }
            // Opens "<name>.db" as the shared instance after the previous one has been closed, and
            // points the repository at it.
            INSTANCE = Room.databaseBuilder(app.getApplicationContext(),
                    AppDatabase.class, name + ".db")
                    .build();
            // If no repository exists yet, this call creates it around the new instance.
            DataRepository.getInstance(INSTANCE).appDatabase = INSTANCE;
            return;
        }
    }

    public abstract DownloadInfoDao appInfoDao();
}
