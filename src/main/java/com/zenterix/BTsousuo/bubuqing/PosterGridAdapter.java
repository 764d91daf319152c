package com.zenterix.BTsousuo.bubuqing;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.android.volley.toolbox.ImageLoader;

import java.util.Vector;

/** Resource-site poster cells, for now one plain text row each; #8 completes it. */
public class PosterGridAdapter extends ArrayAdapter<VideoItem> {
    public PosterGridAdapter(Context context, Vector<VideoItem> items, ImageLoader imageLoader) {
        super(context, android.R.layout.simple_list_item_1, items);
    }
}
