/*
 * Holds the ARouter paths and opens screens by them. Each helper builds a route from one path
 * constant and puts any arguments under fixed keys, which the target screen must read back. It
 * sets FLAG_ACTIVITY_SINGLE_TOP, so an activity already at the top of the stack is reused instead
 * of stacked again, and then navigates. Each path must equal the route registered on its activity,
 * and ARouter takes the first path segment as the group.
 */
package com.lorbemex.seedsearch.utils;

import android.content.Intent;

import com.alibaba.android.arouter.launcher.ARouter;
import com.lorbemex.btmovieiter.Movie;

public class Navigations {

    // app
    public static final String SEARCH_ACT_MAIN                 = "/search/act/main";
    public static final String SEARCH_ACT_MOVIE_DETAILS        = "/search/act/movie_details";
    public static final String SEARCH_ACT_SEARCH_RESULT        = "/search/act/search_result";
    public static final String SEARCH_ACT_DOWNLOAD             = "/search/act/download";
    public static final String SEARCH_ACT_DOWNLOAD_HISTORY     = "/search/act/download_history";
    public static final String SEARCH_ACT_FAVORITE             = "/search/act/favorite";
    public static final String SEARCH_ACT_PROTOCOL             = "/search/act/protocol";
    /**
     * These three routes use the "act" group, not "search".
     */
    public static final String ACT_ABOUT                       = "/act/about";
    public static final String ACT_PAY                         = "/act/pay";
    public static final String ACT_WEB                         = "/act/web";

    // location
    public static final String LOCATION_ACT_LOGIN     = "/location/act/login";
    public static final String LOCATION_ACT_REGISTER  = "/location/act/register";


    public static void goActMain() {
        ARouter.getInstance().build(SEARCH_ACT_MAIN)
                .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP).navigation();
    }

    /**
     * ARouter passes the movie object through withObject under the key "movie", which needs an
     * ARouter SerializationService in the app.
     */
    public static void goActMovieDetails(Movie movie) {
        ARouter.getInstance().build(SEARCH_ACT_MOVIE_DETAILS).withObject("movie",movie)
                .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP).navigation();
    }

    /**
     * The search text is passed under the key "key".
     */
    public static void goActSearchResult(String key) {
        ARouter.getInstance().build(SEARCH_ACT_SEARCH_RESULT).withString("key",key)
                .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP).navigation();
    }
    public static void goActDownload() {
        ARouter.getInstance().build(SEARCH_ACT_DOWNLOAD)
                .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP).navigation();
    }

    public static void goActDownloadHistory() {
        ARouter.getInstance().build(SEARCH_ACT_DOWNLOAD_HISTORY)
                .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP).navigation();
    }

    public static void goActAbout() {
        ARouter.getInstance().build(ACT_ABOUT)
                .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP).navigation();
    }

    public static void goActPay() {
        ARouter.getInstance().build(ACT_PAY)
                .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP).navigation();
    }

    /**
     * Both values go as string extras under "title" and "url".
     */
    public static void goActWeb(String title ,String url) {
        ARouter.getInstance().build(ACT_WEB).withString("title", title).
                withString("url", url)
                .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP).navigation();
    }

    public static void goActFavotite() {
        ARouter.getInstance().build(SEARCH_ACT_FAVORITE)
                .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP).navigation();
    }


    public static void goActLogin() {
        ARouter.getInstance().build(LOCATION_ACT_LOGIN)
                .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP).navigation();
    }

    public static void goActRegister() {
        ARouter.getInstance().build(LOCATION_ACT_REGISTER)
                .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP).navigation();
    }
}
