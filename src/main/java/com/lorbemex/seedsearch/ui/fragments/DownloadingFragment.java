/*
 * Lists downloads still in progress; a row's start icon toggles the task between the pausing and
 * parsing states, and its other child asks whether to delete the file before removing the task.
 * askDeleteFile is also used by the finished-downloads page.
 */
package com.lorbemex.seedsearch.ui.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.util.Consumer;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorbemex.seedsearch.R;
import com.lorbemex.seedsearch.database.entity.DownloadInfo;
import com.lorbemex.seedsearch.ui.adapters.DownloadingAdapter;
import com.lorbemex.seedsearch.ui.viewmodel.DownloadViewModel;

import java.util.ArrayList;

/**
 * 下载页：正在下载
 */
public class DownloadingFragment extends Fragment {

    public DownloadingFragment() {
        super(R.layout.fragment_downloading);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Its own instance, separate from the finished page's, as it is scoped to this fragment.
        DownloadViewModel viewModel = new ViewModelProvider(this).get(DownloadViewModel.class);
        DownloadingAdapter adapter = new DownloadingAdapter(new ArrayList<>(), requireContext());
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemChildClickListener((a, child, position) -> {
            DownloadInfo info = adapter.getData().get(position);
            if (child.getId() == R.id.iv_start_task) {
                // The stop icon (2 downloading, 5 parsing) pauses; the download icon resumes.
                int type = info.getType();
                // Mapping: type 2 or 5 sends 4; types 0, 1, 3 and 4 send 5, so a paused task (0)
                // is sent to 5.
                viewModel.updataDownlaodInfo(info.getUrl(), type == 2 || type == 5 ? 4 : 5, null);
            } else {
                // Any child other than the start icon deletes.
                askDeleteFile(requireContext(), isDeleteFile -> viewModel.deleteDownlaodInfo(info, isDeleteFile));
            }
        });
        // Each update replaces the adapter's data with a copy of the whole list.
        viewModel.updateDownloadLiveData.observe(getViewLifecycleOwner(), list -> adapter.setNewData(new ArrayList<>(list)));
        viewModel.findDownlaodingList();
    }

    /**
     * Asks whether the downloaded file goes with the task; cancel deletes nothing.
     */
    static void askDeleteFile(Context context, Consumer<Boolean> delete) {
        // Touching outside the dialog or pressing back also closes it without calling delete, as
        // the builder leaves it cancelable.
        new AlertDialog.Builder(context)
                .setTitle("删除任务")
                .setMessage("是否同时删除已下载的文件？")
                .setPositiveButton("删除文件", (dialog, which) -> delete.accept(true))
                .setNegativeButton("保留文件", (dialog, which) -> delete.accept(false))
                .setNeutralButton(R.string.cancel, null)
                .show();
    }
}
