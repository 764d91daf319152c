/*
 * Builds the home screen: a banner carousel and three two-column grids of video entries, filled
 * from a background fetch of an encrypted JSON document. DataFetchTask runs off the main thread.
 * It decrypts and parses the response, then posts each entry, an update notice or a failure as a
 * Message whose arg1 selects the branch in handler. Clicks route entries to detail screens by
 * their type, passing some values through static fields. The update dialog can start downloadApk,
 * which streams an APK to external storage, reports progress through the same handler and hands
 * the file to the installer.
 */
package com.zenterix.BTsousuo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import androidx.core.content.FileProvider;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.api.ApiService;
import com.android.volley.toolbox.ImageLoader;
import com.bumptech.glide.Glide;
import com.zenterix.BTsousuo.crypto.CipherUtils;
import com.zenterix.BTsousuo.bean.UpdateInfo;
import com.zenterix.BTsousuo.longin.kthy2;
import com.zenterix.BTsousuo.mFinal.AppConfig;
import com.zenterix.BTsousuo.yk.JuJi;
import com.zenterix.BTsousuo.yk.Yk_JianJie;
import com.zenterix.BTsousuo.yk.Yk_ZongYi;
import com.zenterix.BTsousuo.yunbo.Youbo_FragmentActivity;
import com.zenterix.BTsousuo.yunbo.Yun_JianJie;
import com.model.BannerModel;
import com.snail.application.AppManager;
import com.snail.application.VolleyApplication;
import com.snail.data.DataInitializer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.DecimalFormat;
import java.util.List;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements BGABanner.Adapter so the banner calls fillBannerItem for each page; loadBanner
 * registers this activity as that adapter once banner data arrives.
 */
@SuppressLint("InlinedApi")
public class HomePage extends Activity implements BGABanner.Adapter {
	private GridView dyGrid, dsjGrid, zyGrid;
	private TextView dyTextView, dsjTextView, zyTextView;
	/**
	 * Backing lists for the three grids, in arrival order; handler appends to them for arg1 codes
	 * 1, 2 and 3, and the refresh listener empties them, both on the main thread.
	 */
	private Vector<VideoItem> dyList = new Vector<VideoItem>();
	private Vector<VideoItem> dsjList = new Vector<VideoItem>();
	private Vector<VideoItem> zyList = new Vector<VideoItem>();
	private ItemAdapter dyAdapter, dsjAdapter, zyAdapter;
	private SwipeRefreshLayout refreshLayout;
	private ImageLoader imageLoader;
	private BGABanner bannerView;
	private BannerModel bannerModel;
	private ApiService apiService;
	private String versionName;
	private LinearLayout homepageLayout;
	
	/**
	 * Time of the last back press that showed the exit hint; it starts at 0, so the first press
	 * never exits.
	 */
	private long lastBackPressTime;
	private View loadingView;
	
	private TextView progressText;
	private ProgressBar progressBar;
	private Dialog loginDialog,downloadDialog,updateDialog;
	private UpdateInfo updateInfo;
	/**
	 * Total APK size in bytes from getContentLength, written by the download thread and read by
	 * handler for the bar maximum and percentage; it is -1 when the server sends no length.
	 */
	private int maxProgress;
	/**
	 * arg1 codes for download messages, kept apart from the 0 to 4 codes that DataFetchTask uses.
	 */
	private final int MSG_SET_MAX = 88,MSG_PROGRESS = 99,MSG_INSTALL = 66;
	/**
	 * Formats the percentage with exactly two decimals and no required integer digit, so 50 prints
	 * as 50.00 and 0.5 as .50.
	 */
	private DecimalFormat percentFormat = new DecimalFormat("###.00");
	 /**
	  * Maps the clicked page to bannerModel.id at the same position, so the id list must line up
	  * with the image list passed to setData.
	  */
	 BGABanner.OnItemClickListener bannerClickListener = new BGABanner.OnItemClickListener() {

			@Override
			public void onBannerItemClick(BGABanner banner, View itemView, Object model, int position) {
				// The id travels in a static field, not in the intent, and each click overwrites
				// it.
				Yun_JianJie.bt_id = bannerModel.id.get(position);
				Intent intent = new Intent();
				// That one id sends the user to kthy2 instead of the detail screen.
				if ("888888".equals(Yun_JianJie.bt_id)) {
					intent.setClass(HomePage.this, kthy2.class);
				} else {
					intent.setClass(HomePage.this, Yun_JianJie.class);
				}

				startActivity(intent);
			}
		};
	@SuppressLint("HandlerLeak")
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			loadingView.setVisibility(View.GONE);
			refreshLayout.setRefreshing(false);
			VideoItem item = null;
			switch (msg.arg1) {
			case 1:
				item = (VideoItem) msg.obj;
				dyList.add(item);
				dyAdapter.notifyDataSetChanged();
				break;
			case 2:
				item = (VideoItem) msg.obj;
				dsjList.add(item);
				dsjAdapter.notifyDataSetChanged();
				break;
			case 3:
				item = (VideoItem) msg.obj;
				zyList.add(item);
				zyAdapter.notifyDataSetChanged();
				break;
			// Code 0 means the fetch failed or its JSON could not be parsed; a new dialog is built
			// each time, and loginDialog keeps only the newest.
			case 0:
				showLoginDialog();
				CommonUtils.showToast(HomePage.this, "获取数据失败,下拉刷新下");
				break;
			case MSG_INSTALL:
				installApk((String)msg.obj);
				break;
			case MSG_SET_MAX:
				progressBar.setMax(maxProgress);
				break;
			case MSG_PROGRESS:
				// len is the file size on disk after the latest chunk; for example 512000 of a
				// maxProgress of 1024000 shows 50.00%.
				final int len = (Integer)msg.obj;
				progressBar.setProgress(len);
				progressText.setText("已下载 "+percentFormat.format((float)len/(float)maxProgress*100)+"% 请耐心等待");
				break;
			// Sent only when the server's version differs from this app's; the info is also kept
			// in updateInfo.
			case 4:
				updateInfo = (UpdateInfo) msg.obj;
				showUpdateDialog(updateInfo.content, updateInfo.url);
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.homepage);
		// Only getPackageInfo's NameNotFoundException is caught; if it were thrown, every setup
		// step after it in this block would be skipped.
		try {
			// Registered with AppManager, whose exitApp is called from onKeyDown on a double back
			// press.
			AppManager.getInstance().addActivity(this);
			apiService = VolleyApplication.getInstance().getApiService();
			loadingView = findViewById(R.id.waiting);
			homepageLayout = (LinearLayout)findViewById(R.id.homepage_sp);
			versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
			refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
			refreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light,
					android.R.color.holo_orange_light, android.R.color.holo_green_light);
			imageLoader = DataInitializer.getImageLoader();
			bannerView = (BGABanner) findViewById(R.id.banner_main_cube);
			loadBanner(bannerView, 6);
			bannerView.setOnItemClickListener(bannerClickListener);
			dyTextView = (TextView) findViewById(R.id.dy_tv);
			dsjTextView = (TextView) findViewById(R.id.ds_tv);
			zyTextView = (TextView) findViewById(R.id.zy_tv);

			dyGrid = (GridView) findViewById(R.id.home_dy);
			dyGrid.setNumColumns(2);
			dsjGrid = (GridView) findViewById(R.id.home_dsj);
			dsjGrid.setNumColumns(2);
			zyGrid = (GridView) findViewById(R.id.home_zy);
			zyGrid.setNumColumns(2);
			// Adapters get the Vectors that handler later fills; handler calls
			// notifyDataSetChanged after each append.
			dyAdapter = new ItemAdapter(this, dyList, imageLoader);
			dsjAdapter = new ItemAdapter(this, dsjList, imageLoader);
			zyAdapter = new ItemAdapter(this, zyList, imageLoader);
			dyGrid.setAdapter(dyAdapter);
			dsjGrid.setAdapter(dsjAdapter);
			zyGrid.setAdapter(zyAdapter);
			// Started only after versionName and the adapters exist, because the thread reads
			// versionName and its messages make handler notify the adapters.
			new Thread(new DataFetchTask()).start();
			
			refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
				
				@Override
				public void onRefresh() {
					// Clears before refetching so the grids show only the new response; without it
					// each entry would appear again.
					if(dyList!=null && dsjList!=null && zyList!=null && bannerView!=null){
					
					clearList(dyList);
					clearList(dsjList);
					clearList(zyList);
					dyAdapter.notifyDataSetChanged();
					dsjAdapter.notifyDataSetChanged();
					zyAdapter.notifyDataSetChanged();
					loadBanner(bannerView, 6);
					new Thread(new DataFetchTask()).start();
					}
				}
			});
			
			dyGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// type picks the target: 1 opens Yun_JianJie with the url as bt_id, 2 opens
					// Yk_JianJie with image, url and actor extras, and 3 opens iqy with the url;
					// any other type leaves the intent without a target class.
					int type = dyList.get(position).type;
					Intent intent = new Intent();
					switch (type) {
					case 1:
						intent.setClass(HomePage.this, Yun_JianJie.class);
						Yun_JianJie.bt_id = dyList.get(position).url;
						break;
					case 2:
						// sourceType differs per grid: 1 here, 2 for dsjGrid and 3 for zyGrid, so
						// the value records which grid was clicked.
						AppConfig.sourceType = 1;
						intent.setClass(HomePage.this, Yk_JianJie.class);
						intent.putExtra("imgUrl", dyList.get(position).imageUrl);
						JuJi.videoName = dyList.get(position).name;
						// The url is kept in AppConfig.currentUrl as well as in the intent extra.
						AppConfig.currentUrl = dyList.get(position).url;
						intent.putExtra("url", AppConfig.currentUrl);
						intent.putExtra("zhujiao", dyList.get(position).actor);
						break;
					case 3:
						intent.setClass(HomePage.this, iqy.class);
						intent.putExtra("url", dyList.get(position).url);
						break;
					default:
						break;
					}
					startActivity(intent);
				}
			});

			dsjGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// Same routing as the dyGrid listener, with sourceType 2 for type 2.
					int type = dsjList.get(position).type;
					Intent intent = new Intent();
					switch (type) {
					case 1:
						intent.setClass(HomePage.this, Yun_JianJie.class);
						Yun_JianJie.bt_id = dsjList.get(position).url;
						break;
					case 2:
						AppConfig.sourceType = 2;
						intent.setClass(HomePage.this, Yk_JianJie.class);
						intent.putExtra("imgUrl", dsjList.get(position).imageUrl);
						JuJi.videoName = dsjList.get(position).name;
						AppConfig.currentUrl = dsjList.get(position).url;
						intent.putExtra("url", AppConfig.currentUrl);
						intent.putExtra("zhujiao", dsjList.get(position).actor);
						break;
					case 3:
						intent.setClass(HomePage.this, iqy.class);
						intent.putExtra("url", dsjList.get(position).url);
						break;
					default:
						break;
					}
					startActivity(intent);
				}
			});

			zyGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// Same routing again, with sourceType 3 for type 2.
					int type = zyList.get(position).type;
					Intent intent = new Intent();
					switch (type) {
					case 1:
						intent.setClass(HomePage.this, Yun_JianJie.class);
						Yun_JianJie.bt_id = zyList.get(position).url;
						break;
					case 2:
						AppConfig.sourceType = 3;
						intent.setClass(HomePage.this, Yk_JianJie.class);
						intent.putExtra("imgUrl", zyList.get(position).imageUrl);
						JuJi.videoName = zyList.get(position).name;
						AppConfig.currentUrl = zyList.get(position).url;
						intent.putExtra("url", AppConfig.currentUrl);
						intent.putExtra("zhujiao", zyList.get(position).actor);
						break;
					case 3:
						intent.setClass(HomePage.this, iqy.class);
						intent.putExtra("url", zyList.get(position).url);
						break;
					default:
						break;
					}
					startActivity(intent);
				}
			});

			// The first two section titles open the same screen with no extras.
			dyTextView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setClass(HomePage.this, Youbo_FragmentActivity.class);
					startActivity(intent);

				}
			});

			dsjTextView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setClass(HomePage.this, Youbo_FragmentActivity.class);
					startActivity(intent);
				}
			});

			zyTextView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					// The variety title passes a display name and a fixed list URL to Yk_ZongYi.
					intent.putExtra("name", "综艺");
					intent.putExtra("url", "http://list.youku.com/category/show/c_85_s_1_d_1.html");
					intent.setClass(HomePage.this, Yk_ZongYi.class);
					startActivity(intent);

				}
			});

		} catch (PackageManager.NameNotFoundException e1) {
			e1.printStackTrace();
		}
	}
	
	/**
	 * Empties the list in place by removing every element it contains; the size check skips the
	 * call for an already empty list.
	 */
	private void clearList(List<?> list){
		if(list.size()>0){
			list.removeAll(list);
		}
	}
	private void loadBanner(final BGABanner banner, int type) {
		// Retrofit on Android delivers these callbacks on the main thread, so setting the banner's
		// adapter and data here is allowed.
		apiService.getBanner(type).enqueue(new Callback<BannerModel>() {
			@Override
			public void onResponse(Call<BannerModel> call, Response<BannerModel> response) {
				// Stored in the field the click listener indexes; a null body reuses onFailure
				// with a null Throwable only to show the toast.
				bannerModel = response.body();
				if (bannerModel == null) { onFailure(call, null); return; }
				banner.setAdapter(HomePage.this);
				// imgs become the models passed to fillBannerItem, and tips become the captions.
				banner.setData(bannerModel.imgs, bannerModel.tips);
			}

			@Override
			public void onFailure(Call<BannerModel> call, Throwable t) {
				Toast.makeText(VolleyApplication.getInstance(), "网络数据加载失败", Toast.LENGTH_SHORT).show();
			}
		});
	}

	@Override
	public void fillBannerItem(BGABanner banner, View itemView, Object model, int position) {
		// model is one element of bannerModel.imgs; the holder drawable shows while loading and on
		// error.
		Glide.with(this).load(model).placeholder(R.drawable.holder).error(R.drawable.holder).into((ImageView) itemView);
	}
	
	/**
	 * Checks storage, then streams url to a fixed file in the external storage root on a new
	 * thread; each download overwrites that file, and all UI changes go through handler or
	 * runOnUiThread.
	 */
	private void downloadApk(final String url){
	if(!isSdCardMounted()){
		CommonUtils.showToast(this, "SD卡不可用");
		return;
	}
	
	final String path = getSdCardPath()+File.separator+"103505813.apk";
	
	new Thread(){
		// Held as thread fields so the finally block can close whichever was opened.
		private InputStream is;
		private FileOutputStream fos;
		@Override
		public void run() {
			try {
				URL u = new URL(url);
				HttpURLConnection conn = (HttpURLConnection) u.openConnection();
				conn.setRequestMethod("GET");
				conn.setConnectTimeout(30000);
				// Asking for the identity encoding keeps the body uncompressed, so the bytes
				// written can match Content-Length and the final size check can pass.
				conn.setRequestProperty("Accept-Encoding", "identity");
				if(conn.getResponseCode()==200){
				   is = conn.getInputStream();
				   File file = new File(path);
				   fos = new FileOutputStream(file);
				   
				   maxProgress = conn.getContentLength();
				   //发送消息 告诉主线程 设置最大值
				   Integer.parseInt( conn.getHeaderField("Content-Length"));
				   Message msg = Message.obtain();
				   msg.arg1=MSG_SET_MAX;
				   handler.sendMessage(msg);
				   int len = 0;
				   // One message per 1 KB chunk, so a 10 MB file posts about 10,240 progress
				   // messages.
				   byte[] buffer = new byte[1024];
				    while((len = is.read(buffer))!=-1){
				    	fos.write(buffer,0,len);
				    	//发送消息给 主线程 告诉主线程 更新进度条
				    	int length = (int)file.length();
				    	Message msg1 = Message.obtain();
				    	msg1.arg1=MSG_PROGRESS;
				    	msg1.obj = length;
						handler.sendMessage(msg1);
				    }
				     // Installs only when the file size equals Content-Length exactly, and the
				     // return skips the failure notice below; a short read or an unknown length of
				     // -1 falls through to it.
				     if(file.length()==maxProgress){
				    	 Message msgInstall = Message.obtain();
				    	 msgInstall.arg1=MSG_INSTALL;
				    	 msgInstall.obj = path;
				    	 handler.sendMessage(msgInstall);
				    	 return;
				     }
				    
					
				}else{
				  // A non-200 code shows this toast and then also reaches the failure notice after
				  // the finally block.
				  runOnUiThread(() -> Toast.makeText(HomePage.this, "访问服务器失败", Toast.LENGTH_SHORT).show());
				}
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException | NumberFormatException e) {
				e.printStackTrace();
			}finally{
				try {
					if(is!=null)
					is.close();
					if(fos!=null)
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			// Reached on every path except a completed install, including exceptions, which are
			// only printed.
			runOnUiThread(() -> {
				downloadDialog.dismiss();
				Toast.makeText(HomePage.this, "下载失败", Toast.LENGTH_SHORT).show();
			});
		}
		
	}.start();
	}
	
	/** 
	 * 判断sdcard是否被挂载 
	 */  
	private boolean isSdCardMounted(){
	// True only for MEDIA_MOUNTED; read-only media counts as unavailable.
	return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}

	private String getSdCardPath(){  
	    return Environment.getExternalStorageDirectory().getAbsolutePath();  
	}
	/**
	 * 安装apk
	 * @param path
	 */
		private void installApk(String path) {
			// Wraps the file in a content URI from FileProvider under this authority, which must
			// match a provider declared for the app, and grants the installer read access to it.
			Intent intent = new Intent(Intent.ACTION_VIEW);
			 intent.setDataAndType(FileProvider.getUriForFile(this, "com.zenterix.BTsousuo.files", new File(path)), "application/vnd.android.package-archive");
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			startActivity(intent);
		}
	/**
	 *  显示下载进度窗体并开始下载
	 */
	@SuppressLint("InflateParams")
	private void showDownloadDialog(String url){
			// Assigns progressText and progressBar before downloadApk starts, because handler
			// writes to them on MSG_SET_MAX and MSG_PROGRESS; the dialog cannot be cancelled, and
			// the failure path dismisses it.
			View root = LayoutInflater.from(this).inflate(R.layout.up_dialog, null);
			LinearLayout dialogView = (LinearLayout) root.findViewById(R.id.vip_dialog_view);
	        progressText = (TextView) root.findViewById(R.id.up_dialog_tv);
	        progressBar = (ProgressBar) root.findViewById(R.id.up_dialog_seekBar);
			downloadDialog = new Dialog(this, R.style.vip_dialog);
			downloadDialog.setCancelable(false);
			downloadDialog.setContentView(dialogView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.FILL_PARENT));
			downloadDialog.show();
			downloadApk(url);	
	}
	/**
	 * 弹出网络检测弹出框
	 */
	@SuppressLint("InflateParams")
	private void showLoginDialog() {
		View root = LayoutInflater.from(this).inflate(R.layout.login_dialog, null);
		LinearLayout login_dialog = (LinearLayout) root.findViewById(R.id.vip_dialog_view);
		Button bt_exit = (Button) root.findViewById(R.id.vip_dialog_bt);
		Button bt_retry = (Button) root.findViewById(R.id.vip_dialog_bt2);
		bt_exit.setOnClickListener(exitClickListener);
		bt_retry.setOnClickListener(retryClickListener);
		loginDialog = new Dialog(this, R.style.vip_dialog);
		// Not cancelable, so the user must choose exit or retry.
		loginDialog.setCancelable(false);
		loginDialog.setContentView(login_dialog, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT));
		loginDialog.show();
	}

	View.OnClickListener exitClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Finishes only this activity.
			loginDialog.dismiss();
			finish();
		}
	};

	View.OnClickListener  retryClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			loginDialog.dismiss();
			// Starts a new fetch without clearing the lists, so any entries already shown stay and
			// new ones are appended.
			new Thread(new DataFetchTask()).start();
			
		}
	};
	/**
	 * 获取远程数据
	 */
	class DataFetchTask implements Runnable {

		@Override
		public void run() {
			// Runs on a worker thread and touches no views; results leave as Messages to handler,
			// apart from updateInfo and the AppConfig fields written in place.
			try {
				String jsonstr = CommonUtils.getHtml("http://203.0.113.10/ykyun/tx.php");
				// A body of "-1" is treated as a failed fetch and reported with code 0.
				if(jsonstr.equals("-1")){
					Message msg = new Message();
					msg.arg1 = 0;
					handler.sendMessage(msg);
				}else{
					// The response is decrypted before parsing; the plaintext must be a JSON
					// object with update, data, data2, data3 and Search keys.
					jsonstr =CipherUtils.decrypt("YOUR_CIPHER_KEY", jsonstr);
					JSONObject dataObj = new JSONObject(jsonstr);
					JSONObject updateObj = dataObj.getJSONObject("update");
					
					updateInfo = new UpdateInfo();
					updateInfo.versionCode = updateObj.getString("versionCode");
					updateInfo.content = updateObj.getString("content");
					updateInfo.url = updateObj.getString("url");
					// Compares the installed versionName to the server's versionCode as plain
					// strings, so any difference, older or newer, triggers the dialog; for example
					// "1.2" and "1.2.0" count as different.
					if(!versionName.equals(updateInfo.versionCode)){
						Message msg = new Message();
						msg.arg1 = 4;
						msg.obj = updateInfo;
						handler.sendMessage(msg);
					}
					// getJSONArray throws JSONException when a key is missing, so a missing array
					// ends in the catch with code 0 after any earlier items were already posted.
					JSONArray jsonArray = dataObj.getJSONArray("data");
					if(jsonArray!=null){
						if(jsonArray.length()>0){
							for (int i = 0; i < jsonArray.length(); i++) {
								VideoItem vi = new VideoItem();
									vi.type = jsonArray.getJSONObject(i).getInt("type");
									vi.name = jsonArray.getJSONObject(i).getString("name");
									vi.imageUrl = jsonArray.getJSONObject(i).getString("im");
									vi.url = jsonArray.getJSONObject(i).getString("url");
									vi.episode = jsonArray.getJSONObject(i).getString("ji");
									// Commas become blank-line breaks, so "A,B" shows A, an empty
									// line, then B.
									vi.actor = jsonArray.getJSONObject(i).getString("actor").replaceAll(",","\n\n" );
									Message msg = new Message();
									// Each entry is posted on its own, so the grid grows by one
									// item per message, in array order.
									msg.arg1 = 1;
									msg.obj = vi;
									handler.sendMessage(msg);
							}
						}
					}

					JSONArray jsonArray2 = dataObj.getJSONArray("data2");
					if(jsonArray2!=null){
						if(jsonArray2.length()>0){
							for (int i = 0; i < jsonArray2.length(); i++) {
								VideoItem vi = new VideoItem();
									vi.type = jsonArray2.getJSONObject(i).getInt("type");
									vi.name = jsonArray2.getJSONObject(i).getString("name");
									vi.imageUrl = jsonArray2.getJSONObject(i).getString("im");
									vi.url = jsonArray2.getJSONObject(i).getString("url");
									vi.episode = jsonArray2.getJSONObject(i).getString("ji");
									vi.actor = jsonArray2.getJSONObject(i).getString("actor").replaceAll(",","\n\n" );
									Message msg = new Message();
									// data2 feeds the second grid through code 2.
									msg.arg1 = 2;
									msg.obj = vi;
									handler.sendMessage(msg);
							}
						}
					}
					JSONArray jsonArray3 = dataObj.getJSONArray("data3");
					if(jsonArray3!=null){
						if(jsonArray3.length()>0){
							for (int i = 0; i < jsonArray3.length(); i++) {
								VideoItem vi = new VideoItem();
									vi.type = jsonArray3.getJSONObject(i).getInt("type");
									vi.name = jsonArray3.getJSONObject(i).getString("name");
									vi.imageUrl = jsonArray3.getJSONObject(i).getString("im");
									vi.url = jsonArray3.getJSONObject(i).getString("url");
									vi.episode = jsonArray3.getJSONObject(i).getString("ji");
									vi.actor = jsonArray3.getJSONObject(i).getString("actor").replaceAll(",","\n\n" );
									Message msg = new Message();
									// data3 feeds the third grid through code 3.
									msg.arg1 = 3;
									msg.obj = vi;
									handler.sendMessage(msg);
							}
						}
					}

					// Search settings are stored only after all three arrays parse; an earlier
					// failure leaves the previous AppConfig values.
					JSONObject Search = dataObj.getJSONObject("Search");
					AppConfig.searchUrl = Search.getString("url");
					AppConfig.buttonNames = Search.getString("bt");
					AppConfig.noticeItems = Search.getString("gg");
					// pb is read as an int; a non-numeric value throws into the catch.
					AppConfig.searchState = Search.getInt("pb");
					AppConfig.zfUrl1 = Search.getString("zfurl_1");
					AppConfig.zfUrl1_1 = Search.getString("zfurl_1_1");
					AppConfig.zfUrl2 = Search.getString("zfurl_2");
					AppConfig.zfUrl2_2 = Search.getString("zfurl_2_2");

					
				   }
			} catch (JSONException e1) {
				// Any JSON error reports code 0, which opens the retry dialog.
				e1.printStackTrace();
				Message msg = new Message();
				msg.arg1 = 0;
				handler.sendMessage(msg);
			}
		

		}

	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// A second press within 2000 ms exits: a press at 10,000 ms shows the hint, one at
			// 11,500 exits, but one at 12,500 shows the hint again and resets the time.
			if (System.currentTimeMillis() - lastBackPressTime > 2000) {
				lastBackPressTime = System.currentTimeMillis();
				CommonUtils.showToast(getApplicationContext(), "再按一次退出程序");
			} else {
				AppManager.getInstance().exitApp();
			}
			// Back is consumed in both branches, so the default back handling never runs.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@SuppressLint("InflateParams")
	private void showUpdateDialog(String content, final String url) {
		// 生成对话框的布局视图
		View root = LayoutInflater.from(this).inflate(R.layout.updialog, null);

		LinearLayout dialogView = (LinearLayout) root.findViewById(R.id.vip_dialog_view);

		TextView tv = (TextView) root.findViewById(R.id.up_dialog_tv);
		// & marks line breaks, so "Fix A&Fix B" shows on two lines.
		tv.setText(content.replaceAll("&", "\n"));

		Button bt2 = (Button) root.findViewById(R.id.up_dialog_bt2);
		Button bt3 = (Button) root.findViewById(R.id.up_dialog_bt3);
		Button bt4 = (Button) root.findViewById(R.id.up_dialog_bt4);
		updateDialog = new Dialog(this, R.style.vip_dialog);
		updateDialog.setCancelable(false);
		// Width is a fixed 700 pixels, and the height fills the dialog.
		updateDialog.setContentView(dialogView, new LinearLayout.LayoutParams(700, LinearLayout.LayoutParams.FILL_PARENT));
		updateDialog.show();

		bt2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Any failure to open the fixed page, such as no app for the link, is ignored.
				try {
					Uri uri = Uri.parse("http://www.site.example");
					Intent it = new Intent(Intent.ACTION_VIEW, uri);
					startActivity(it);
				} catch (Exception e) {

				}
			}
		});


		bt3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Opens the update URL in an external app instead of downloading it here.
				Uri uri = Uri.parse(url);
				Intent in = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(in);

			}
		});
		
		bt4.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				
				// Downloads the same url in-app, with a progress dialog.
				showDownloadDialog(url);

			}
		});

	}

}
