/*
 * Fetches the show page at AppConfig.currentUrl on a background thread and scrapes its episode
 * links into a grid. A tap fetches that episode's page for its video source. Loader threads post
 * arg1 codes to a main-looper handler, which alone changes the grid, the page list and the toasts.
 * pages and the adapter grow together, so a grid position also indexes its page address.
 */
package com.zenterix.BTsousuo.yk;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;

import com.zenterix.BTsousuo.CommonUtils;
import com.zenterix.BTsousuo.R;
import com.zenterix.BTsousuo.mFinal.AppConfig;
import com.zenterix.BTsousuo.play.VedioView;

import java.util.ArrayList;
import java.util.regex.Matcher;

/**
 * Episodes of the show page in AppConfig.currentUrl. A tap loads the episode's page, takes its
 * play address and plays it in VedioView, titled with the show's name.
 */
public class JuJi extends Fragment {
    /**
     * Set by other code before a tap, since each episode title is built from it; if it is null the
     * title starts with "null".
     */
    public static String videoName;

    /**
     * Entry i holds the page address of the adapter's cell i.
     */
    private final ArrayList<String> pages = new ArrayList<String>();
    private ArrayAdapter<String> adapter;
    private View waiting;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.yk_juji, container, false);
        waiting = root.findViewById(R.id.waiting);
        GridView grid = (GridView) root.findViewById(R.id.yk_juji_gridview);
        adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1);
        grid.setAdapter(adapter);
        grid.setOnItemClickListener((parent, view, position, id) -> {
            waiting.setVisibility(View.VISIBLE);
            // The title is the show name, a space and the cell text: a show "X" and a cell "3"
            // give "X 3".
            new Thread(new Loader(pages.get(position), videoName + " " + adapter.getItem(position))).start();
        });
        new Thread(new Loader(AppConfig.currentUrl, null)).start();
        return root;
    }

    // arg1 codes: 0 load failed, 1 add the episode {title, page} in obj, 2 parse failed, 3 play
    // the {name, address} in obj.
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // A page that comes after the screen is left has nowhere to show.
            if (getActivity() == null) {
                return;
            }
            // Every message ends the waiting view, including each message that adds an episode.
            waiting.setVisibility(View.GONE);
            // obj is null for codes 0 and 2, which do not read item.
            String[] item = (String[]) msg.obj;
            switch (msg.arg1) {
            case 0:
                CommonUtils.showToast(getActivity(), "加载失败");
                break;
            case 1:
                // The page is added before the cell so that both lists have the same length when
                // the grid reads them.
                pages.add(item[1]);
                adapter.add(item[0]);
                break;
            case 2:
                CommonUtils.showToast(getActivity(), "解析失败");
                break;
            case 3:
                Intent intent = new Intent(getActivity(), VedioView.class);
                intent.putExtra("进入网址", new String[]{item[1]});
                intent.putExtra("name", item[0]);
                startActivity(intent);
                break;
            }
        }
    };

    /** Loads the show page (title null) for its episodes, or an episode's page for its address. */
    class Loader implements Runnable {
        private final String url, title;

        Loader(String url, String title) {
            this.url = url;
            this.title = title;
        }

        @Override
        public void run() {
            // A result of "-1" or an empty string is treated as a failed load.
            String html = CommonUtils.getHtml(url);
            if (html.equals("-1") || html.equals("")) {
                // The arguments are what, arg1 and arg2: what is always 0 and arg1 carries the
                // code.
                handler.obtainMessage(0, 0, 0).sendToTarget();
            } else if (title == null) {
                // Group 1 is the href and group 2 is the title; the lazy match stops at the first
                // closing quote.
                Matcher m = CommonUtils.getMatcher(html, "<li class=\"ep\"><a href=\"([\\s\\S]*?)\" title=\"([\\s\\S]*?)\">");
                boolean found = false;
                while (m.find()) {
                    found = true;
                    // Prefixing "http:" gives a full address only for an href that begins with
                    // "//".
                    handler.obtainMessage(0, 1, 0, new String[]{m.group(2), "http:" + m.group(1)}).sendToTarget();
                }
                // A page with no episode rows is reported as a parse failure.
                if (!found) handler.obtainMessage(0, 2, 0).sendToTarget();
            } else {
                String address = CommonUtils.getBetween(html, "<video src=\"", "\"");
                // An empty source attribute gives code 2; otherwise code 3 carries the title and
                // address to the player.
                handler.obtainMessage(0, address.equals("") ? 2 : 3, 0, new String[]{title, address}).sendToTarget();
            }
        }
    }
}
