package com.zenterix.BTsousuo.bubuqing;

/** One episode or download link of a resource-site title. */
public class Episode {
    public String title;
    public String url;
}
