package com.zenterix.BTsousuo.bean;

/** The server config's "update" entry. */
public class UpdateInfo {
    public String versionCode;
    public String content;
    public String url;
}
