/*
 * Lists the titles of one of VedioView's stored play lists and replays a tapped entry by starting
 * VedioView with its address and title. A subclass chooses the list by overriding key.
 */
package com.zenterix.BTsousuo.plays;

import android.app.Activity;
import android.content.Intent;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.zenterix.BTsousuo.play.VedioView;

import org.json.JSONArray;
import org.json.JSONObject;

/** Play history (VedioView's HISTORY list), newest first; a tap plays it again. */
public class collection_play extends Activity {
    @Override
    protected void onResume() {
        // The list is rebuilt on every resume, so coming back from the player shows the play just
        // added at the top.
        super.onResume();
        final JSONArray plays = VedioView.read(this, key());
        ArrayAdapter<String> names = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
        for (int i = 0; i < plays.length(); i++) names.add(plays.optJSONObject(i).optString("name"));
        ListView list = new ListView(this);
        list.setAdapter(names);
        list.setOnItemClickListener((parent, view, position, id) -> {
            // The position indexes the same array the names were built from, so the row and the
            // entry match.
            JSONObject play = plays.optJSONObject(position);
            Intent intent = new Intent(this, VedioView.class);
            intent.putExtra("进入网址", new String[]{play.optString("url")});
            intent.putExtra("name", play.optString("name"));
            startActivity(intent);
        });
        setContentView(list);
    }

    /** Which of VedioView's lists this screen shows. */
    protected String key() {
        return VedioView.HISTORY;
    }
}
