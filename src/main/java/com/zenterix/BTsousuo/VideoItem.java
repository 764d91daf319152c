package com.zenterix.BTsousuo;

/** One poster cell of a list: home config item or list-site entry. */
public class VideoItem {
    /** Home items: 1 cloud record (url is its id), 2 list-site page, 3 third-party page. */
    public int type;
    public String name;
    public String url;
    public String imageUrl;
    public String actor;
    public String episode;
}
