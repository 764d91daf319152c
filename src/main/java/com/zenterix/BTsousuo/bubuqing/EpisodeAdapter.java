/*
 * Inflates bubuqing_cell with no text view id, so ArrayAdapter treats the cell's root as a
 * TextView. getView then replaces the default toString text with the episode's title.
 */
package com.zenterix.BTsousuo.bubuqing;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.zenterix.BTsousuo.R;

import java.util.ArrayList;

/** Episode and thunder-link cells: the title. */
public class EpisodeAdapter extends ArrayAdapter<Episode> {
    public EpisodeAdapter(Context context, ArrayList<Episode> episodes) {
        super(context, R.layout.bubuqing_cell, episodes);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView cell = (TextView) super.getView(position, convertView, parent);
        cell.setText(getItem(position).title);
        return cell;
    }
}
