/*
 * Plain data holder for one item's title, detail and id strings; neither constructor checks its
 * arguments.
 */
package com.model;

public class RefreshModel {
    public String title;
    public String detail;
    public String id;

    public RefreshModel() {
    }

    public RefreshModel(String title, String detail, String id) {
        this.title = title;
        this.detail = detail;
        this.id = id;
    }

}
