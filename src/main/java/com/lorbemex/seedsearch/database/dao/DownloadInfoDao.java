/*
 * Room DAO for the DownloadInfo table, whose implementation Room generates. Update and delete
 * locate rows by the entity's primary key.
 */
package com.lorbemex.seedsearch.database.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import com.lorbemex.seedsearch.database.entity.DownloadInfo;

import java.util.List;

/**
 * description: 数据表和Bean层相互操作，即CRUD(创建、检索、更新、删除)
 */
@Dao
public interface DownloadInfoDao {

    @Insert
    long addDownloadInfo(DownloadInfo downloadInfo);

    /**
     * Returns one new row id per element, in list order.
     */
    @Insert
    List<Long> addApps(List<DownloadInfo> downloadInfoList);

    /**
     * If several rows share the package name, Room maps only the first returned row.
     */
    @Query("SELECT * from DownloadInfo WHERE package_name = :packageName")
    DownloadInfo findByPackageName(String packageName);

    @Query("SELECT * from DownloadInfo WHERE url = :url")
    List<DownloadInfo> findByUrl(String url);

    @Query("select * from DownloadInfo where id = :id")
    DownloadInfo findById(int id);

    @Query("select * from DownloadInfo order by id ASC")
    List<DownloadInfo> findAll();

    @Update
    public void updateDownloadInfop(DownloadInfo downloadInfo);

    @Delete
    public void deleteDownloadInfo(DownloadInfo downloadInfo);

    /**
     * Removes every row but keeps the table.
     */
    @Query("DELETE from DownloadInfo")
    void deleteAll();


}
