package com.zenterix.BTsousuo.bubuqing;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

/** Episode cells; #8 completes it. */
public class EpisodeAdapter extends BaseAdapter {
    public EpisodeAdapter(Context context, ArrayList<Episode> episodes) {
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
