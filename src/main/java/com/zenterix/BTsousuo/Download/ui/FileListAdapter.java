/*
 * Shows finished download file names, one string per row, in the platform's one-line list item
 * backed by the given list.
 */
package com.zenterix.BTsousuo.Download.ui;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

/** Finished download rows: one file name each. */
public class FileListAdapter extends ArrayAdapter<String> {
    public FileListAdapter(Context context, ArrayList<String> files) {
        super(context, android.R.layout.simple_list_item_1, files);
    }
}
