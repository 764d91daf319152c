package com.zenterix.BTsousuo.Download.ui;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.zenterix.BTsousuo.Download.DownloadInfo;

import java.util.ArrayList;

/** Running download rows, for now one plain text row each; #11 completes it. */
public class DownloadAdapter extends ArrayAdapter<DownloadInfo> {
    public DownloadAdapter(Context context, ArrayList<DownloadInfo> downloads) {
        super(context, android.R.layout.simple_list_item_1, downloads);
    }
}
