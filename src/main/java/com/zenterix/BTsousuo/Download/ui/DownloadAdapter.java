package com.zenterix.BTsousuo.Download.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zenterix.BTsousuo.Download.DownloadInfo;

import java.util.ArrayList;

/** Running download rows; #11 completes it. */
public class DownloadAdapter extends BaseAdapter {
    public DownloadAdapter(Context context, ArrayList<DownloadInfo> downloads) {
    }

    @Override
    public int getCount() {
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return convertView;
    }
}
