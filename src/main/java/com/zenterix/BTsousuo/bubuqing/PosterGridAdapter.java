package com.zenterix.BTsousuo.bubuqing;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.android.volley.toolbox.ImageLoader;

import java.util.Vector;

/** Resource-site poster cells; #8 completes it. */
public class PosterGridAdapter extends BaseAdapter {
    public PosterGridAdapter(Context context, Vector<VideoItem> items, ImageLoader imageLoader) {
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
