package com.zenterix.BTsousuo.bmob;

import cn.bmob.v3.BmobObject;

/** Feedback table; its row named "imei" holds the blacklist (device ids and user names, comma-separated). */
public class feed extends BmobObject {
    private String name;
    private String content;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
