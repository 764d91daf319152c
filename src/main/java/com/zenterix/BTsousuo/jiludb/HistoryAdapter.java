package com.zenterix.BTsousuo.jiludb;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.zenterix.BTsousuo.sousuo.ItemClickListener;

import java.util.ArrayList;

/** Search history rows, for now one plain text row each; #9 completes it. */
public class HistoryAdapter extends ArrayAdapter<String> {
    public HistoryAdapter(Context context, ArrayList<String> keywords, ItemClickListener listener) {
        super(context, android.R.layout.simple_list_item_1, keywords);
    }
}
