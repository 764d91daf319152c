/*
 * Read-only view of a Bmob record: every field has a getter and none has a setter, so instances
 * are only read here, never filled in by this code. url holds several links as a list, while url3
 * is a single string.
 */
package com.zenterix.BTsousuo.bmob;

import cn.bmob.v3.BmobObject;

import java.util.List;

/** Cloud-play title table: name, poster, actors (comma list), briefing and the encrypted play links. */
public class dy extends BmobObject {
    private String name;
    private String img;
    private String actor;
    private String briefing;
    /**
     * An Integer rather than an int, so a row without this column yields null instead of 0.
     */
    private Integer url_type;
    private List<String> url;
    private String url3;

    public String getName() {
        return name;
    }

    public String getImg() {
        return img;
    }

    public String getActor() {
        return actor;
    }

    public String getBriefing() {
        return briefing;
    }

    public Integer getUrl_type() {
        return url_type;
    }

    public List<String> getUrl() {
        return url;
    }

    public String getUrl3() {
        return url3;
    }
}
