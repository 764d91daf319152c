package com.lorbemex.btmovieiter;

import java.util.List;

/**
 * A movie's detail: its info lines and its download links.
 */
public class MovieDetail {

    private List<String> infos;
    private List<MoviceDownload> downloads;

    public List<String> getInfos() {
        return infos;
    }

    public void setInfos(List<String> infos) {
        this.infos = infos;
    }

    public List<MoviceDownload> getDownloads() {
        return downloads;
    }

    public void setDownloads(List<MoviceDownload> downloads) {
        this.downloads = downloads;
    }

    /**
     * One download link: the label shown on its button and the magnet URL.
     */
    public static class MoviceDownload {

        private String name;
        private String downurl;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getDownurl() {
            return downurl;
        }

        public void setDownurl(String downurl) {
            this.downurl = downurl;
        }
    }
}
