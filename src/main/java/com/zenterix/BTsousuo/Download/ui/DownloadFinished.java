/*
 * Lists finished downloads: the files in the TxTvDownload folder that pass TxFileFilter, shown in
 * a ListView. A tap opens VedioView with the file's path, a long press asks before deleting the
 * file, and a pull to refresh rescans the folder. fileNames holds the scan result used to pick the
 * tapped file, while fileList backs the adapter. Every rescan refills both, so a row position
 * points to the same name in each.
 */
package com.zenterix.BTsousuo.Download.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.ListView;
import android.widget.TextView;

import com.zenterix.BTsousuo.CommonUtils;
import com.zenterix.BTsousuo.R;
import com.zenterix.BTsousuo.Download.TxFileFilter;
import com.zenterix.BTsousuo.play.VedioView;

import java.io.File;
import java.util.ArrayList;

/**
 * 已完成界面
 *
 */
public class DownloadFinished extends Fragment {

	private ListView listView;
    
	private View rootView;
    private ArrayList<String> fileList = new ArrayList<String>();
    private FileListAdapter adapter ;
    private String[] fileNames;
	private SwipeRefreshLayout refreshLayout;
	private String saveDir = Environment.getExternalStorageDirectory() + "/TxTvDownload/";
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		// The inflated view is kept in rootView and reused when the fragment's view is recreated,
		// so setup and the first scan happen once per fragment instance.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.downloading2, container, false);
			listView = (ListView) rootView.findViewById(R.id.downloading_listView);
			fileNames = scanFiles();
			for(int i = 0;i < fileNames.length;i++){
	    		fileList.add(fileNames[i]);
	    	}
			adapter = new FileListAdapter(getActivity(), fileList);
			listView.setAdapter(adapter);
			TextView directoryView = (TextView) rootView.findViewById(R.id.downloading2_tv);
			
			directoryView.setText("存储目录: " + saveDir);
			refreshLayout = (SwipeRefreshLayout)rootView.findViewById(R.id.swipe_container);
			refreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light,android.R.color.holo_orange_light, android.R.color.holo_green_light);
		}      
		// A reused rootView may still be attached to its old container. It is removed there
		// because a view that has a parent cannot be added again.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		
		// 点击播放
		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int pos,long id) {
				Intent intent = new Intent();
				intent.setClass(getActivity(), VedioView.class);
				// Example: for "Movie1.tx" the player gets the path saveDir + "Movie1.tx" inside a
				// one-item array, and the name "Movie1".
				intent.putExtra("进入网址", new String[] { saveDir + fileNames[pos] });
				intent.putExtra("name",fileNames[pos].replaceAll("\\.tx$", ""));
				startActivity(intent);
			}
		});
		
		//长按删除
		listView.setOnItemLongClickListener(new OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View arg1,final int position, long arg3) {
				AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
				builder.setTitle("删除操作");
				builder.setCancelable(false);
				builder.setMessage("你确定要删除吗?");
				// Delete sits on the negative button and cancel on the neutral one. With
				// setCancelable(false), only these buttons close the dialog.
				builder.setNegativeButton("删除", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialogInterface, int i) {
						if(fileNames != null){
							// Guards against a position beyond the last scan.
							if(fileNames.length > position){
								if(CommonUtils.deleteFile(saveDir + fileNames[position])){
									CommonUtils.showToast(getActivity(), "删除成功");
									fileNames = null;
									fileNames = scanFiles();
									// removeAll with the list itself empties it while keeping the
									// same object the adapter holds, so notifyDataSetChanged shows
									// the new names.
									fileList.removeAll(fileList);
									for(int j = 0;j < fileNames.length;j++){
							    		fileList.add(fileNames[j]);
							    	}
									adapter.notifyDataSetChanged();
								}else{
									CommonUtils.showToast(getActivity(), "删除失败");
								}     
							}else{
								CommonUtils.showToast(getActivity(), "删除失败");
							}
						}else{
							CommonUtils.showToast(getActivity(), "删除失败");
						}
						
					}
				});
				builder.setNeutralButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialogInterface, int i) {	
					}
				});
				builder.show();
				return true;
			}
		});
		
		// 刷新界面
		refreshLayout.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh() {
				fileNames = null;
				fileNames = scanFiles();
				fileList.removeAll(fileList);
				for(int i = 0;i < fileNames.length;i++){
		    		fileList.add(fileNames[i]);
		    	}
				adapter.notifyDataSetChanged();
				// Stops the spinner, since the rescan above has already finished on the main
				// thread.
				refreshLayout.setRefreshing(false);
			}
		});
		return rootView;
	}

	private String[] scanFiles(){
    	// Builds the folder path itself instead of reading saveDir, with the same value. mkdirs
    	// also creates missing parent folders.
    	File file = new File(Environment.getExternalStorageDirectory() + "/TxTvDownload/");
    	if (!file.exists()) {
			file.mkdirs();
		}
		String[] lists = file.list(new TxFileFilter());		
		// 目录不可读时 list() 返回 null
		return lists != null ? lists : new String[0];
    }

}
