/*
 * Thunder-link page of the detail screen. On its first view it copies the shared thunder links
 * into a five-column grid and empties that list. A tap copies the link to the clipboard and opens
 * it with ACTION_VIEW. If that fails, for example because no app accepts the link, the error is
 * caught and a toast is shown instead.
 */
package com.zenterix.BTsousuo.bubuqing;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.zenterix.BTsousuo.CommonUtils;
import com.zenterix.BTsousuo.R;

import java.util.ArrayList;
import java.util.List;

public class Bubuqing_xl extends Fragment
{
	private View rootView;
	private GridView gridView;
	private EpisodeAdapter adapter;
	private ArrayList<Episode> episodes = new ArrayList<Episode>();
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{

		// Built once and reused when the pager recreates the page, so the shared list is copied
		// and emptied only one time.
		if (rootView == null)
		{
			rootView = inflater.inflate(R.layout.yk_juji, container, false);
			gridView = (GridView) rootView.findViewById(R.id.yk_juji_gridview);
			gridView.setNumColumns(5);
			if(BuBuQing_JianJie_FragmentActivity.thunderLinks.size() > 0)
			{
				for (int i = 0; i < BuBuQing_JianJie_FragmentActivity.thunderLinks.size(); i++)
				{
					Episode e = new Episode();
					e.title = BuBuQing_JianJie_FragmentActivity.thunderLinks.get(i).title;
					e.url = BuBuQing_JianJie_FragmentActivity.thunderLinks.get(i).url;
					episodes.add(e);
				}
				clearList(BuBuQing_JianJie_FragmentActivity.thunderLinks);
				adapter = new EpisodeAdapter(this.getActivity(), episodes);
				gridView.setAdapter(adapter);
			}
			else
			{
				CommonUtils.showToast(getActivity(), "暂无迅雷下载地址 可到频道中在线观看");
			}
		}
		// Set on each call, whether the view is new or reused.
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				try
				{
					// The success toast is shown before copying and opening, so it still appears
					// when the open step fails.
					String url = episodes.get(position).url;
					CommonUtils.showToast(Bubuqing_xl.this.getActivity(), "复制迅雷地址成功");
					CommonUtils.copyText(Bubuqing_xl.this.getActivity(), url);
					Uri uri = Uri.parse(url);
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					startActivity(intent);					
				}
				catch(Exception e)
				{
					CommonUtils.showToast(Bubuqing_xl.this.getActivity(), "你还没有安装迅雷");
				}
			}
		});
		// Detached from its old container, because a view that still has a parent cannot be added
		// to another.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null)
		{
			parent.removeView(rootView);
		}
		return rootView;
	}
	//清空list
	private void clearList(List<?> list)
	{
		// removeAll with the list itself empties it; the size check skips lists that are already
		// empty.
		if (list.size() > 0)
		{
			list.removeAll(list);
		}		
	}
}
