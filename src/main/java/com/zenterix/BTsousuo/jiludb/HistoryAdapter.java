/*
 * Adapter over a caller-owned keyword list. Rows are inflated once, with this adapter as the click
 * listener for both buttons, and every bind rewrites the keyword text and the position tags.
 * onClick passes the button's view id and the view itself to the ItemClickListener, which reads
 * the tag to find the row.
 */
package com.zenterix.BTsousuo.jiludb;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.zenterix.BTsousuo.R;
import com.zenterix.BTsousuo.sousuo.ItemClickListener;

import java.util.ArrayList;

/**
 * Search history rows: the keyword on its re-search button and a delete button. Both buttons carry
 * the row position as their tag and report to the listener with their own id as the action.
 */
public class HistoryAdapter extends BaseAdapter implements View.OnClickListener {
    private final Context context;
    private final ArrayList<String> keywords;
    private final ItemClickListener listener;

    public HistoryAdapter(Context context, ArrayList<String> keywords, ItemClickListener listener) {
        this.context = context;
        this.keywords = keywords;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return keywords.size();
    }

    @Override
    public Object getItem(int position) {
        return keywords.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when keywords are removed.
        return position;
    }

    @Override
    public View getView(int position, View row, ViewGroup parent) {
        if (row == null) {
            row = LayoutInflater.from(context).inflate(R.layout.history_item, parent, false);
            // Listeners are set only on inflation, because a recycled row already carries them.
            row.findViewById(R.id.listview_item_bt_rn).setOnClickListener(this);
            row.findViewById(R.id.listview_item_bt_sc).setOnClickListener(this);
        }
        Button again = (Button) row.findViewById(R.id.listview_item_bt_rn);
        again.setText(keywords.get(position));
        // Tags are set again on every bind, so a recycled row reports its current position rather
        // than the one it was built for.
        again.setTag(position);
        row.findViewById(R.id.listview_item_bt_sc).setTag(position);
        return row;
    }

    @Override
    public void onClick(View v) {
        listener.onItemAction(v.getId(), v);
    }
}
