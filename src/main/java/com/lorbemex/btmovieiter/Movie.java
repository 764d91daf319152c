package com.lorbemex.btmovieiter;

/**
 * One movie of a list or a search: its name, poster URL and the URL its detail is read from. It
 * travels between screens as JSON.
 */
public class Movie {

    private String name;
    private String imageUrl;
    private String detailUrl;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getDetailUrl() {
        return detailUrl;
    }

    public void setDetailUrl(String detailUrl) {
        this.detailUrl = detailUrl;
    }
}
