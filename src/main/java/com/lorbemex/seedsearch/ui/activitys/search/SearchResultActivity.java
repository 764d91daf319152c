/*
 * initView requests the first page and the scroll listener asks for more at the bottom; the
 * observer of searchMovielistLiveData clears loading, appends each page and advances page, so
 * requests go out one at a time.
 */
package com.lorbemex.seedsearch.ui.activitys.search;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.lorbemex.seedsearch.R;
import com.lorbemex.seedsearch.databinding.ActivitySearchResultBinding;
import com.lorbemex.seedsearch.ui.adapters.SearchResultAdapter;
import com.lorbemex.seedsearch.ui.viewmodel.MainViewModel;
import com.lorbemex.seedsearch.utils.Navigations;
import com.solneto.xbqcore.base.BaseActivity;

import java.util.ArrayList;

/**
 * The movies whose names hold the "key" extra, a page at a time from page 1: the next page loads
 * when the end of the list shows, until a page comes back empty (or fails).
 */
@Route(path = Navigations.SEARCH_ACT_SEARCH_RESULT)
public class SearchResultActivity extends BaseActivity<ActivitySearchResultBinding, MainViewModel> {

    private String key;
    /**
     * Number of the last page that came back non-empty; 0 before any.
     */
    private int page;
    /**
     * Set while a request is out, since onScrolled fires repeatedly at the bottom and would
     * otherwise ask for the same page again.
     */
    private boolean loading;
    private boolean end;
    private SearchResultAdapter adapter;

    @Override
    protected void initView() {
        key = getIntent().getStringExtra("key");
        setTitle(key);
        adapter = new SearchResultAdapter(new ArrayList<>(), this);
        adapter.setOnItemClickListener((quickAdapter, view, position) ->
                Navigations.goActMovieDetails(adapter.getData().get(position)));
        viewBinding.rvSearchResult.setLayoutManager(new LinearLayoutManager(this));
        viewBinding.rvSearchResult.setAdapter(adapter);
        viewBinding.rvSearchResult.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                if (!recyclerView.canScrollVertically(1)) {
                    loadNextPage();
                }
            }
        });
        loadNextPage();
    }

    private void loadNextPage() {
        if (loading || end) {
            return;
        }
        loading = true;
        // page advances only when results arrive, so this asks for page + 1; with pages 1 and 2
        // loaded it requests 3.
        viewModel.searchMovie(key, page + 1);
    }

    @Override
    protected void initObservers() {
        viewModel.searchMovielistLiveData.observe(this, movies -> {
            loading = false;
            if (movies == null || movies.isEmpty()) {
                end = true;
                return;
            }
            page++;
            adapter.getData().addAll(movies);
            // After addAll the new rows start at itemCount minus their number: with 20 rows and 10
            // added, itemCount is 30 and the range starts at 20.
            adapter.notifyItemRangeInserted(adapter.getItemCount() - movies.size(), movies.size());
        });
        viewModel.progressDialogLiveData.observe(this, isShow -> {
            if (isShow) showProgressDialog();
            else hideProgressDialog();
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search_result;
    }
}
