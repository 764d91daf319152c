/*
 * Feeds a list or grid from a caller-owned Vector of VideoItem, building each cell in code the
 * first time and rebinding recycled cells. getView relies on the cell's fixed child order, poster
 * at index 0 and title at index 1, so rebinding needs no view lookups. Posters load through the
 * Volley ImageLoader passed in. Counts and items are read from the Vector live, so changes to it
 * show once the adapter is notified.
 */
package com.zenterix.BTsousuo;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;

import java.util.Vector;

/** Poster grid cells: the network poster over the title. */
public class ItemAdapter extends BaseAdapter {
    private final Context context;
    private final Vector<VideoItem> items;
    private final ImageLoader imageLoader;

    public ItemAdapter(Context context, Vector<VideoItem> items, ImageLoader imageLoader) {
        this.context = context;
        this.items = items;
        this.imageLoader = imageLoader;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow the Vector's order rather than the items
        // themselves.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout cell = (LinearLayout) convertView;
        if (cell == null) {
            // Density turns the 200 dp poster height into pixels, e.g. 200 × 2.0 = 400 px on a
            // screen with density 2.0.
            float dp = context.getResources().getDisplayMetrics().density;
            cell = new LinearLayout(context);
            cell.setOrientation(LinearLayout.VERTICAL);
            // The cell becomes a direct child of an AbsListView, which expects its own
            // LayoutParams type.
            cell.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            NetworkImageView poster = new NetworkImageView(context);
            poster.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // The holder drawable fills the poster before the image arrives and again if loading
            // fails.
            poster.setDefaultImageResId(R.drawable.holder);
            poster.setErrorImageResId(R.drawable.holder);
            cell.addView(poster, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (200 * dp)));
            TextView title = new TextView(context);
            title.setGravity(Gravity.CENTER);
            title.setSingleLine(true);
            // Children are added poster first and title second, and the binding below reads them
            // back by exactly those indices.
            cell.addView(title);
        }
        // New and recycled cells are bound the same way, so a reused cell shows this position's
        // poster and name, not its old ones.
        VideoItem item = items.get(position);
        ((NetworkImageView) cell.getChildAt(0)).setImageUrl(item.imageUrl, imageLoader);
        ((TextView) cell.getChildAt(1)).setText(item.name);
        return cell;
    }
}
