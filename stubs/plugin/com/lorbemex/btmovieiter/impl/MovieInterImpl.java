// Stand-in for the downloaded movie-source jar: reads the stand-in movie site (movie.stand-in) page by page.
package com.lorbemex.btmovieiter.impl;

import com.lorbemex.btmovieiter.Movie;
import com.lorbemex.btmovieiter.MovieDetail;
import com.lorbemex.btmovieiter.MovieInter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The class that MovieInterFactory loads from the jar. Lists come from the site's list pages, one
 * {@code <li>} per movie; a detail from its {@code info} paragraphs and {@code down} links. A page
 * that can't be read gives null.
 */
public class MovieInterImpl implements MovieInter {

    private static final String SITE = "http://movie.stand-in/";
    private static final Pattern ITEM = Pattern.compile("<li><a href=\"([^\"]*)\"><img src=\"([^\"]*)\">([^<]*)</a></li>");
    private static final Pattern INFO = Pattern.compile("<p class=\"info\">(.*?)</p>");
    private static final Pattern DOWN = Pattern.compile("<a class=\"down\" href=\"([^\"]*)\">([^<]*)</a>");

    /**
     * Pages start at 1; a page past the last one is empty.
     */
    @Override
    public List<Movie> searchMovie(String key, int pageIndex) {
        try {
            return list("search?wd=" + URLEncoder.encode(key, "UTF-8") + "&page=" + pageIndex);
        } catch (IOException e) {
            return null;
        }
    }

    @Override
    public List<Movie> getHighScoreMovie() {
        return list("top");
    }

    @Override
    public List<Movie> getFindMovie() {
        return list("new");
    }

    @Override
    public MovieDetail getMovieDetail(String detailUrl) {
        String html = read(detailUrl);
        if (html == null) {
            return null;
        }
        List<String> infos = new ArrayList<>();
        for (Matcher m = INFO.matcher(html); m.find(); ) {
            infos.add(unescape(m.group(1)));
        }
        List<MovieDetail.MoviceDownload> downloads = new ArrayList<>();
        for (Matcher m = DOWN.matcher(html); m.find(); ) {
            MovieDetail.MoviceDownload download = new MovieDetail.MoviceDownload();
            download.setDownurl(unescape(m.group(1)));
            download.setName(unescape(m.group(2)));
            downloads.add(download);
        }
        MovieDetail detail = new MovieDetail();
        detail.setInfos(infos);
        detail.setDownloads(downloads);
        return detail;
    }

    private static List<Movie> list(String path) {
        String html = read(SITE + path);
        if (html == null) {
            return null;
        }
        List<Movie> movies = new ArrayList<>();
        for (Matcher m = ITEM.matcher(html); m.find(); ) {
            Movie movie = new Movie();
            movie.setDetailUrl(unescape(m.group(1)));
            movie.setImageUrl(unescape(m.group(2)));
            movie.setName(unescape(m.group(3)));
            movies.add(movie);
        }
        return movies;
    }

    private static String read(String url) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                connection.disconnect();
                return null;
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            }
            return new String(out.toByteArray(), "UTF-8");
        } catch (IOException e) {
            return null;
        }
    }

    private static String unescape(String text) {
        return text.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&amp;", "&");
    }
}
