package com.zenterix.BTsousuo.play;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import com.zenterix.BTsousuo.CommonUtils;
import com.zenterix.BTsousuo.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Player: plays element 0 of "进入网址" (a web address or a file path) titled "name". Each play
 * goes to the play history and "收藏" keeps the title as a favourite: both are lists in the prefs
 * "plays" (keys HISTORY and COLLECTION), JSON arrays of {"name","url"}, newest first, one entry per
 * name.
 */
public class VedioView extends Activity {
    public static final String HISTORY = "history", COLLECTION = "collection";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vedioview);
        final String url = getIntent().getStringArrayExtra("进入网址")[0];
        final String name = getIntent().getStringExtra("name");
        ((TextView) findViewById(R.id.vedio_title)).setText(name);
        VideoView video = (VideoView) findViewById(R.id.vedio_view);
        video.setMediaController(new MediaController(this));
        video.setVideoPath(url);
        video.start();
        add(this, HISTORY, name, url);
        findViewById(R.id.vedio_sc).setOnClickListener(v -> {
            add(this, COLLECTION, name, url);
            CommonUtils.showToast(this, "已收藏");
        });
    }

    /** The list under key (HISTORY or COLLECTION), newest first. */
    public static JSONArray read(Context context, String key) {
        try {
            return new JSONArray(context.getSharedPreferences("plays", Context.MODE_PRIVATE).getString(key, "[]"));
        } catch (JSONException e) {
            return new JSONArray();
        }
    }

    private static void add(Context context, String key, String name, String url) {
        JSONArray old = read(context, key);
        JSONArray list = new JSONArray();
        try {
            list.put(new JSONObject().put("name", name).put("url", url));
            for (int i = 0; i < old.length(); i++) {
                if (!name.equals(old.getJSONObject(i).optString("name"))) list.put(old.get(i));
            }
        } catch (JSONException e) {
            return;
        }
        context.getSharedPreferences("plays", Context.MODE_PRIVATE).edit().putString(key, list.toString()).apply();
    }
}
