package com.lorbemex.seedsearch.event;

/**
 * Posted when the download of a magnet URL has finished.
 */
public class DownloadSuccessEvent {

    private final String hashUrl;

    public DownloadSuccessEvent(String hashUrl) {
        this.hashUrl = hashUrl;
    }

    public String getHashUrl() {
        return hashUrl;
    }
}
