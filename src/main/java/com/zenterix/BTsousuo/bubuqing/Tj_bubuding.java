/*
 * Shows five three-column poster grids filled from one mobile web page. onCreateView builds the
 * view once, binds each grid to a PosterGridAdapter over its own Vector and starts a HomeLoader
 * thread. The loader downloads the page, cuts it into five sections and posts one Message per
 * parsed VideoItem, with arg1 naming the grid (1 to 5) or 0 for failure. The handler appends each
 * item to the matching Vector and refreshes its adapter. Tapping a poster opens
 * BuBuQing_JianJie_FragmentActivity, and a swipe-down empties the lists and runs the loader again.
 */
package com.zenterix.BTsousuo.bubuqing;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.android.volley.toolbox.ImageLoader;
import com.zenterix.BTsousuo.CommonUtils;
import com.zenterix.BTsousuo.R;
import com.snail.data.DataInitializer;

import java.util.List;
import java.util.Vector;
import java.util.regex.Matcher;

@SuppressLint("InlinedApi") 
public class Tj_bubuding extends Fragment{
	
	/**
	 * Messages and clicks number these grids 1 home_tv, 2 home_dy, 3 home_dsj, 4 home_zy, 5
	 * home_dm, which is not the order they are declared in here.
	 */
	private GridView home_tv, home_dsj, home_dy, home_zy, home_dm; // 最新推荐 电视剧 电影 综艺 动漫
	private View contentView, waitingView;
	private ImageLoader imageLoader;

	/**
	 * In this class each list grows only in handler and empties only on refresh, so position p in
	 * a grid is the p-th item the loader found in that section.
	 */
	private Vector<VideoItem> homeTvItems = new Vector<VideoItem>();// 最新推荐
	private Vector<VideoItem> homeDsjItems = new Vector<VideoItem>();// 电视剧
	private Vector<VideoItem> homeDyItems = new Vector<VideoItem>();// 电影
	private Vector<VideoItem> homeZyItems = new Vector<VideoItem>();// 综艺
	private Vector<VideoItem> homeDmItems = new Vector<VideoItem>();// 动漫
	
	private PosterGridAdapter homeTvAdapter;
	private PosterGridAdapter homeDsjAdapter;
	private PosterGridAdapter homeDyAdapter;
	private PosterGridAdapter homeZyAdapter;
	private PosterGridAdapter homeDmAdapter;

	private SwipeRefreshLayout swipeRefresh;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is built once and kept in contentView, so a recreated fragment view reuses the
		// filled grids and does not download again.
		if (contentView == null) {
			contentView = inflater.inflate(R.layout.bubuqing_homepage, container, false);
			
			imageLoader = DataInitializer.getImageLoader();
			waitingView = contentView.findViewById(R.id.waiting);
			
			setupSwipeRefresh();
			
			home_tv = (GridView) contentView.findViewById(R.id.home_tv);
			home_tv.setNumColumns(3);
			home_dsj = (GridView) contentView.findViewById(R.id.home_dsj);
			home_dsj.setNumColumns(3);
			home_dy = (GridView) contentView.findViewById(R.id.home_dy);
			home_dy.setNumColumns(3);
			home_zy = (GridView) contentView.findViewById(R.id.home_zy);
			home_zy.setNumColumns(3);
			home_dm = (GridView) contentView.findViewById(R.id.home_dm);
			home_dm.setNumColumns(3);

			homeTvAdapter = new PosterGridAdapter(getActivity(), homeTvItems,
					imageLoader);
			homeDyAdapter = new PosterGridAdapter(getActivity(), homeDyItems,
					imageLoader);
			homeDsjAdapter = new PosterGridAdapter(getActivity(), homeDsjItems,
					imageLoader);
			homeZyAdapter = new PosterGridAdapter(getActivity(), homeZyItems,
					imageLoader);
			homeDmAdapter = new PosterGridAdapter(getActivity(), homeDmItems,
					imageLoader);

			home_tv.setAdapter(homeTvAdapter);
			home_dy.setAdapter(homeDyAdapter);
			home_dsj.setAdapter(homeDsjAdapter);
			home_zy.setAdapter(homeZyAdapter);
			home_dm.setAdapter(homeDmAdapter);

			new Thread(new HomeLoader()).start();// 开始加载数据
		}
		setupItemClick(home_tv, 1);
		setupItemClick(home_dy, 2);
		setupItemClick(home_dsj, 3);
		setupItemClick(home_zy, 4);
		setupItemClick(home_dm, 5);
		
		// A kept contentView may still be attached to an earlier container; a View can have only
		// one parent, so it is detached before being returned.
		ViewGroup parent = (ViewGroup) contentView.getParent();
		if (parent != null) {
			parent.removeView(contentView);
		}
		return contentView;
	}
	
	@SuppressLint("HandlerLeak")
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// A page that comes after the screen is left has nowhere to show.
			if (getActivity() == null) {
				return;
			}
			// Any message, even the first item, ends the waiting state; if every section parses to
			// no items and none fails, no message arrives and the waiting view stays shown.
			waitingView.setVisibility(View.GONE);
			swipeRefresh.setRefreshing(false);
			switch (msg.arg1) {
			case 0:
				CommonUtils.showToast(getActivity(), "加载失败,下拉可刷新");
				break;			
			case 1:
				VideoItem homeItem = (VideoItem) msg.obj;
				homeTvItems.add(homeItem);
				homeTvAdapter.notifyDataSetChanged();
				break;
			case 2:
				VideoItem dyItem = (VideoItem) msg.obj;
				homeDyItems.add(dyItem);
				homeDyAdapter.notifyDataSetChanged();
				break;
			case 3:
				VideoItem dsjItem = (VideoItem) msg.obj;
				homeDsjItems.add(dsjItem);
				homeDsjAdapter.notifyDataSetChanged();
				break;
			case 4:
				VideoItem zyItem = (VideoItem) msg.obj;
				homeZyItems.add(zyItem);
				homeZyAdapter.notifyDataSetChanged();
				break;
			case 5:
				VideoItem dmItem = (VideoItem) msg.obj;
				homeDmItems.add(dmItem);
				homeDmAdapter.notifyDataSetChanged();
				break;
			default:break;
			}
		}

	};
	
	/**
	 * index uses the loader's 1 to 5 numbering, so a tap at position p reads item p of the Vector
	 * that fills this grid.
	 */
	private void setupItemClick(GridView gridView,final int index) {
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				String detailUrl = "";
				String detailImg = "";
				switch (index) {
				case 1:
					detailUrl = homeTvItems.get(position).detailUrl;
					detailImg = homeTvItems.get(position).imageUrl;
					break;
				case 2:
					detailUrl = homeDyItems.get(position).detailUrl;
					detailImg = homeDyItems.get(position).imageUrl;
					break;
				case 3:
					detailUrl = homeDsjItems.get(position).detailUrl;
					detailImg = homeDsjItems.get(position).imageUrl;
					break;
				case 4:
					detailUrl = homeZyItems.get(position).detailUrl;
					detailImg = homeZyItems.get(position).imageUrl;
					break;
				case 5:
					detailUrl = homeDmItems.get(position).detailUrl;
					// Taps on home_dm pass an empty image link instead of the poster's.
					detailImg = "";
					break;				
				default:
					break;
				}
				Intent intent = new Intent();
				intent.putExtra("url", detailUrl);
				intent.putExtra("img", detailImg);
				intent.setClass(getActivity(),BuBuQing_JianJie_FragmentActivity.class);
				startActivity(intent);
			}
		});
	}
	
	private void setupSwipeRefresh() {
		swipeRefresh = (SwipeRefreshLayout) contentView
				.findViewById(R.id.swipe_container);
		swipeRefresh.setColorSchemeResources(android.R.color.holo_blue_light,
				android.R.color.holo_red_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_green_light);
		
		// The spinner started by the swipe stays until the handler receives the new loader's first
		// message.
		swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh() {
				// 清空已有数据
				clearList(homeDyItems);
				clearList(homeDsjItems);
				clearList(homeZyItems);
				clearList(homeDmItems);
				clearList(homeTvItems);				

				// The new loader reaches the lists only through handler messages, and since they
				// were just emptied, fresh items are not appended after old ones.
				new Thread(new HomeLoader()).start();

			}
		});
	}
	
	private void clearList(List<?> list) {
		// removeAll with the list itself removes every element, leaving it empty.
		if (list.size() > 0) {
			list.removeAll(list);
		}
	}

	class HomeLoader implements Runnable {

		// Stops at the first section that cannot be cut out of the page
		@Override
		public void run() {
			String pageUrl = "http://m.bubulai.com/";
			String pageSource = CommonUtils.getHtml(pageUrl);
			// getHtml reports failure as "-1" and getBetween a missing marker as "", and each
			// failure posts arg1 0.
			if (pageSource.equals("-1")) {
				Message msg = new Message();
				msg.arg1 = 0;
				handler.sendMessage(msg);
				return;
			}
			// Sections are cut in a fixed order (featured, movies, TV series, variety, anime),
			// each posted before the next is cut, so after a failure the grids already posted keep
			// their items.
			String featuredSegment = CommonUtils.getBetween(pageSource, "最新推荐",
					"电视剧");
			if (featuredSegment.equals("")) {
				Message msg = new Message();
				msg.arg1 = 0;
				handler.sendMessage(msg);
				return;
			} else {
				parseItems(featuredSegment, 1);
			}
			String movieSegment = CommonUtils.getBetween(pageSource,
					"<h2>电影</h2>", "<h2>综艺</h2>");
			if (movieSegment.equals("")) {
				Message msg = new Message();
				msg.arg1 = 0;
				handler.sendMessage(msg);
				return;
			} else {
				parseItems(movieSegment, 2);
			}
			String tvSeriesSegment = CommonUtils.getBetween(pageSource,
					"<h2>电视剧</h2>", "<h2>电影</h2>");
			if (tvSeriesSegment.equals("")) {
				Message msg = new Message();
				msg.arg1 = 0;
				handler.sendMessage(msg);
				return;
			} else {
				parseItems(tvSeriesSegment, 3);
			}
			String varietySegment = CommonUtils.getBetween(pageSource,
					"<h2>综艺</h2>", "<h2>动漫</h2>");
			if (varietySegment.equals("")) {
				Message msg = new Message();
				msg.arg1 = 0;
				handler.sendMessage(msg);
				return;
			} else {
				parseItems(varietySegment, 4);
			}
			// The anime section is last, so a failure here only posts arg1 0 with nothing left to
			// skip.
			String animeSegment = CommonUtils.getBetween(pageSource,
					"<h2>动漫</h2>", "</ul>");
			if (animeSegment.equals("")) {
				Message msg = new Message();
				msg.arg1 = 0;
				handler.sendMessage(msg);
			} else {
				parseItems(animeSegment, 5);
			}
		}

		private void parseItems(String segment, int list) {
			// Each match yields four groups: href, img src, alt and the em text; each lazy
			// [\s\S]*? part crosses line breaks and stops at the first following closing quote or
			// </em>.
			String regex = "<a href=\"([\\s\\S]*?)\"><span><img src=\"([\\s\\S]*?)\" alt=\"([\\s\\S]*?)\"><em>([\\s\\S]*?)</em>";
			Matcher m = CommonUtils.getMatcher(segment, regex);
			while (m.find()) {
				VideoItem item = new VideoItem();
				// The href is appended to the same site root that pageUrl holds, so an href of
				// play/1.html becomes a full detail link.
				item.detailUrl = "http://m.bubulai.com/" + m.group(1);
				item.imageUrl = m.group(2);
				item.title = m.group(3);
				item.label = m.group(4);
				Message msg = new Message();
				msg.arg1 = list;
				msg.obj = item;
				handler.sendMessage(msg);

			}
		}

	}
	
	
	

}
