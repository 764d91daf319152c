package com.lorbemex.seedsearch;

import com.lorbemex.btmovieiter.MovieInter;

// Completed in the movie-sources issue (#4).
public class MovieInterFactory {

    public static void downloadJarIfNeed() {
    }

    public static MovieInter getMovieInter() {
        return null;
    }
}
