/*
 * Cloud-drive page of the detail screen. On its first view it copies the shared episode links into
 * a five-column grid. Tapping an episode starts LinkLoader, which fetches the desktop form of that
 * episode's page and picks out link and password pairs. The main-thread handler then stores them
 * and opens a dialog listing them. Tapping a dialog row copies its password to the clipboard and
 * opens its link with ACTION_VIEW.
 */
package com.zenterix.BTsousuo.bubuqing;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.ClipboardManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;

import com.zenterix.BTsousuo.CommonUtils;
import com.zenterix.BTsousuo.R;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;

public class BuBuQing_JuJi extends Fragment
{

	/**
	 * Created with the fragment on the main thread. Code 0 gives a failure toast, and code 1
	 * brings the loader's list and opens the dialog.
	 */
	@SuppressLint("HandlerLeak")
	public Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			// Links that come after the screen is left have nowhere to show.
			if (getActivity() == null)
			{
				return;
			}
			loadingView.setVisibility(View.GONE);
			switch (msg.arg1)
			{
				case 0:
					//加载失败
					CommonUtils.showToast(getActivity(), "网盘地址加载失败");
				break;
				case 1:
					//网盘地址
					cloudLinks = (ArrayList<CloudLink>) msg.obj;
					showCloudDialog();
				break;
			}
		}
	};

	private ArrayList<CloudLink> cloudLinks = new ArrayList<CloudLink>();
	private Dialog dialog;
	private View rootView;
	private View loadingView;
	private GridView gridView;
	private EpisodeAdapter adapter;
	/**
	 * This fragment's own copy of the links; grid positions index into it, and they stay valid
	 * after the shared list is emptied.
	 */
	private ArrayList<Episode> episodes = new ArrayList<Episode>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// The view is built once and reused when the pager asks again, so the shared list is read
		// and emptied only one time.
		if (rootView == null)
		{
			rootView = inflater.inflate(R.layout.yk_juji, container, false);
			loadingView = rootView.findViewById(R.id.waiting);
			gridView = (GridView) rootView.findViewById(R.id.yk_juji_gridview);
			gridView.setNumColumns(5);
			if (BuBuQing_JianJie_FragmentActivity.episodeLinks.size() > 0)
			{
				for (int i = 0; i < BuBuQing_JianJie_FragmentActivity.episodeLinks.size(); i++)
				{
					Episode e = new Episode();
					e.title = BuBuQing_JianJie_FragmentActivity.episodeLinks.get(i).title;
					e.url = BuBuQing_JianJie_FragmentActivity.episodeLinks.get(i).url;
					episodes.add(e);
				}
				clearList(BuBuQing_JianJie_FragmentActivity.episodeLinks);
				adapter = new EpisodeAdapter(this.getActivity(), episodes);
				gridView.setAdapter(adapter);
			}
			else
			{
				CommonUtils.showToast(getActivity(), "暂无网盘资源 请选择迅雷下载");
			}
		}
		// Set on every call, whether the view was just built or reused; each time it replaces the
		// listener set before.
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				loadingView.setVisibility(View.VISIBLE);
				// The links of the episode before are dropped; each LinkLoader hands back a list of its own.
				clearList(cloudLinks);
				// The desktop page is fetched, so the mobile host prefix is swapped for the www
				// one; the rest of the path stays the same.
				String detailUrl = episodes.get(position).url.replaceAll("http://m.bubulai.com/", "http://www.bubulai.com/");
				new Thread(new LinkLoader(detailUrl)).start();
			}
		});
		// A reused view may still belong to its old container, and adding a view that has a parent
		// throws, so it is detached first.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null)
		{
			parent.removeView(rootView);
		}
		return rootView;
	}
	
	class CloudLink
	{
		String url;
		String password;		
	}
	
	/**
	 * Any exception, from the fetch or from parsing, is reported as code 0 so the spinner still
	 * goes away.
	 */
	class LinkLoader implements Runnable
	{
		private String detailUrl;
		public LinkLoader(String detailUrl)
		{
			super();
			this.detailUrl = detailUrl;
		}
		@Override
		public void run()
		{
			try
			{
				String html = CommonUtils.getHtml(detailUrl);
				if (html.equals("-1"))
				{
					Message msg = new Message();
					msg.arg1 = 0;
					handler.sendMessage(msg);
				}
				else
				{
					// Group 1 is the href of the link, and group 2 is the text after the password
					// label up to the end of its list item; both matches are lazy.
					Matcher matcher = CommonUtils.getMatcher(html, "链接：<a target=\"_blank\" rel=\"nofollow\" href=\"([\\s\\S]*?)\">[\\s\\S]*?密码：([\\s\\S]*?)</li>");	
					ArrayList<CloudLink> links = new ArrayList<CloudLink>();
					while (matcher.find())
					{
						CloudLink link = new CloudLink();
						link.url = matcher.group(1);
						link.password = matcher.group(2);
						links.add(link);
					}		
					Message msg = new Message();
					msg.arg1 = 1;
					// The list may be empty, and the dialog then opens with no rows.
					msg.obj = links;
					handler.sendMessage(msg);
				}
			}
			catch (Exception e)
			{
				Message msg = new Message();
				msg.arg1 = 0;
				handler.sendMessage(msg);
			}
		}
	}
	
	/**
	 * A new dialog is made on each result, and earlier dialogs are not closed. Its rows are bound
	 * to cloudLinks as it stands at this moment.
	 */
	private void showCloudDialog()
	{
		LayoutInflater inflater = this.getActivity().getLayoutInflater();
		dialog = new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		View conView = inflater.inflate(R.layout.bubuqing_yunpang_dialog, null);
		ListView listView = (ListView) conView.findViewById(R.id.bubuqing_yunpang_dialog_listview);
		CloudLinkAdapter adapter = new CloudLinkAdapter(getActivity(), cloudLinks);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
				// Only the password goes to the clipboard, so it can be pasted on the page the
				// link opens.
				clipboard.setText(cloudLinks.get(position).password);
				CommonUtils.showToast(getActivity(), "密码已复制到你的手机上了");
				Uri uri = Uri.parse(cloudLinks.get(position).url);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(intent);
			}
		});
		dialog.setContentView(conView);
		dialog.show();	
	}
	
	//清空list
	private void clearList(List<?> list)
	{
		// removeAll with the list itself removes every element, so the list ends up empty; an
		// empty list is left as it is.
		if (list.size() > 0)
		{
			list.removeAll(list);
		}		
	}
}
