/*
 * Shows a two-column grid of films scraped from a remote category listing, loading one page at a
 * time on background threads. Each ListPageLoader fetches a page, stores the next-page link in
 * nextPageUrl and posts one message per parsed item to handler. The handler appends each item to
 * videoList on the main thread and refreshes the adapter. The scroll listener starts the next
 * loader only when scrolling stops at the end of the grid, and the loading flag keeps a second
 * loader from starting while one runs. Tapping an item sets shared AppConfig and JuJi fields and
 * opens Yk_JianJie with the item's image, URL and description.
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
import android.widget.GridView;

import com.android.volley.toolbox.ImageLoader;
import com.zenterix.BTsousuo.R;
import com.zenterix.BTsousuo.CommonUtils;
import com.zenterix.BTsousuo.ItemAdapter;
import com.zenterix.BTsousuo.VideoItem;
import com.zenterix.BTsousuo.play.VedioView;
import com.zenterix.BTsousuo.mFinal.AppConfig;
import com.snail.application.AppManager;
import com.snail.data.DataInitializer;

import java.util.Vector;
import java.util.regex.Matcher;

public class Yk_diangying extends Activity{

	private ImageLoader imageLoader;
	private Vector<VideoItem> videoList = new Vector<VideoItem>();
	private ItemAdapter adapter;
	private GridView gridView;
	/**
	 * One past the last visible position, updated on every scroll; e.g. first visible 10 with 6
	 * visible gives 16, which equals the item count of a 16-item adapter only when the end is on
	 * screen.
	 */
	private int lastVisibleIndex = 0;
	/**
	 * Null until the first page has parsed, the empty string once a page had no next link,
	 * otherwise the absolute URL of the following page.
	 */
	private String nextPageUrl;
	// True while a page that a stop at the end started still loads.
	private volatile boolean loading;
	private String videoTitle;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yk_diangying);
		AppManager.getInstance().addActivity(this);
		//——————————————————————————————————————————————————————————————————————————————————初始化工作————————————————————————————————————————————
		imageLoader = DataInitializer.getImageLoader();
		gridView= (GridView) findViewById(R.id.yk_gridview);
		//设置gridview2列
		gridView.setNumColumns(2);
		//填充内容 
		adapter = new ItemAdapter(this, videoList, imageLoader);
		gridView.setAdapter(adapter);
		// The first page loads at creation; later pages start only from the scroll listener below.
		new Thread(new ListPageLoader("http://list.youku.com/category/show/c_96_pt_1_s_1_d_1.html")).start();
		gridView.setOnScrollListener(new AbsListView.OnScrollListener() {
			// 当不滚动时
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// The next page loads only when scrolling stops with the last item visible;
				// lastVisibleIndex equals the item count only in that case. Not before the first
				// page has loaded (nextPageUrl is null until then), nor while a page loads.
				if (lastVisibleIndex == adapter.getCount()&& scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && nextPageUrl != null && !loading) {
					// The empty string marks that the last page was already loaded, so only a
					// toast shows and no thread starts.
					if(nextPageUrl.equals("")){
						CommonUtils.showToast(Yk_diangying.this, "没有了 到底哦");
					}else {  
						// Set before the thread starts so another idle event at the end cannot
						// start a second loader for the same page.
						loading = true;
						new Thread(new ListPageLoader(nextPageUrl)).start();
					}	
				}
			}
			//滚动时
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				lastVisibleIndex = firstVisibleItem + visibleItemCount;
			}
		});
		
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				AppConfig.sourceType=1;
				Intent intent=new Intent();
				intent.setClass(Yk_diangying.this, Yk_JianJie.class);
				// position indexes videoList directly because the adapter is built over that same
				// vector.
				intent.putExtra("imgUrl", videoList.get(position).imageUrl);
				JuJi.videoName=videoList.get(position).name;
				AppConfig.currentUrl=videoList.get(position).url;
				intent.putExtra("url", AppConfig.currentUrl); 
				intent.putExtra("zhujiao", videoList.get(position).actor);
				startActivity(intent);
			}
		});
		
		
	}
	
	/**
	 * 返回键与搜索按钮
	 * @param v
	 */
	public void onClick(View v){
		switch (v.getId()) {
		case R.id.yk_diangying_back:
			finish();
			break;
		case R.id.yk_diangshi_ss:
			AppConfig.sourceType=1;
			Intent intent=new Intent();
			intent.setClass(this, Yk_sousuo.class);
			startActivity(intent);
			break;
		}
	}

	/**
	 *  列表加载结果处理
	 */
	@SuppressLint("HandlerLeak")
	public Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// arg1 selects the case: 0 is a failed fetch, 1 appends one parsed item, 2 and 3
			// report a parse result, and 3 also opens VedioView with msg.obj as the only URL in
			// the array.
			switch (msg.arg1) {
			case 0:
				CommonUtils.showToast(Yk_diangying.this, "加载失败");
				break;
			case 1:
				// Items are added only here, on the main thread, and each addition is followed by
				// a refresh so the adapter never holds a stale count.
				videoList.add((VideoItem)msg.obj);
				adapter.notifyDataSetChanged();			
				break;
             case 2:
            	 CommonUtils.showToast(Yk_diangying.this, "解析失败");
            	 break;
             case 3:
            	 CommonUtils.showToast(Yk_diangying.this, "解析成功");
            	 String[] urls = new String[]{(String) msg.obj};
            	// 用Intent传送String[]
            	 Intent intent = new Intent();
   				intent.putExtra("进入网址", urls);
   				intent.putExtra("name", videoTitle);
   				intent.setClass(Yk_diangying.this, VedioView.class);
   				startActivity(intent);
            	 break;
			}
		}
	};

	
	//————————————————————————————————————————————————————————列表加载解析——————————————————————————————————————————————————————————————
    class ListPageLoader implements Runnable{
    	//网址在new  ListPageLoader时确定
	    	private String pageUrl;
	    	public ListPageLoader(String pageUrl){
	    		this.pageUrl = pageUrl;
	    	}
	    	public void run() {
	    		//确保网页内容不为空	
	    		String pageContents = CommonUtils.getHtml(pageUrl);
	    		// getHtml's "-1" or an empty body counts as failure; nextPageUrl is left as it
	    		// was, so for pages after the first the next stop at the end retries the same URL.
	    		if (pageContents.equals("-1")||pageContents.equals("")) {
	    			Message	prompt = new Message();
	    			prompt.arg1 = 0;
	    			handler.sendMessage(prompt);
	    		}else {
	    			//获取下一页的连接
	    			nextPageUrl=CommonUtils.getBetween(pageContents,"\"下一页\"><a href=\"", "\"");
		    		// A page without a next-page link is the last one: its items are parsed all the
		    		// same, and the next scroll to the end says there is no more.
		    		if (nextPageUrl.equals("-1")||nextPageUrl.equals("")) {
		    			nextPageUrl="";
					}else {
						// The extracted href has no scheme, so "http:" is prepended; item links
						// from group 1 get the same prefix.
						nextPageUrl="http:"+nextPageUrl;
					}
						//解析列表中的电影条目
						Matcher videoMatcher = CommonUtils.getMatcher(pageContents,
								"<li class=\"yk-col4 mr1\">[\\s\\S]*?<a href=\"([\\s\\S]*?)\" title=\"([\\s\\S]*?)\" target=[\\s\\S]*?_src=\"([\\s\\S]*?)\" src=[\\s\\S]*?<span class=\"p-time \"><i class=\"ibg\"></i><span>([\\s\\S]*?)</span></span>[\\s\\S]*?<li class=\"actor\"><em>([\\s\\S]*?)</em>[\\s\\S]*?title=\"([\\s\\S]*?)\">[\\s\\S]*?title=\"([\\s\\S]*?)\">[\\s\\S]*?</li><li>([\\s\\S]*?)</li></ul>");		
						// Each match is one entry: group 2 is the name, 1 the page path, 3 the
						// image; the description joins a name line, groups 5, 6 and 7, then group
						// 4 and group 8 as paragraphs separated by blank lines.
						while (videoMatcher.find()) {
							VideoItem videoItem = new VideoItem();
							//加载名字                                                       
							videoItem.name =videoMatcher.group(2);
							//加载网址
							videoItem.url ="http:"+videoMatcher.group(1);
							//加载图片
							videoItem.imageUrl = videoMatcher.group(3);
							//加载主角信息
							videoItem.actor = "片名："+videoMatcher.group(2)+"\n\n"+videoMatcher.group(5)+videoMatcher.group(6)+"、"+videoMatcher.group(7)+"\n\n"+videoMatcher.group(4)+"\n\n"+videoMatcher.group(8);
							// 将电影信息 传送到主函数并显示在ui主界面上
							Message msgShow = new Message();
							msgShow.arg1 = 1;
							msgShow.obj = videoItem;
							// Each item is sent as soon as it is parsed, so the grid fills
							// gradually while parsing continues.
							handler.sendMessage(msgShow);
						}
				}
				// Reset after both success and failure, so the scroll listener can start another
				// load.
				loading = false;
			}	
	    }
    
}
