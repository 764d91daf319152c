package com.zenterix.BTsousuo.jiludb;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zenterix.BTsousuo.sousuo.ItemClickListener;

import java.util.ArrayList;

/** Search history rows; #9 completes it. */
public class HistoryAdapter extends BaseAdapter {
    public HistoryAdapter(Context context, ArrayList<String> keywords, ItemClickListener listener) {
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
