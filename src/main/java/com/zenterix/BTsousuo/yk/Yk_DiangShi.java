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
import android.widget.GridView;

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

/**
 * Lists one fixed category in a two-column grid and appends the next page when the user scrolls to
 * the end.
 */
@SuppressLint("HandlerLeak")
public class Yk_DiangShi extends Activity {
	private ImageLoader imageLoader;
	// Grid view
	private Vector<VideoItem> videos = new Vector<VideoItem>();
	private GridView gridView;
	private ItemAdapter adapter;

	private String nextPageUrl;
	// True while a page that a stop at the end started still loads.
	private volatile boolean loading;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yk_diangshi);
		AppManager.getInstance().addActivity(this);// 添加activity
		// init image loader
		imageLoader = DataInitializer.getImageLoader();

		gridView = (GridView) findViewById(R.id.yk_gridview);
		/** 设置直接最开始是2列 */
		gridView.setNumColumns(2);

		adapter = new ItemAdapter(this, videos, imageLoader);

	

		gridView.setAdapter(adapter);
 
		 
		// Only the first page is fixed. Every later page comes from the nextPageUrl scraped off
		// the page before it.
		new Thread(new VideoListLoader("http://list.youku.com/category/show/c_97_pt_1_s_1_d_1.html")).start();

		// gridView滑动监听
		gridView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// scrollEnd equals the item count only when the last item is on screen, e.g. first
				// 10 + visible 6 = 16 items. Checking for scroll state 0 (idle) loads once per
				// stop rather than on every scroll event. nextPageUrl is null until the first page
				// has loaded, and a stop while a page loads starts no other.
				if (scrollEnd == adapter.getCount()) {
					// gridView滑动到底部了
					if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && nextPageUrl != null && !loading) {
						// 加载下一页
						if (nextPageUrl.equals("")) {

							CommonUtils.showToast(Yk_DiangShi.this, "没有了 到底哦");
						} else {
							loading = true;
							new Thread(new VideoListLoader(nextPageUrl)).start();
						}
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				scrollEnd = firstVisibleItem + visibleItemCount;
			}

		});

		// 点击Item监听
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// sourceType 2 marks items from this screen; the detail fragments switch on it.
				AppConfig.sourceType = 2;

				Intent intent = new Intent();
				intent.setClass(Yk_DiangShi.this, Yk_JianJie.class);
				intent.putExtra("imgUrl", videos.get(position).imageUrl);
				// These statics must be set before startActivity: JieShao reads
				// AppConfig.currentUrl, not the "url" extra.
				JuJi.videoName = videos.get(position).name;
				AppConfig.currentUrl  = videos.get(position).url;
				intent.putExtra("url",AppConfig.currentUrl);
				intent.putExtra("zhujiao", videos.get(position).actor);
				startActivity(intent);
			} // end onItemClick

		}); // end setOnItemClickListener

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
			AppConfig.sourceType = 2 ;
			
			Intent intent = new Intent();
			intent.setClass(this, Yk_sousuo.class);
			startActivity(intent);
		}
	}

	class VideoListLoader implements Runnable {
		private String url;

		public VideoListLoader(String url) {
			this.url = url;
		}

		@Override
		public void run() {
			Message msg = null;
			String result = CommonUtils.getHtml(url);
			if (result.equals("-1") || result.equals("")) {
				msg = new Message();
				msg.arg1 = 0;

				handler.sendMessage(msg);
			} else {
				// 获取下一页的连接URL
				nextPageUrl = CommonUtils.getBetween(result, "\"下一页\"><a href=\"",
						"\"");
				// Without a next-page link this is the last page: its items are parsed all the same,
				// and the next scroll to the end says there is no more.
				if (nextPageUrl.equals("-1") || nextPageUrl.equals("")) {
					nextPageUrl = "";
				} else {

					// The scraped href has no scheme, so "http:" is prepended. Item links get the
					// same treatment.
					nextPageUrl = "http:" + nextPageUrl;
				}
					// Groups: 1 page link, 2 title, 3 image from the _src attribute, 4 time span
					// text, 5 actor label, 6 and 7 two title attributes joined with "、", 8 the
					// last list item.
					Matcher matcher = CommonUtils
							.getMatcher(result,
									"<li class=\"yk-col4 mr1\">[\\s\\S]*?<a href=\"([\\s\\S]*?)\" title=\"([\\s\\S]*?)\" target=[\\s\\S]*?_src=\"([\\s\\S]*?)\" src=[\\s\\S]*?<span class=\"p-time \"><i class=\"ibg\"></i><span>([\\s\\S]*?)</span></span>[\\s\\S]*?<li class=\"actor\"><em>([\\s\\S]*?)</em>[\\s\\S]*?title=\"([\\s\\S]*?)\">[\\s\\S]*?title=\"([\\s\\S]*?)\">[\\s\\S]*?</li><li>([\\s\\S]*?)</li></ul>");

					VideoItem v;
					while (matcher.find()) {
						v = new VideoItem();
						v.name = matcher.group(2);
						v.url = "http:" + matcher.group(1);
						v.imageUrl = matcher.group(3);

						v.actor = "片名：" + matcher.group(2) + "\n\n"
								+ matcher.group(5) + matcher.group(6) + "、"
								+ matcher.group(7) + "\n\n" + matcher.group(4)
								+ "\n\n" + matcher.group(8);
						// One message per item, so the grid fills as parsing goes and videos is
						// only touched on the UI thread.
						msg = new Message();
						msg.arg1 = 1;
						msg.obj = v;
						handler.sendMessage(msg);

					}
			}
			loading = false;
		}
	}

	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// arg1 0 means the load failed; 1 carries one VideoItem in obj.
			switch (msg.arg1) {
			case 0:
				CommonUtils.showToast(Yk_DiangShi.this, "加载失败");
				break;

			case 1:
				videos.add((VideoItem) msg.obj);
				adapter.notifyDataSetChanged();
				break;

			case 2:
				CommonUtils.showToast(Yk_DiangShi.this, "解析失败");
				break;
			case 3:
				CommonUtils.showToast(Yk_DiangShi.this, "解析成功");
				break;
			}
		}
	};
}
