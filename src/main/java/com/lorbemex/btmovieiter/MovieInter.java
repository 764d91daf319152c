package com.lorbemex.btmovieiter;

import java.util.List;

/**
 * A movie source. The app and the downloaded source jar share this interface.
 */
public interface MovieInter {

    List<Movie> searchMovie(String key, int pageIndex);

    MovieDetail getMovieDetail(String detailUrl);

    List<Movie> getHighScoreMovie();

    List<Movie> getFindMovie();
}
