package com.zenterix.BTsousuo.bubuqing;

/** One poster of the resource site. */
public class VideoItem {
    public String detailUrl;
    public String imageUrl;
    public String title;
    public String label;
}
