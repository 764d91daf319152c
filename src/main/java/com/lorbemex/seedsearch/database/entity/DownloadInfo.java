/*
 * Room entity holding one download task per row, filled and read through its getters and setters;
 * TimeoutService finds a task by its url and compares its progress, speed and type.
 */
package com.lorbemex.seedsearch.database.entity;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * 下载任务：一个磁力链接的名称、进度、速度与状态
 */
@Entity(tableName = "DownloadInfo")
public class DownloadInfo {

    /**
     * Room treats 0 as unset and assigns the next id on insert.
     */
    @PrimaryKey(autoGenerate = true)
    private int id;

    private String url;

    /**
     * Stored in the column that the DAO's search by name reads.
     */
    @ColumnInfo(name = "package_name")
    private String name;

    /**
     * Progress out of 100; TimeoutService counts 100 or more as finished.
     */
    private float percentage;

    private String downloadSize;

    /**
     * Kept as text, not a number: a paused task is recognised by type 0 together with the string
     * "0".
     */
    private String speed;

    /**
     * 0 paused, 1 checking, 2 downloading, 3 finished, 4 pausing, 5 parsing.
     */
    private int type;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public float getPercentage() {
        return percentage;
    }

    public void setPercentage(float percentage) {
        this.percentage = percentage;
    }

    public String getDownloadSize() {
        return downloadSize;
    }

    public void setDownloadSize(String downloadSize) {
        this.downloadSize = downloadSize;
    }

    public String getSpeed() {
        return speed;
    }

    public void setSpeed(String speed) {
        this.speed = speed;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
