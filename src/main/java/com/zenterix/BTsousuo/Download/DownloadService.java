/*
 * Runs downloads in a started Android service. onStartCommand reads a DownloadInfo from the intent
 * and either creates a FileDownloader task for it or pauses the task for the same URL.
 * startDownload saves each file under the TxTvDownload folder, stores a fresh listener per URL in
 * downloadListeners, and attaches the DownloadInfo as tag 1 so the listener can find it. The
 * listener writes length, progress, speed and the Zt state into that DownloadInfo and broadcasts
 * it. On completion it also removes the URL's row through DownloadDate. A pause looks up the
 * listener that a start for the same URL stored.
 */
package com.zenterix.BTsousuo.Download;

import android.app.Service;
import android.content.Intent;
import android.os.Environment;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;

import com.zenterix.BTsousuo.Download.db.DownloadDate;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadLargeFileListener;
import com.liulishuo.filedownloader.FileDownloader;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class DownloadService extends Service {
	
	/**
	 * 每个下载地址对应的监听器
	 */
	private Map<String, FileDownloadLargeFileListener> downloadListeners = new HashMap<String, FileDownloadLargeFileListener>();
	
	/**
	 * 文件存储目录
	 */
	private String saveDir = Environment.getExternalStorageDirectory() + "/TxTvDownload/";
	
	private FileDownloadLargeFileListener broadcastListener = new FileDownloadLargeFileListener() {
		 
		@Override
		protected void warn(BaseDownloadTask task) {
			
		}
		
		@SuppressWarnings("deprecation")
		@Override
		protected void progress(BaseDownloadTask task, long soFarBytes, long totalBytes) {
			DownloadInfo di = (DownloadInfo) task.getTag(1);
			di.setLength(task.getLargeFileTotalBytes());
			di.setJd(task.getLargeFileSoFarBytes());
			di.setSpeed(task.getSpeed());
			di.setZt(1);
			Intent intent = new Intent();
			intent.setAction("TXAPP_ACTION_UPDATE1");
			intent.putExtra("updata", di);
			sendBroadcast(intent);
		}
		
		@Override
		protected void paused(BaseDownloadTask task, long soFarBytes, long totalBytes) {
		     DownloadInfo di = (DownloadInfo) task.getTag(1);
		     di.setLength(task.getLargeFileTotalBytes());
		     di.setJd(task.getLargeFileSoFarBytes());
		     di.setZt(2);
		     Intent intent = new Intent();
		  	 intent.setAction("TXAPP_ACTION_STOP");
		  	 intent.putExtra("stop", di);
		  	 sendBroadcast(intent);
		}
		
		@Override
		protected void completed(BaseDownloadTask task) {
			DownloadInfo di = (DownloadInfo) task.getTag(1);
			DownloadDate dd = new DownloadDate(DownloadService.this);
			dd.deleteDownload(di.getUrl());
			Intent intent = new Intent();
			intent.setAction("TXAPP_ACTION_FINISHED1");
			intent.putExtra("finished", di);
			sendBroadcast(intent);
		}
		
		@Override
		protected void pending(BaseDownloadTask task, long soFarBytes, long totalBytes) {
			
		}
		
		@Override
		protected void error(BaseDownloadTask task, Throwable e) {
			DownloadInfo di = (DownloadInfo) task.getTag(1);
			di.setLength(task.getLargeFileTotalBytes());
			di.setJd(task.getLargeFileSoFarBytes());
			di.setZt(3);
			Intent intent = new Intent();
			intent.setAction("TXAPP_ACTION_ERROR1");
			intent.putExtra("error", di);
			sendBroadcast(intent);
		}
	};

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Intents with no action, or with an action not listed here, do nothing and fall through
		// to the base return.
		if (intent != null && intent.getAction() != null) {
			if ("TXAPP_ACTION_START1".equals(intent.getAction())) {
				// The start actions expect a serializable DownloadInfo under the "fileinfo" extra.
				// DownloadDate.queryDownloads sends TXAPP_ACTION_START1 this way.
				startDownload((DownloadInfo)intent.getSerializableExtra("fileinfo"));
			}else if("TXAPP_ACTION_STOP1".equals(intent.getAction())){
				startDownload((DownloadInfo)intent.getSerializableExtra("fileinfo"));
			}else if ("TXAPP_ACTION_STOP".equals(intent.getAction())) {
				// The pause action carries its DownloadInfo under the extra key "sotp", not
				// "fileinfo". Only its URL is used, to find the stored listener.
				final DownloadInfo downloadInfo = (DownloadInfo)intent.getSerializableExtra("sotp");
				FileDownloader.getImpl().pause(downloadListeners.get(downloadInfo.getUrl()));
			}
		}
		// Returns the base class's default restart mode.
		return super.onStartCommand(intent, flags, startId);
	}

	@Nullable
	@Override
	public IBinder onBind(Intent intent) {
		// Returns null, so the service can only be started, not bound.
		return null;
	}

	void startDownload(DownloadInfo downloadInfo) {
		// Creates the TxTvDownload folder before the task is built, since the task writes into it.
		File file = new File(saveDir);
		if (!file.exists()) file.mkdir();
		// The listener is stored by URL before start, so a pause intent can find it as soon as the
		// task runs.
		FileDownloadLargeFileListener downloadListener = createTaskListener();
		downloadListeners.put(downloadInfo.getUrl(), downloadListener);
		// Example: the name "【HD】Movie/1" gives the path saveDir + "Movie1.tx". The cookie goes
		// out as the FTN5K cookie value and a fixed desktop User-Agent is set. The library retries
		// up to 3 times, and tag 1 carries the DownloadInfo that every listener callback reads
		// back.
		FileDownloader.getImpl().create(downloadInfo.getUrl())
				.setPath(saveDir + fileName(downloadInfo.getName()) + ".tx")
				.addHeader("Cookie", "FTN5K=" + downloadInfo.getCookie())
				.addHeader("User-Agent", "Mozilla/5.0 (Macintosh; Intel Mac OS X 10.10; rv:39.0) Gecko/20100101 Firefox/39.0")
				.setAutoRetryTimes(3)
				.setListener(downloadListener)
				.setTag(1, downloadInfo)
				.start();
	}

	/** The file name a download is saved under (the downloader writes "<it>.tx.temp" until it is done). */
	public static String fileName(String fileName) {
		// Slashes are dropped first so the name cannot add a subfolder to the path. Then each 【…】
		// span is removed, matched lazily, so "【a】x【b】y" gives "xy" rather than "y".
		fileName = fileName.replaceAll("/", "");
		return fileName.replaceAll("【[\\s\\S]*?】", "");
	}

	private FileDownloadLargeFileListener createTaskListener() {
		// Each call returns a new instance, so every URL in downloadListeners holds its own object. Zt
		// values set below are 1 with TXAPP_ACTION_UPDATE1, 2 with TXAPP_ACTION_STOP, 3 with
		// TXAPP_ACTION_ERROR1, and 0 with no broadcast.
		return new FileDownloadLargeFileListener() {
			@Override
			protected void warn(BaseDownloadTask task) {
				
			}
			
			@SuppressWarnings("deprecation")
			@Override
			protected void progress(BaseDownloadTask task, long soFarBytes, long totalBytes) {
				// task.getTag(1) is read as the DownloadInfo that startDownload passes with key 1. Keep
				// that key the same in both places.
				DownloadInfo di = (DownloadInfo) task.getTag(1);
				di.setLength(task.getLargeFileTotalBytes());
				di.setJd(task.getLargeFileSoFarBytes());
				di.setSpeed(task.getSpeed());
				// Zt 1 marks a running download. The whole DownloadInfo is sent under the extra
				// "updata".
				di.setZt(1);
				Intent intent = new Intent();
				intent.setAction("TXAPP_ACTION_UPDATE1");
				intent.putExtra("updata", di);
				sendBroadcast(intent);
			}
			
			@Override
			protected void paused(BaseDownloadTask task, long soFarBytes, long totalBytes) {
			     DownloadInfo di = (DownloadInfo) task.getTag(1);
			     di.setLength(task.getLargeFileTotalBytes());
			     di.setJd(task.getLargeFileSoFarBytes());
			     // Zt 2 marks a pause. The broadcast uses the action string TXAPP_ACTION_STOP, the
			     // same string onStartCommand treats as a pause request, with the extra "stop".
			     di.setZt(2);
			     Intent intent = new Intent();
			  	 intent.setAction("TXAPP_ACTION_STOP");
			  	 intent.putExtra("stop", di);
			  	 sendBroadcast(intent);
			}
			
			@Override
			protected void completed(BaseDownloadTask task) {
				DownloadInfo di = (DownloadInfo) task.getTag(1);
				// Once finished, the URL's row is deleted from the download table, so
				// queryDownloads no longer restarts it. The file itself stays.
				DownloadDate dd = new DownloadDate(DownloadService.this);
				dd.deleteDownload(di.getUrl());
				Intent intent = new Intent();
				intent.setAction("TXAPP_ACTION_FINISHED1");
				intent.putExtra("finished", di);
				sendBroadcast(intent);
			}
			
			@Override
			protected void pending(BaseDownloadTask task, long soFarBytes, long totalBytes) {
			     DownloadInfo di = (DownloadInfo) task.getTag(1);
				 di.setZt(0);
			}
			
			@Override
			protected void error(BaseDownloadTask task, Throwable e) {
				DownloadInfo di = (DownloadInfo) task.getTag(1);
				// Unlike progress and paused, error leaves length and progress as last set and
				// only changes Zt before broadcasting under "error".
				di.setZt(3);
				Intent intent = new Intent();
				intent.setAction("TXAPP_ACTION_ERROR1");
				intent.putExtra("error", di);
				sendBroadcast(intent);
			}
		};
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Only logs at error level. It neither pauses tasks nor clears downloadListeners.
		Log.e("fd", "onDestroy() executed");
	}

}
