/*
 * Loads movie lists and movie details for the main screens. Each method shows the base class's
 * progress dialog, fetches on the network executor through the interface from MovieInterFactory,
 * hides the dialog and posts the result to its own LiveData. Calls do not wait for one another.
 * They all share one dialog flag, so the first call to finish hides the dialog while others may
 * still be running.
 */
package com.lorbemex.seedsearch.ui.viewmodel;

import androidx.lifecycle.MutableLiveData;

import com.lorbemex.btmovieiter.Movie;
import com.lorbemex.btmovieiter.MovieDetail;
import com.lorbemex.seedsearch.MovieInterFactory;
import com.solneto.xbqcore.base.AppExecutors;
import com.solneto.xbqcore.base.BaseViewModel;

import java.util.List;

public class MainViewModel extends BaseViewModel{

    public final MutableLiveData<List<Movie>> highScoreListLiveData = new MutableLiveData<>();

    /**
     * Filled by getFindList.
     */
    public final MutableLiveData<List<Movie>> findMovielistLiveData = new MutableLiveData<>();

    /**
     * Filled by searchMovie, one page per call; a new page replaces the previous value instead of
     * adding to it.
     */
    public final MutableLiveData<List<Movie>> searchMovielistLiveData = new MutableLiveData<>();

    public final MutableLiveData<MovieDetail> findMovieDetailsLiveData = new MutableLiveData<>();





    /**
     * movieName and pageIndex go to the movie interface unchanged, so that interface decides what
     * page index each number means.
     */
    public void searchMovie(String movieName,int pageIndex) {
        progressDialogLiveData.postValue(true);
        AppExecutors.runNetworkIO(() -> {
            List<Movie> result = MovieInterFactory.getMovieInter().searchMovie(movieName,pageIndex);
            progressDialogLiveData.postValue(false);
            searchMovielistLiveData.postValue(result);
        });
    }

    /**
     * Does the same as DownloadViewModel.getMovieDetails, for screens that use this model.
     */
    public void getMovieDetails(String detailUrl) {
        progressDialogLiveData.postValue(true);
        AppExecutors.runNetworkIO(() -> {
            MovieDetail result = MovieInterFactory.getMovieInter().getMovieDetail(detailUrl);

            progressDialogLiveData.postValue(false);
            findMovieDetailsLiveData.postValue(result);
        });
    }

    public void getHighScoreList() {
        progressDialogLiveData.postValue(true);
        AppExecutors.runNetworkIO(() -> {
            List<Movie> result = MovieInterFactory.getMovieInter().getHighScoreMovie();
            progressDialogLiveData.postValue(false);
            highScoreListLiveData.postValue(result);
        });
    }

    public void getFindList() {
        progressDialogLiveData.postValue(true);
        AppExecutors.runNetworkIO(() -> {
            List<Movie> result = MovieInterFactory.getMovieInter().getFindMovie();
            progressDialogLiveData.postValue(false);
            findMovielistLiveData.postValue(result);
        });
    }


}
