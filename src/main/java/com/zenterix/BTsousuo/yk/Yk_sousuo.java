/*
 * Searches a remote video-search page for the typed keyword and shows the matches in a two-column
 * grid. onClick clears earlier results, switches to the loading indicator and starts a
 * SearchLoader thread. That thread fetches and parses the result page and reports through handler,
 * whose arg1 codes choose among the empty, error and result views. Parsed items are appended to
 * results on the main thread, and tapping one sets shared JuJi and AppConfig fields and opens
 * Yk_JianJie.
 */
package com.zenterix.BTsousuo.yk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;

import com.android.volley.toolbox.ImageLoader;
import com.zenterix.BTsousuo.R;
import com.zenterix.BTsousuo.CommonUtils;
import com.zenterix.BTsousuo.ItemAdapter;
import com.zenterix.BTsousuo.VideoItem;
import com.zenterix.BTsousuo.mFinal.AppConfig;
import com.snail.application.AppManager;
import com.snail.data.DataInitializer;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;
import java.util.Vector;
import java.util.regex.Matcher;

public class Yk_sousuo extends Activity{

	private Vector<VideoItem> results = new Vector<VideoItem>();
	private GridView resultGrid;
	private ItemAdapter adapter;
	private ImageLoader imageLoader;
	EditText searchInput;
	/**
	 * Of these four views, onClick shows only loadingView, and handler later reveals the grid or
	 * the empty or error message.
	 */
	View resultContainer;
	View loadingView;
	View emptyView;
	View errorView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yk_sousuo);
		AppManager.getInstance().addActivity(this);
		searchInput = (EditText)findViewById(R.id.yk_sousuo_et);
		resultContainer = findViewById(R.id.ss_grid);
		loadingView = findViewById(R.id.ss_dd);
		emptyView = findViewById(R.id.ss_no);
		errorView = findViewById(R.id.ss_cx);
		// ————————————————————————————————————————初始化工作————————————————————————————————————————————

		// 数据初始化
		imageLoader = DataInitializer.getImageLoader();
		// 列表初始化
		resultGrid = (GridView) findViewById(R.id.yk_juji_gridview);
		resultGrid.setNumColumns(2);
		adapter = new ItemAdapter(Yk_sousuo.this, results, imageLoader);
		resultGrid.setAdapter(adapter);
		
		
		
		resultGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent=new Intent();
				intent.setClass(Yk_sousuo.this, Yk_JianJie.class);
				intent.putExtra("imgUrl", results.get(position).imageUrl);
				JuJi.videoName=results.get(position).name;
				// AppConfig.sourceType is not set here, so whatever value was set before this
				// screen opened stays in effect.
				AppConfig.currentUrl=results.get(position).url;
				intent.putExtra("url", AppConfig.currentUrl); 
				intent.putExtra("zhujiao", results.get(position).actor);
				startActivity(intent);
			}
		});
		
	}
	
	
	
	//————————————————————————————————————————搜索栏方法———————————————————————————————————————————————
	public void onClick(View v) {
		//获取输入框内容，如果不为空则进行加载搜索
		String query = searchInput.getText().toString().trim();
		
		// The query is trimmed first, so input of only spaces counts as empty and starts no
		// search.
		if (query.equals("")) {
			CommonUtils.showToast(Yk_sousuo.this,"输入你要搜索的电影或主演");
			
		}else{
			// Old results are removed so they don't mix with the new search; the grid stays hidden
			// until the first new item arrives.
			clearList(results);
			//加载后搜索结果框隐藏
			resultContainer.setVisibility(View.GONE);
			//正在加载的圆环显示出来
			loadingView.setVisibility(View.VISIBLE);
			//空提示与错误提示隐藏掉
			emptyView.setVisibility(View.GONE);
			errorView.setVisibility(View.GONE);
			//启动加载搜索的线程，等待返回
			new Thread(new SearchLoader(query)).start();
		}
	}

	/**
	 * 搜索功能
	 *  创建线程，请求服务器
	 */
	 class SearchLoader implements Runnable {
		String keyword;

		public SearchLoader(String keyword) {
			this.keyword = keyword;
		}

		@Override
		public void run() {
			try {
				// The keyword is percent-encoded as UTF-8 before being appended to the search
				// path; e.g. a space becomes "+" and each non-ASCII byte becomes a %XX triplet.
				keyword = URLEncoder.encode(keyword, "UTF-8");
				//通过搜索框加载出预想到的网址
				String pageContents = CommonUtils.getHtml("http://www.soku.com/search_video/q_" + keyword);
				// 判断是否有错误
				if (pageContents.equals("-1")) {
					// Only "-1" from getHtml shows the error view; an empty body goes on to
					// parsing, finds no match and ends in the empty view.
					Message	prompt = new Message();
					prompt.arg1 = 1;
					handler.sendMessage(prompt);
				} else {
					//获取网页信息并对信息分析解析，以便搜索后的电影显示
					Matcher videoMatcher = CommonUtils.getMatcher(pageContents,
							" <div class=\"s_poster\">[\\s\\S]*?<div class=\"s_target\"><img src=\"([\\s\\S]*?)\"></div>[\\s\\S]*?<div class=\"s_taglt\">([\\s\\S]*?)_log_title='([\\s\\S]*?)'[\\s\\S]*?_iku_showid=\"[\\s\\S]*?href=\"([\\s\\S]*?)\"><i class=\"btn_play\">");
					// Records whether any match passed the filter, so a page whose matches are all
					// filtered out still shows the empty view.
					boolean isFound = false;
					// Group 2 is the tag text before the title, and entries whose tags contain
					// "会员" are skipped; group 3 is the name, 1 the image and 4 the link, used as
					// is without a scheme prefix.
					while (videoMatcher.find()) {
						//过滤电影类型为会员的
						if(videoMatcher.group(2).indexOf("会员")==-1){
						isFound = true;
						VideoItem videoItem = new VideoItem();
						//加载名
						videoItem.name = videoMatcher.group(3);
						//加载图片
						videoItem.imageUrl = videoMatcher.group(1);
						//加载网站
						videoItem.url = videoMatcher.group(4);
						// 将电影信息 传送到主函数并显示在ui主界面上
						Message msgShow = new Message();
						// Code 2 both appends the item and reveals the grid, so the first found
						// item replaces the loading indicator.
						msgShow.arg1 = 2;
						msgShow.obj = videoItem;
						handler.sendMessage(msgShow);
					}
					}
					if (!isFound) {
						Message	prompt = new Message();
						prompt.arg1 = 0;
						handler.sendMessage(prompt);
					} 
				}
			} catch (UnsupportedEncodingException e) {
				// An encoding failure is reported as no results, with code 0, not as a fetch
				// error.
				Message	prompt = new Message();
				prompt.arg1 = 0;
				handler.sendMessage(prompt);
			}
		}

	}

	
		
		
		//根据搜索结果切换空提示、错误提示与加载提示，成功加载就把加载好的电影展示出来
		@SuppressLint("HandlerLeak")
		public Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				// Codes: 0 shows the empty message, 1 the error message, 2 adds one parsed item
				// and shows the grid; each case hides the loading indicator.
				switch (msg.arg1) {
				case 0:
					// 无结果提示显示
					emptyView.setVisibility(View.VISIBLE);
					loadingView.setVisibility(View.GONE);				
					errorView.setVisibility(View.GONE);
					break;
				case 1:
					emptyView.setVisibility(View.GONE);
					loadingView.setVisibility(View.GONE);				
					errorView.setVisibility(View.VISIBLE);
					break;
				case 2:
						// 将电影信息 传送到主函数并显示在ui主界面上
						results.add((VideoItem)msg.obj);
						adapter.notifyDataSetChanged(); 
					// 这里一定要同时显示出搜索结果框
					resultContainer.setVisibility(View.VISIBLE);
					 // 空提示与加载 和错误提示隐藏掉
					 emptyView.setVisibility(View.GONE);
					loadingView.setVisibility(View.GONE);					 
					errorView.setVisibility(View.GONE);
					break;
				
				}
			}
		};
		/**
		 * The adapter is refreshed only when the list actually had items to remove.
		 */
		private void clearList(List<?> list) {
			if(list.size()>0){
				list.removeAll(list);
				adapter.notifyDataSetChanged();
			}
		}
}
