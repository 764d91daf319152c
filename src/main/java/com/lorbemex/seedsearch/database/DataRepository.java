/*
 * Process-wide gateway to DownloadInfo rows. Each method forwards to the DAO of whatever database
 * appDatabase holds at call time, so a swap made by AppDatabase.resetName affects every later
 * call.
 */
package com.lorbemex.seedsearch.database;

import com.lorbemex.seedsearch.database.entity.DownloadInfo;

import java.util.List;

public class DataRepository {

    private static volatile DataRepository INSTANCE;

    // AppDatabase.resetName points it at the rebuilt database.
    volatile AppDatabase appDatabase;



    private DataRepository(final AppDatabase appDatabase) {
        this.appDatabase = appDatabase;
    }

    /**
     * The argument is used only when the singleton is first created; later calls return the
     * existing repository unchanged.
     */
    public static DataRepository getInstance(final AppDatabase database) {
        if (INSTANCE == null) {
            synchronized (DataRepository.class) {
                if (INSTANCE == null) {
                    INSTANCE = new DataRepository(database);
                }
            }
        }
        return INSTANCE;
    }

    public AppDatabase getAppDatabase() {
        return appDatabase;
    }



    /**
     * Returns the row id that Room reports for the inserted row.
     */
    public long addDownloadInfo(DownloadInfo downloadInfo) {
        return appDatabase.appInfoDao().addDownloadInfo(downloadInfo);
    }

    public void deleteDownloadInfo(DownloadInfo downloadInfo) {
        appDatabase.appInfoDao().deleteDownloadInfo(downloadInfo);
    }

    public void updataDownloadInfo(DownloadInfo downloadInfo) {
        appDatabase.appInfoDao().updateDownloadInfop(downloadInfo);
    }

    public List<DownloadInfo> findAllDownloadInfos() {
        return appDatabase.appInfoDao().findAll();
    }

    /**
     * Returns null when no row has this id.
     */
    public DownloadInfo findDownloadInfoById(int id) {
        return appDatabase.appInfoDao().findById(id);
    }

    /**
     * Matches on the package_name column and returns null when no row matches.
     */
    public DownloadInfo findDownloadInfoByName(String name) {
        return appDatabase.appInfoDao().findByPackageName(name);
    }

}
