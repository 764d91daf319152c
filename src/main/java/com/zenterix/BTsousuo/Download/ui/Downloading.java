/*
 * Shows unfinished downloads in a list and passes the user's taps to DownloadService as intents.
 * The list is loaded once from the DownloadDate database in reverse order. After that, the
 * broadcast receiver keeps it in step with the service by matching entries on URL. A tap sends a
 * stop request and, for states 2 and 3, a second request carrying the item; a long press deletes
 * the item's temp file, database row and list entry after confirmation. The adapter, both
 * listeners and the receiver all share downloadList, so each change is followed by
 * notifyDataSetChanged.
 */
package com.zenterix.BTsousuo.Download.ui;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zenterix.BTsousuo.CommonUtils;
import com.zenterix.BTsousuo.Download.DownloadInfo;
import com.zenterix.BTsousuo.Download.DownloadService;
import com.zenterix.BTsousuo.Download.db.DownloadDate;
import com.zenterix.BTsousuo.R;
import com.liulishuo.filedownloader.FileDownloader;

import java.util.ArrayList;

public class Downloading extends Fragment{
	private View rootView;
	private ListView listView;
	private DownloadAdapter adapter;
	/**
	 * Backs the adapter directly, so every change to it below must be followed by
	 * adapter.notifyDataSetChanged() for the ListView to redraw.
	 */
	private ArrayList<DownloadInfo> downloadList=new ArrayList<DownloadInfo>();
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view and the list are built only on the first call; later calls reuse the cached
		// rootView and its data.
		if (rootView == null) {
			
			// Pauses every task the FileDownloader library is running before the stored list is
			// read.
			FileDownloader.getImpl().pauseAll();
			rootView = inflater.inflate(R.layout.downloading, container,
					false);
			listView = (ListView) rootView.findViewById(R.id.downloading_listView);
			
			DownloadDate downLoadDate = new DownloadDate(getActivity());//数据库
			ArrayList<DownloadInfo> dlist= downLoadDate
					.queryDownloads(getActivity());
			// 将下载列表反排序
			for (int i =dlist.size() - 1; i >= 0; i--) {
				// Only url, name, cookie, jd and length are passed to the new DownloadInfo; zt and
				// speed are not copied from the stored record.
				DownloadInfo dd=new DownloadInfo(dlist.get(i).getUrl(),dlist.get(i).getName(),dlist.get(i).getCookie(),dlist.get(i).getJd(),dlist.get(i).getLength()); 
				downloadList.add(dd);
			}
			 adapter= new DownloadAdapter(getActivity(), downloadList);
			listView.setAdapter(adapter);
		}
		// A cached rootView may still be attached to the previous container, and Android refuses
		// to add a view that already has a parent, so it is detached first.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		IntentFilter filter = new IntentFilter();     
		filter.addAction("TXAPP_ACTION_UPDATE1");
	    filter.addAction("TXAPP_ACTION_FINISHED1");
	    filter.addAction("TXAPP_ACTION_ERROR1");
	    filter.addAction("TXAPP_ACTION_STOP");
	    // Registered on each onCreateView call and unregistered in onDestroy.
	    getActivity().registerReceiver(downloadReceiver, filter);	
	   
	    
	    
	    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				//首先尝试启动服务来暂停下载任务
				Intent i =new Intent(getActivity(), DownloadService.class);
				i.setAction("TXAPP_ACTION_STOP");
				i.putExtra("sotp", downloadList.get(position));
				getActivity().startService(i);
				// Any zt other than 2 or 3 sends nothing beyond the stop request above.
				switch(downloadList.get(position).getZt()){
				case 2:{
					Intent intent1 = new Intent(getActivity(), DownloadService.class);
					intent1.setAction("TXAPP_ACTION_STOP1");
					intent1.putExtra("fileinfo", downloadList.get(position));
					getActivity().startService(intent1);
					
					break;
				}
				case 3:
				{	
					// 统计状态为1的任务数
					int cishu=0;
					// Example: if three entries have zt 1, cishu is 3, so the tapped entry is set
					// to zt 0 and the toast shows before it is sent; with two, it goes out still
					// at zt 3.
					for(int j=0;j<downloadList.size();j++){
						if(downloadList.get(j).getZt()==1){
							cishu++;
						}
					}
					if(cishu>=3){//放入队列: the downloader runs three at a time and starts it when one ends
						downloadList.get(position).setZt(0);
						CommonUtils.showToast(getActivity(), "排队中");
					}
					Intent intent1 = new Intent(getActivity(), DownloadService.class);
					intent1.setAction("TXAPP_ACTION_STOP1");
					intent1.putExtra("fileinfo", downloadList.get(position));
					getActivity().startService(intent1);
					
					break;}
				
				
			}
			}
   	   });
	    
	    listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					final int position, long id) {
				// Captured as final so the dialog callback removes this object rather than
				// whatever sits at position when the button is pressed.
				final DownloadInfo item = downloadList.get(position);

				AlertDialog.Builder dialog= new AlertDialog.Builder(getActivity());
				dialog.setTitle("删除操作");
				dialog.setCancelable(false);
				dialog.setMessage("你确定要删除吗?");
				// The delete action sits on the negative button; it stops the task, then removes
				// the temp file, the database row by URL and the list entry, in that order.
				dialog.setNegativeButton("删除", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						//先暂停
						//还要把文件删除掉
						Intent i =new Intent(getActivity(), DownloadService.class);
						i.setAction("TXAPP_ACTION_STOP");
						i.putExtra("sotp", item);
						getActivity().startService(i);
						//删除本地临时文件
						if(CommonUtils.deleteFile(Environment.getExternalStorageDirectory() + "/TxTvDownload/"+DownloadService.fileName(item.getName())+".tx.temp")==true){
							CommonUtils.showToast(getActivity(), "缓存文件删除成功");
						}else{
							CommonUtils.showToast(getActivity(), "缓存文件删除失败,请到存储目录手动删除");}
						//从数据库删除
						DownloadDate dao=new DownloadDate(getActivity());
						dao.deleteDownload(item.getUrl());
						
						downloadList.remove(item);
						adapter.notifyDataSetChanged();
					}
				});
				dialog.setNeutralButton("取消", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						
					}
				});
				dialog.show();
				// Returning true consumes the long press, so no item click follows it.
				return true;
			}
		});
		
		return rootView;

	}

	/**
	 * Every branch looks for the first entry whose URL equals the broadcast item's; finish removes
	 * that entry and the others copy fields into it, and with no match the list is left as it was
	 * but still redrawn.
	 */
	BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if ("TXAPP_ACTION_UPDATE1".equals(intent.getAction())) {
			DownloadInfo info= (DownloadInfo) intent
						.getSerializableExtra("updata");
			
				for(int i=0;i<downloadList.size();i++){
					if(downloadList.get(i).getUrl().equals(info.getUrl())){
						downloadList.get(i).setJd(info.getJd());
						downloadList.get(i).setLength(info.getLength());
						// Only the update broadcast carries speed; the stop and error branches
						// leave the last speed shown.
						downloadList.get(i).setSpeed(info.getSpeed());
						downloadList.get(i).setZt(info.getZt());                              
						break;
					}
				}
					adapter.notifyDataSetChanged();
					}
			
			if ("TXAPP_ACTION_FINISHED1".equals(intent.getAction())) {
				DownloadInfo info=(DownloadInfo) intent.getSerializableExtra("finished");
				CommonUtils.showToast(getActivity(),info.getName()+"下载完成");
				
				int lneth=downloadList.size();
				for (int i = 0; i < lneth; i++) {
					if (downloadList.get(i).getUrl().equals(info.getUrl())) {
						// The loop breaks right after the removal, so the stale size lneth is
						// never used to index past the end.
						downloadList.remove(i);// 移除下载完成的
						
						break;
					}
				}
				adapter.notifyDataSetChanged();
			}
			
			if ("TXAPP_ACTION_STOP".equals(intent.getAction())) {
				DownloadInfo info=(DownloadInfo) intent.getSerializableExtra("stop");
				for (int i = 0; i < downloadList.size(); i++) {
					if (downloadList.get(i).getUrl().equals(info.getUrl())) {
						downloadList.get(i).setJd(info.getJd());
						downloadList.get(i).setLength(info.getLength());
						downloadList.get(i).setZt(info.getZt());
						
						break;
					}
				}
				adapter.notifyDataSetChanged();
			}
			
			if ("TXAPP_ACTION_ERROR1".equals(intent.getAction())) {
				
				DownloadInfo info=(DownloadInfo) intent.getSerializableExtra("error");
				int lneth=downloadList.size();
				for (int i = 0; i < lneth; i++) {
					if (downloadList.get(i).getUrl().equals(info.getUrl())) {
						downloadList.get(i).setJd(info.getJd());
						downloadList.get(i).setLength(info.getLength());
						
						downloadList.get(i).setZt(info.getZt());
						
						break;
					}
				}
				adapter.notifyDataSetChanged();
			}
			
			
		}
	};

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the registerReceiver call in onCreateView.
		getActivity().unregisterReceiver(downloadReceiver);
		
	}


	

}
