/*
 * Shows the home "find" tab. The view gets a three-column poster grid from movieGrid and then
 * fills it from MainViewModel's find list. SearchFragment reuses movieGrid for its own list, and a
 * tap on any poster opens that movie's details.
 */
package com.lorbemex.seedsearch.ui.fragments;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorbemex.seedsearch.R;
import com.lorbemex.seedsearch.ui.adapters.FindAdapter;
import com.lorbemex.seedsearch.ui.viewmodel.MainViewModel;
import com.lorbemex.seedsearch.utils.Navigations;

import java.util.ArrayList;

/**
 * 主页：发现（首页）
 */
public class FindFragment extends Fragment {

    public FindFragment() {
        super(R.layout.fragment_find);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Scoped to this fragment, so this is a different instance from the one SearchFragment
        // gets.
        MainViewModel viewModel = new ViewModelProvider(this).get(MainViewModel.class);
        FindAdapter adapter = movieGrid(view.findViewById(R.id.rv_find));
        // Bound to the view's lifecycle, so lists are delivered only while the view exists.
        viewModel.findMovielistLiveData.observe(getViewLifecycleOwner(), adapter::setNewData);
        viewModel.getFindList();
    }

    /**
     * A grid of posters over the movies; a tap opens the movie's details.
     */
    static FindAdapter movieGrid(RecyclerView recyclerView) {
        FindAdapter adapter = new FindAdapter(new ArrayList<>(), recyclerView.getContext());
        // The item is looked up at tap time, so it matches whatever list the adapter holds then.
        adapter.setOnItemClickListener((quickAdapter, view, position) ->
                Navigations.goActMovieDetails(adapter.getData().get(position)));
        recyclerView.setLayoutManager(new GridLayoutManager(recyclerView.getContext(), 3));
        recyclerView.setAdapter(adapter);
        return adapter;
    }
}
