/*
 * Search tab: the search button and the keyboard's search action both open the result screen with
 * the trimmed keyword. A poster grid below shows MainViewModel's high-score list.
 */
package com.lorbemex.seedsearch.ui.fragments;

import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.lorbemex.seedsearch.R;
import com.lorbemex.seedsearch.ui.adapters.FindAdapter;
import com.lorbemex.seedsearch.ui.viewmodel.MainViewModel;
import com.lorbemex.seedsearch.utils.Navigations;

/**
 * 主页：搜索. The keyword box opens the search result screen; below it the high-score list.
 */
public class SearchFragment extends Fragment {

    public SearchFragment() {
        super(R.layout.fragment_search);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        EditText etSearch = view.findViewById(R.id.et_search);
        // The keyword is passed after trimming, even when it is empty.
        view.findViewById(R.id.tv_search).setOnClickListener(v ->
                Navigations.goActSearchResult(etSearch.getText().toString().trim()));
        etSearch.setOnEditorActionListener((v, actionId, event) -> {
            // Returning false for other actions leaves them to the editor's default handling.
            if (actionId != EditorInfo.IME_ACTION_SEARCH) {
                return false;
            }
            Navigations.goActSearchResult(etSearch.getText().toString().trim());
            // Returning true marks the search action as handled.
            return true;
        });

        // Scoped to this fragment, so it is a separate MainViewModel from FindFragment's.
        MainViewModel viewModel = new ViewModelProvider(this).get(MainViewModel.class);
        // Same grid and tap behaviour as the find tab.
        FindAdapter adapter = FindFragment.movieGrid(view.findViewById(R.id.rv_high_score));
        viewModel.highScoreListLiveData.observe(getViewLifecycleOwner(), adapter::setNewData);
        viewModel.getHighScoreList();
    }
}
