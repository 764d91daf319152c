/*
 * Lists the videos of one category, passed as the name and url extras, in a two-column grid and
 * pages through them. A background ZongYiListLoader fetches one page, stores its next-page link in
 * nextPageUrl, parses each video into a VideoItem and posts it to handler. handler appends it to
 * videos on the main thread and refreshes the adapter. The scroll listener starts the next loader
 * when the last item is visible and scrolling has stopped. loading, set before that thread starts
 * and cleared at the end of run, keeps a second load from starting meanwhile.
 */
package com.zenterix.BTsousuo.yk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;

import com.android.volley.toolbox.ImageLoader;
import com.zenterix.BTsousuo.R;
import com.zenterix.BTsousuo.CommonUtils;
import com.zenterix.BTsousuo.ItemAdapter;
import com.zenterix.BTsousuo.VideoItem;
import com.zenterix.BTsousuo.mFinal.AppConfig;
import com.snail.application.AppManager;
import com.snail.data.DataInitializer;

import java.util.Vector;
import java.util.regex.Matcher;

@SuppressLint("HandlerLeak")
public class Yk_ZongYi extends Activity {

	private ImageLoader imageLoader;
	private Vector<VideoItem> videos = new Vector<VideoItem>();

	private GridView gridView;
	private ItemAdapter adapter;

	private int listMode;
	private String category, nextPageUrl;
	// True while a page that a stop at the end started still loads.
	private volatile boolean loading;

 

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yk_diangshi);
		AppManager.getInstance().addActivity(this);// 添加activity
		Bundle extras = getIntent().getExtras();
		this.category = extras.getString("name");
		ImageView searchIcon = (ImageView) findViewById(R.id.yk_diangshi_ss);
		searchIcon.setVisibility(View.GONE);
		// The search icon is visible only for the 综艺 and 动漫 categories.
		if ((this.category.equals("综艺")) || (this.category.equals("动漫"))) {
			searchIcon.setVisibility(View.VISIBLE);
		}
		Button backButton = (Button) findViewById(R.id.yk_diangshi_back);
		backButton.setText(this.category);
		// listMode stays 0 for every other category, and the loader chooses its parser from this
		// value.
		if (this.category.equals("搞笑")) {
			this.listMode = 1;
		}
		imageLoader = DataInitializer.getImageLoader();
		this.gridView = (GridView) findViewById(R.id.yk_gridview);
		this.gridView.setNumColumns(2);
		adapter = new ItemAdapter(this, videos, imageLoader);
		
		this.gridView.setAdapter(adapter);
		// The first page does not set loading; nextPageUrl stays null until it finishes, and that
		// alone blocks a scroll-triggered load in the meantime.
		new Thread(new ZongYiListLoader(extras.getString("url"))).start();
		this.gridView.setOnScrollListener(new AbsListView.OnScrollListener(){

			@Override
			public void onScrollStateChanged(AbsListView view,
					int scrollState) {
				// Same end-of-list rule as Yk_DiangShi: the last item must be visible and
				// scrolling must be idle (state 0) before the next page loads, the first page must
				// have loaded, and no page may be loading.
				if (Yk_ZongYi.this.scrollEnd == Yk_ZongYi.this.adapter.getCount() && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
						&& Yk_ZongYi.this.nextPageUrl != null && !Yk_ZongYi.this.loading) {
					 
						 
							// An empty nextPageUrl marks the last page, so a further stop at the
							// end only shows a toast.
							if (Yk_ZongYi.this.nextPageUrl.equals(""))
								CommonUtils.showToast(Yk_ZongYi.this, "到底哦");
							else {
								// This is set before the thread starts so another idle stop during
								// the load is ignored; run clears it whether the fetch failed or
								// succeeded.
								Yk_ZongYi.this.loading = true;
								new Thread(new ZongYiListLoader(
										Yk_ZongYi.this.nextPageUrl)).start();
							}
						 
				 
				}
			} 

			@Override
			public void onScroll(AbsListView view,
					int firstVisibleItem, int visibleItemCount,
					int totalItemCount) {
				 // scrollEnd is one past the last visible position, e.g. first 8 + visible 6 = 14,
				 // which equals getCount only when the last item is on screen.
				 Yk_ZongYi.this.scrollEnd = (firstVisibleItem + visibleItemCount);
			}
		});
		this.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent,
					View view, int position,
					long id) {
				// sourceType 3 goes to JieShao's default branch when the detail screen parses the
				// description.
				AppConfig.sourceType = 3;
				Intent intent = new Intent();
				intent.setClass(Yk_ZongYi.this, Yk_JianJie.class);
				intent.putExtra("imgUrl", videos.get(position).imageUrl);
				JuJi.videoName  = videos.get(position).name;
				// JieShao reads AppConfig.currentUrl when its view is built, so it must be set
				// before the detail activity starts.
				AppConfig.currentUrl = videos.get(position).url;
				intent.putExtra("url", AppConfig.currentUrl);
				intent.putExtra("zhujiao", videos.get(position).actor);
				Yk_ZongYi.this.startActivity(intent);
			}

		});

	}

	private int scrollEnd = 0;

	public void onClick(View v) {
		switch (v.getId()) {
		default:
			return;
		case R.id.yk_diangshi_back: // back
			finish();
			return;
		case R.id.yk_diangshi_ss: // search
			AppConfig.sourceType = 3;
			
			Intent intent = new Intent();
			intent.setClass(this, Yk_sousuo.class);
			startActivity(intent);
		}
	}

	class ZongYiListLoader implements Runnable {
		private String url;

		public ZongYiListLoader(String url) {
			this.url = url;
		}

		@Override
		public void run() {
			Message msg = null;
			String result = CommonUtils.getHtml(url) ;
			// On a failed fetch only a toast is posted, and nextPageUrl keeps its previous value,
			// so a later stop at the end retries the same page.
			if (result.equals("-1") || result.equals("")){
				msg = new Message();
				msg.arg1 = 0 ;
				handler.sendMessage(msg);	
			} else{
				// 获取下一页的连接URL
				nextPageUrl = CommonUtils.getBetween(result, "\"下一页\"><a href=\"",
						"\"");
				// With no next-page link this is the last page: its items are parsed all the same,
				// and the next scroll to the end says there is no more.
				if (nextPageUrl.equals("-1") || nextPageUrl.equals("")) {
					nextPageUrl = "";
				} else {

					nextPageUrl = "http:" + nextPageUrl;
				}

					// listMode 1 (the 搞笑 category) uses the shorter pattern; every other value
					// uses the detailed one.
					if (listMode == 1) { 
						parseSimpleList(result);
					} else {
						parseDetailedList(result);
					}

			}
			loading = false;
		}

		private void parseDetailedList(String html) {
			// Groups used: 1 image URL, 2 the inner span text, 3 the link, 4 the title, 5 the
			// following list item's text; the actor text joins 4, 2 and 5 with blank lines.
			Matcher matcher = CommonUtils
					.getMatcher(html,
							"_src=\"[\\s\\S]*?\" src=\"([\\s\\S]*?)\" alt=[\\s\\S]*?/></div>[\\s\\S]*?</i><span>([\\s\\S]*?)</span></span></li></ul><ul class=\"info-list\"><li class=\"title\"><a href=\"([\\s\\S]*?)\" title=\"([\\s\\S]*?)\"[\\s\\S]*?</a></li><li>([\\s\\S]*?)</li>");

			VideoItem v;
			Message msg;
			while (matcher.find()) {
				v = new VideoItem();
				v.imageUrl = matcher.group(1);
				v.url = "http:" + matcher.group(3);
				v.name = matcher.group(4);
				v.actor = "片名：" + matcher.group(4) + "\n\n" + matcher.group(2)
						+ "\n\n" + matcher.group(5);
				msg = new Message();
				msg.arg1 = 1;
				msg.obj = v;
				// Each item is posted in its own message, so the grid grows one item at a time and
				// videos is changed only on the main thread.
				handler.sendMessage(msg);

			}
		}

		private void parseSimpleList(String html) {
			// Groups used: 1 image URL, 2 the alt text used as the name, 3 the first link after
			// the image.
			Matcher matcher = CommonUtils
					.getMatcher(html,
							 "_src=\"[\\s\\S]*?\" src=\"([\\s\\S]*?)\" alt=\"([\\s\\S]*?)\"/>[\\s\\S]*?<a href=\"([\\s\\S]*?)\""); 
			VideoItem v;
			Message msg;
			while (matcher.find()) {
				v = new VideoItem();
				v.imageUrl = matcher.group(1);
				v.url = "http:" + matcher.group(3);
				v.name = matcher.group(2);
				v.actor = "片名：" + matcher.group(2);

				msg = new Message();
				msg.arg1 = 1;
				msg.obj = v;
				handler.sendMessage(msg);

			}
		}

	}

	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.arg1) {
			case 0:
				CommonUtils.showToast(Yk_ZongYi.this, "加载失败"); 
				break;

			case 1:
				// Codes 0 and 1 are the ones ZongYiListLoader sends; 1 always carries a VideoItem
				// in obj.
				videos.add((VideoItem) msg.obj);
				adapter.notifyDataSetChanged();
				break;

			case 2:
				CommonUtils.showToast(Yk_ZongYi.this, "解析失败"); 
				break;
			case 3:
				CommonUtils.showToast(Yk_ZongYi.this, "解析成功");
			
				break;
				
			}
		}
	};

}
