package com.zenterix.BTsousuo.v99;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zenterix.BTsousuo.play.VedioView;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Favourites: the player's favourite action keeps a title with its play address in prefs
 * "collection" (key the title, value the address). A tap plays it again.
 */
public class collection2 extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final SharedPreferences favourites = getSharedPreferences("collection", MODE_PRIVATE);
		final ArrayList<String> titles = new ArrayList<String>(favourites.getAll().keySet());
		Collections.sort(titles);
		if (titles.isEmpty()) {
			TextView none = new TextView(this);
			none.setText("还没有收藏");
			setContentView(none);
			return;
		}
		ListView list = new ListView(this);
		list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, titles));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String title = titles.get(position);
				Intent intent = new Intent(collection2.this, VedioView.class);
				intent.putExtra("进入网址", new String[]{favourites.getString(title, "")});
				intent.putExtra("name", title);
				startActivity(intent);
			}
		});
		setContentView(list);
	}
}
