/*
 * Lists finished downloads and reloads them each time a DownloadSuccessEvent is posted; deleting a
 * row asks first whether the file goes too, then hands the answer to the view model.
 */
package com.lorbemex.seedsearch.ui.fragments;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorbemex.seedsearch.R;
import com.lorbemex.seedsearch.database.entity.DownloadInfo;
import com.lorbemex.seedsearch.event.DownloadSuccessEvent;
import com.lorbemex.seedsearch.ui.adapters.DownloadedAdapter;
import com.lorbemex.seedsearch.ui.viewmodel.DownloadViewModel;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;

/**
 * 下载页：下载完成
 */
public class DownloadedFragment extends Fragment {

    private DownloadViewModel viewModel;

    public DownloadedFragment() {
        super(R.layout.fragment_downloaded);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Scoped to this fragment, so it is a separate instance from the one the downloading page
        // gets.
        viewModel = new ViewModelProvider(this).get(DownloadViewModel.class);
        DownloadedAdapter adapter = new DownloadedAdapter(new ArrayList<>(), requireContext());
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        recyclerView.setAdapter(adapter);
        // Any child click of a row means delete, whatever child was tapped.
        adapter.setOnItemChildClickListener((a, child, position) -> {
            DownloadInfo info = adapter.getData().get(position);
            DownloadingFragment.askDeleteFile(requireContext(), isDeleteFile -> viewModel.deleteDownlaodSeccess(info, isDeleteFile));
        });
        // The list is copied so the adapter never holds the view model's own list object.
        viewModel.updateDownloadLiveData.observe(getViewLifecycleOwner(), list -> adapter.setNewData(new ArrayList<>(list)));
        // EventBus rejects a second registration of the same subscriber, so registering here and
        // unregistering in onDestroyView keeps one registration per view, even when the pager
        // recreates it.
        EventBus.getDefault().register(this);
        viewModel.findDownlaodedList();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDownloadSuccess(DownloadSuccessEvent event) {
        viewModel.findDownlaodedList();
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }
}
