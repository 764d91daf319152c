/*
 * ArrayAdapter over the resource-site VideoItem Vector. It inflates bubuqing_item itself and binds
 * the poster, label and title by view id, with posters loaded through the Volley ImageLoader given
 * at construction.
 */
package com.zenterix.BTsousuo.bubuqing;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.zenterix.BTsousuo.R;

import java.util.Vector;

/** Resource-site poster cells: the poster with its label over the title. */
public class PosterGridAdapter extends ArrayAdapter<VideoItem> {
    private final ImageLoader imageLoader;

    public PosterGridAdapter(Context context, Vector<VideoItem> items, ImageLoader imageLoader) {
        super(context, R.layout.bubuqing_item, items);
        this.imageLoader = imageLoader;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses convertView when one is offered; otherwise it inflates with attachToRoot false,
        // so the grid adds the cell itself.
        View cell = convertView != null ? convertView : LayoutInflater.from(getContext()).inflate(R.layout.bubuqing_item, parent, false);
        VideoItem item = getItem(position);
        NetworkImageView poster = (NetworkImageView) cell.findViewById(R.id.bubuqing_item_im);
        // Set on every bind, recycled cells included, so the holder shows while this position's
        // poster loads or when it fails.
        poster.setDefaultImageResId(R.drawable.holder);
        poster.setErrorImageResId(R.drawable.holder);
        // On a reused view the new URL replaces the earlier request, so a recycled cell does not
        // keep its old poster.
        poster.setImageUrl(item.imageUrl, imageLoader);
        ((TextView) cell.findViewById(R.id.bubuqing_item_label)).setText(item.label);
        ((TextView) cell.findViewById(R.id.bubuqing_item_title)).setText(item.title);
        return cell;
    }
}
