package com.zenterix.BTsousuo.bubuqing;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

/** Episode cells, for now one plain text row each; #8 completes it. */
public class EpisodeAdapter extends ArrayAdapter<Episode> {
    public EpisodeAdapter(Context context, ArrayList<Episode> episodes) {
        super(context, android.R.layout.simple_list_item_1, episodes);
    }
}
