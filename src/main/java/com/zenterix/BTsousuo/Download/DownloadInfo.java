/*
 * Serializable record of one download. The link, name and cookie are fixed at creation, while
 * bytes so far, total length, speed and state are updated as the download runs.
 */
package com.zenterix.BTsousuo.Download;

import java.io.Serializable;

/** One download: its link, name and cookie, bytes so far (jd) and in all, speed in KB/s and state (zt: 0 queued, 1 running, 2 paused, 3 failed). */
public class DownloadInfo implements Serializable {
    private final String url;
    private final String name;
    private final String cookie;
    private long jd;
    /**
     * The adapter treats a length of 0 or less as unknown and shows no progress for it.
     */
    private long length;
    private int speed;
    /**
     * zt indexes DownloadAdapter's state labels, so it must stay within 0 to 3. It starts at 0,
     * queued, and speed starts at 0 too.
     */
    private int zt;

    public DownloadInfo(String url, String name, String cookie, long jd, long length) {
        this.url = url;
        this.name = name;
        this.cookie = cookie;
        this.jd = jd;
        this.length = length;
    }

    public String getUrl() {
        return url;
    }

    public String getName() {
        return name;
    }

    public String getCookie() {
        return cookie;
    }

    public long getJd() {
        return jd;
    }

    public void setJd(long jd) {
        this.jd = jd;
    }

    public long getLength() {
        return length;
    }

    public void setLength(long length) {
        this.length = length;
    }

    public int getSpeed() {
        return speed;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    public int getZt() {
        return zt;
    }

    public void setZt(int zt) {
        this.zt = zt;
    }
}
