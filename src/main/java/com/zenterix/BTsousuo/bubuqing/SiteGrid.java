/*
 * Binds one resource-site page to the grid inside a given root view. load clears the grid, shows
 * the waiting view and starts a thread running run(), which fetches the page and scans it with a
 * regex. run posts what it finds to this Handler on the main looper. handleMessage then fills the
 * shared items Vector and toggles the waiting and empty views. One instance can load repeatedly,
 * as the search does for each keyword, and items is changed only on the main thread.
 */
package com.zenterix.BTsousuo.bubuqing;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.snail.data.DataInitializer;
import com.zenterix.BTsousuo.CommonUtils;
import com.zenterix.BTsousuo.R;

import java.util.Vector;
import java.util.regex.Matcher;

/**
 * The poster grid of one resource-site page (layout bubuqing_list), for the category tabs and the
 * search: fetched off the main thread, cut with Tj_bubuding's item pattern; a tap opens the detail
 * with "url" and "img".
 */
class SiteGrid extends Handler implements Runnable, AdapterView.OnItemClickListener {
    /**
     * Prefix for both the category paths and the relative links found in pages.
     */
    static final String SITE = "http://m.bubulai.com/";

    private final Context context;
    private final View root;
    private final Vector<VideoItem> items = new Vector<VideoItem>();
    private final PosterGridAdapter adapter;
    private String pageUrl;

    SiteGrid(Context context, View root) {
        // Bound to the main looper, so handleMessage may touch views even though run posts from a
        // worker thread.
        super(Looper.getMainLooper());
        this.context = context;
        this.root = root;
        adapter = new PosterGridAdapter(context, items, DataInitializer.getImageLoader());
        GridView grid = (GridView) root.findViewById(R.id.bubuqing_grid);
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(this);
    }

    void load(String pageUrl) {
        this.pageUrl = pageUrl;
        // Cleared and redrawn at once, so old results vanish before the new fetch starts.
        items.clear();
        adapter.notifyDataSetChanged();
        root.findViewById(R.id.bubuqing_none).setVisibility(View.GONE);
        root.findViewById(R.id.waiting).setVisibility(View.VISIBLE);
        new Thread(this).start();
    }

    @Override
    public void run() {
        String page = CommonUtils.getHtml(pageUrl);
        Vector<VideoItem> found = new Vector<VideoItem>();
        // Each match yields four groups: the relative detail link, the poster URL, the alt text
        // used as title and the em text used as label. The lazy [\s\S]*? stops each group at its
        // nearest closing quote or tag, even across line breaks.
        Matcher m = CommonUtils.getMatcher(page, "<a href=\"([\\s\\S]*?)\"><span><img src=\"([\\s\\S]*?)\" alt=\"([\\s\\S]*?)\"><em>([\\s\\S]*?)</em>");
        while (m.find()) {
            VideoItem item = new VideoItem();
            // The link is joined to SITE, so it is taken as relative to the site root.
            item.detailUrl = SITE + m.group(1);
            item.imageUrl = m.group(2);
            item.title = m.group(3);
            item.label = m.group(4);
            found.add(item);
        }
        // A page text of "-1" is sent as a null result, which handleMessage reports as a network
        // failure. A page with no matches sends an empty list instead.
        obtainMessage(0, page.equals("-1") ? null : found).sendToTarget();
    }

    @Override
    public void handleMessage(Message msg) {
        root.findViewById(R.id.waiting).setVisibility(View.GONE);
        // On failure the grid keeps what load cleared: it stays empty, and the empty view stays
        // hidden.
        if (msg.obj == null) {
            CommonUtils.showToast(context, "加载失败,请检查网络");
            return;
        }
        items.addAll((Vector<VideoItem>) msg.obj);
        adapter.notifyDataSetChanged();
        // The empty view appears only after a successful fetch with zero matches.
        root.findViewById(R.id.bubuqing_none).setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes items directly, which matches the grid because the adapter was built
        // over this same Vector.
        Intent intent = new Intent(context, BuBuQing_JianJie_FragmentActivity.class);
        intent.putExtra("url", items.get(position).detailUrl);
        intent.putExtra("img", items.get(position).imageUrl);
        context.startActivity(intent);
    }
}
