/*
 * Hosts the five-tab shell of the app and runs a chain of asynchronous Bmob checks at start-up. A
 * blacklist lookup comes first, then a login with the credentials saved in the "config"
 * preferences, then a comparison of the server date with the account's VIP end date. Results go
 * into static AppConfig fields, and each call is held in one CompositeSubscription that onDestroy
 * cancels. click repaints the custom tab bar by hand and selects a tab, while onClick opens the
 * offer wall, a share chooser, downloads or history. Points callbacks keep AppConfig.points
 * current.
 */
package com.zenterix.BTsousuo;

import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

import cn.bmob.v3.Bmob;
import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.BmobUser;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;
import cn.bmob.v3.listener.QueryListener;
import cn.bmob.v3.listener.SaveListener;

import com.jauker.widget.BadgeView;
import com.zenterix.BTsousuo.Download.ui.Download_FragmentActivity;
import com.zenterix.BTsousuo.bmob.MyUser;
import com.zenterix.BTsousuo.bmob.feed;
import com.zenterix.BTsousuo.longin.longin;
import com.zenterix.BTsousuo.mFinal.AppConfig;
import com.zenterix.BTsousuo.plays.collection_play;
import com.zenterix.BTsousuo.sousuo.DbManager;
import com.snail.application.AppManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import net.youmi.android.AdManager;
import net.youmi.android.offers.EarnPointsOrderList;
import net.youmi.android.offers.OffersManager;
import net.youmi.android.offers.PointsChangeNotify;
import net.youmi.android.offers.PointsEarnNotify;
import net.youmi.android.offers.PointsManager;

public class MainActivity extends TabActivity implements PointsChangeNotify, PointsEarnNotify {
	private TextView recommendLabel, baodianLabel, channelLabel, rankLabel, userLabel;
	private ImageView recommendIcon, channelIcon, rankIcon, userIcon, baodianIcon;
	private TabHost tabHost;
	private BadgeView badgeView;
	private SharedPreferences config;
	/**
	 * password and savedPassword both come from the same "ps" key; savedPassword only decides
	 * whether the sample-download check runs.
	 */
	private String userName, password, savedPassword;
	private CompositeSubscription subscription;
	/**
	 * Count shown on the badge over the points frame. It starts at 1, is zeroed when the offer
	 * wall opens, and onResume raises it for non-VIP users up to a ceiling of 9.
	 */
	private int badgeCount = 1;
	/**
	 * waitingView is hidden once a start-up check ends or fails; titleView is hidden only while
	 * the tv2 tab is shown.
	 */
	private View waitingView, titleView;

	// 积分信息相关的状态更新
	@Override
	public void onPointBalanceChange(float pointsBalance) {
		// Pushed by PointsManager after initAds registers this activity, keeping AppConfig.points
		// in step with the balance.
		AppConfig.points = pointsBalance;
	}

	// 获得积分时逐条提示
	@Override
	public void onPointEarn(Context context, EarnPointsOrderList list) {
		// One long toast per earned order, so an update carrying several orders queues that many
		// toasts.
		for (int i = 0; i < list.size(); i++) {
			Toast.makeText(this, list.get(i).getMessage(), Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * config must be loaded before checkDeviceBlocked, because its callback reads userName and
	 * password, and waitingView must be looked up first because that callback hides it. Each tab's
	 * content is a started activity tagged tab0 to tab4, with an empty label and the same icon,
	 * since the custom bar painted by click supplies the visuals.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_tabhost);
		AppManager.getInstance().addActivity(this);
		titleView = findViewById(R.id.activity_title);
		config = getSharedPreferences("config", Context.MODE_PRIVATE);
		// 判断是否登录
		userName = config.getString("na", "");
		password = config.getString("ps", "");
		savedPassword = config.getString("ps", "");
		// Runs only when the saved password is empty.
		if (savedPassword.equals("")) {
			checkSampleDownloads();// 检查下载记录中是否有样本
		}
		waitingView = findViewById(R.id.waiting);
		checkDeviceBlocked();// 判断机器是否被封
		bindViews();
		tabHost = getTabHost();
		tabHost.addTab(createTabSpec("tab0", "", R.drawable.ic_launcher, new Intent(this, HomePage.class)));
		tabHost.addTab(createTabSpec("tab1", "", R.drawable.ic_launcher, new Intent(this, Channel.class)));
		tabHost.addTab(createTabSpec("tab2", "", R.drawable.ic_launcher, new Intent(this, Bubuqing_FragmentActivity.class)));
		tabHost.addTab(createTabSpec("tab3", "", R.drawable.ic_launcher, new Intent(this, Search.class)));
		tabHost.addTab(createTabSpec("tab4", "", R.drawable.ic_launcher, new Intent(this, Personal.class)));
		tabHost.setCurrentTab(0);
		// 广告初始化
		initAds();

	}

	// 下载记录中有样本时记下标记
	private void checkSampleDownloads() {
		try {
			// Matches download rows whose name contains the substring. Every matching row writes
			// "download" = "1", so one match is enough, and zero matches leave the key untouched.
			String sql = "SELECT * FROM " + "download" + " WHERE name LIKE " + "'%样本%'";
			DbManager.init(this);
			Cursor cursor = DbManager.getInstance().getDatabase("download.db").rawQuery(sql, null);
			String titleString;
			while (cursor.moveToNext()) {
				titleString = cursor.getString(cursor.getColumnIndex("name"));
				SharedPreferences.Editor editor = config.edit();
				editor.putString("download", "1");
				editor.commit();
			}
			cursor.close();
		} catch (Exception e) {
		}
	}

	/**
	 * Builds a tab whose content is a started activity; the tag is what click later passes to
	 * setCurrentTabByTag.
	 */
	private TabHost.TabSpec createTabSpec(String tag, String labelText, int iconResId, Intent intent) {
		TabHost.TabSpec ts = tabHost.newTabSpec(tag);
		ts.setIndicator(labelText, getResources().getDrawable(iconResId));
		ts.setContent(intent);
		return ts;
	}

	private void bindViews() {
		recommendIcon = (ImageView) findViewById(R.id.tv0_im);
		channelIcon = (ImageView) findViewById(R.id.tv1_im);
		rankIcon = (ImageView) findViewById(R.id.tv2_im);
		userIcon = (ImageView) findViewById(R.id.tv3_im);
		baodianIcon = (ImageView) findViewById(R.id.tv4_im);
		baodianLabel = (TextView) findViewById(R.id.tv4_tv);
		recommendLabel = (TextView) findViewById(R.id.tv0_tv);
		channelLabel = (TextView) findViewById(R.id.tv1_tv);
		rankLabel = (TextView) findViewById(R.id.tv2_tv);
		userLabel = (TextView) findViewById(R.id.tv3_tv);
		FrameLayout pointsFrame = (FrameLayout) findViewById(R.id.mai_jf);// 获取包含图片的layout
		badgeView = new BadgeView(this);// 实例化BadgeView
		badgeView.setBadgeCount(badgeCount);
		badgeView.setTextSize(8);
		pointsFrame.addView(badgeView);
	}

	/**
	 * Each branch marks its own icon as checked with label colour #2CAA3F, sets the other four to
	 * normal and #181818, then selects a tab. Ids and tags are not paired by number: tv4 shows
	 * tab3 (Search) and tv3 shows tab4 (Personal). Only tv2 hides the title bar, and every other
	 * branch shows it again.
	 */
	public void click(View v) {
		switch (v.getId()) {
		case R.id.tv0:
			titleView.setVisibility(View.VISIBLE);
			recommendIcon.setImageDrawable(getResources().getDrawable(R.drawable.main_tab_recommend_checked));
			channelIcon.setImageDrawable(getResources().getDrawable(R.drawable.main_tab_channel_normal));
			rankIcon.setImageDrawable(getResources().getDrawable(R.drawable.main_tab_rank_normal));
			userIcon.setImageDrawable(getResources().getDrawable(R.drawable.main_tab_user_normal));
			baodianIcon.setImageDrawable(getResources().getDrawable(R.drawable.main_tab_baodian_normal));
			recommendLabel.setTextColor(Color.parseColor("#2CAA3F"));
			channelLabel.setTextColor(Color.parseColor("#181818"));
			rankLabel.setTextColor(Color.parseColor("#181818"));
			userLabel.setTextColor(Color.parseColor("#181818"));
			baodianLabel.setTextColor(Color.parseColor("#181818"));
			tabHost.setCurrentTabByTag("tab0");
			break;
		case R.id.tv1:
			titleView.setVisibility(View.VISIBLE);
			recommendIcon.setImageDrawable(getResources().getDrawable(R.drawable.main_tab_recommend_normal));
			channelIcon.setImageDrawable(getResources().getDrawable(R.drawable.main_tab_channel_checked));
			rankIcon.setImageDrawable(getResources().getDrawable(R.drawable.main_tab_rank_normal));
			userIcon.setImageDrawable(getResources().getDrawable(R.drawable.main_tab_user_normal));
			baodianIcon.setImageDrawable(getResources().getDrawable(R.drawable.main_tab_baodian_normal));
			channelLabel.setTextColor(Color.parseColor("#2CAA3F"));
			recommendLabel.setTextColor(Color.parseColor("#181818"));
			rankLabel.setTextColor(Color.parseColor("#181818"));
			userLabel.setTextColor(Color.parseColor("#181818"));
			baodianLabel.setTextColor(Color.parseColor("#181818"));
			tabHost.setCurrentTabByTag("tab1");
			break;
		case R.id.tv2:
			titleView.setVisibility(View.GONE);
			recommendIcon.setImageDrawable(getResources().getDrawable(R.drawable.main_tab_recommend_normal));
			channelIcon.setImageDrawable(getResources().getDrawable(R.drawable.main_tab_channel_normal));
			rankIcon.setImageDrawable(getResources().getDrawable(R.drawable.main_tab_rank_checked));
			userIcon.setImageDrawable(getResources().getDrawable(R.drawable.main_tab_user_normal));
			baodianIcon.setImageDrawable(getResources().getDrawable(R.drawable.main_tab_baodian_normal));
			rankLabel.setTextColor(Color.parseColor("#2CAA3F"));
			channelLabel.setTextColor(Color.parseColor("#181818"));
			userLabel.setTextColor(Color.parseColor("#181818"));
			recommendLabel.setTextColor(Color.parseColor("#181818"));
			baodianLabel.setTextColor(Color.parseColor("#181818"));
			tabHost.setCurrentTabByTag("tab2");
			break;
		case R.id.tv4:
			titleView.setVisibility(View.VISIBLE);
			recommendIcon.setImageDrawable(getResources().getDrawable(R.drawable.main_tab_recommend_normal));
			channelIcon.setImageDrawable(getResources().getDrawable(R.drawable.main_tab_channel_normal));
			rankIcon.setImageDrawable(getResources().getDrawable(R.drawable.main_tab_rank_normal));
			userIcon.setImageDrawable(getResources().getDrawable(R.drawable.main_tab_user_normal));
			baodianIcon.setImageDrawable(getResources().getDrawable(R.drawable.main_tab_baodian_checked));
			userLabel.setTextColor(Color.parseColor("#181818"));
			rankLabel.setTextColor(Color.parseColor("#181818"));
			channelLabel.setTextColor(Color.parseColor("#181818"));
			recommendLabel.setTextColor(Color.parseColor("#181818"));
			baodianLabel.setTextColor(Color.parseColor("#2CAA3F"));
			tabHost.setCurrentTabByTag("tab3");
			break;
		case R.id.tv3:
			titleView.setVisibility(View.VISIBLE);
			recommendIcon.setImageDrawable(getResources().getDrawable(R.drawable.main_tab_recommend_normal));
			channelIcon.setImageDrawable(getResources().getDrawable(R.drawable.main_tab_channel_normal));
			rankIcon.setImageDrawable(getResources().getDrawable(R.drawable.main_tab_rank_normal));
			userIcon.setImageDrawable(getResources().getDrawable(R.drawable.main_tab_user_checked));
			baodianIcon.setImageDrawable(getResources().getDrawable(R.drawable.main_tab_baodian_normal));
			userLabel.setTextColor(Color.parseColor("#2CAA3F"));
			rankLabel.setTextColor(Color.parseColor("#181818"));
			channelLabel.setTextColor(Color.parseColor("#181818"));
			recommendLabel.setTextColor(Color.parseColor("#181818"));
			baodianLabel.setTextColor(Color.parseColor("#181818"));
			tabHost.setCurrentTabByTag("tab4");
			break;
		}
	}

	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		// 积分
		case R.id.mai_jf:
			// Opening the offer wall clears the badge; onResume raises it again on return for
			// non-VIP users.
			badgeView.setBadgeCount(0);
			badgeCount = 0;
			OffersManager.getInstance(MainActivity.this).showOffersWall();
			break;
		// 分享
		case R.id.mai_fx:
			intent.setAction(Intent.ACTION_SEND);
			intent.putExtra(Intent.EXTRA_TEXT, "天下TV-手机看片神器 邀您共赏最新VIP电影电视剧 下载即送各大视频网站VIP会员\n下载地址:http://www.download-site.example");
			intent.setType("text/plain");
			startActivity(Intent.createChooser(intent, "分享到"));
			break;
		// 下载
		case R.id.mai_download:
			intent.setClass(MainActivity.this, Download_FragmentActivity.class);
			startActivity(intent);
			break;
		// 记录
		case R.id.mai_jl:
			intent.setClass(MainActivity.this, collection_play.class);
			startActivity(intent);
			break;
		}
	}

	/**
	 * Logs in asynchronously. On success the credentials are written back to config, and VIP,
	 * bound-device and email values are copied from the user's custom fields into AppConfig; on
	 * failure the login screen opens.
	 */
	private void loginUser(final String user, final String pass) {
		final BmobUser account = new BmobUser();
		account.setUsername(user);
		account.setPassword(pass);
		addSubscription(account.login(new SaveListener<MyUser>() {

			@Override
			public void done(MyUser result, BmobException e) {
				handleLoginResult(result, e);
			}

			public void handleLoginResult(MyUser myUser, BmobException e) {
				if (e == null) {
					SharedPreferences.Editor editor = config.edit();
					editor.putString("na", user);
					editor.putString("ps", pass);
					editor.commit();
					// biji picks the VIP path. If it is true, the user is a lifetime VIP with no
					// date check. If it is false, the baoyue end date is checked only when it is
					// non-empty. If it is missing, the date is checked unconditionally, and a null
					// date then ends in the catch in checkServerTime that sets isVip false.
					AppConfig.isVip = (Boolean) BmobUser.getObjectByKey("biji");
					AppConfig.vipExpiryDate = (String) BmobUser.getObjectByKey("baoyue");
					if (AppConfig.isVip != null) {
						if (!AppConfig.isVip) {
							if (AppConfig.vipExpiryDate != null && !AppConfig.vipExpiryDate.equals("")) {
								checkServerTime(AppConfig.vipExpiryDate);
							}
						} else
							AppConfig.isLifetimeVip = true;

					} else {
						checkServerTime(AppConfig.vipExpiryDate);
					}
					// 设备绑定相关操作
					AppConfig.boundDeviceId = (String) BmobUser.getObjectByKey("wanz");
					// When the bound id differs from this device's id, the alert shows here only
					// if isVip is already true, that is for a lifetime VIP. Date-based VIPs are
					// compared with the bound id inside checkServerTime after the date check.
					if (AppConfig.boundDeviceId != null) {
						if (!AppConfig.boundDeviceId.equals(CommonUtils.getDeviceId(MainActivity.this))) {
							waitingView.setVisibility(View.GONE);
							if (AppConfig.isVip != null && AppConfig.isVip) {
								showAccountAlert("帐号安全警告", "发现你帐号在多个设备登录,请用原设备登录");
							}
						}
					} else {
						// A missing binding becomes an empty string, so string comparisons on
						// boundDeviceId see a non-null value.
						AppConfig.boundDeviceId = "";
					}
					AppConfig.email = (String) BmobUser.getObjectByKey("email");
					if (AppConfig.email == null) {
						AppConfig.email = "";
					}
					waitingView.setVisibility(View.GONE);
				} else {
					waitingView.setVisibility(View.GONE);
					// These two codes get the network-timeout message and every other code gets
					// the generic failure message; both paths then open the login screen.
					if (e.getErrorCode() == 9010 || e.getErrorCode() == 9016)
						CommonUtils.showToast(MainActivity.this, "网络超时,请检查你的网络");
					else
						CommonUtils.showToast(MainActivity.this, "登陆失败 请重新登录");
					Intent intent = new Intent();
					intent.setClass(MainActivity.this, longin.class);
					startActivity(intent);
				}
			}
		}));
	}

	/**
	 * Only users whose isVip is null or false see the badge grow. It rises by one per resume and
	 * is capped at 9, so 8 becomes 9 and 9 stays 9.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (!Boolean.TRUE.equals(AppConfig.isVip)) {
			if (badgeView != null) {
				if (badgeCount <= 8) {
					badgeCount++;
				}
				badgeView.setBadgeCount(badgeCount);
			}
		}
	}

	/**
	 * Takes the current date from the server clock rather than the device clock before comparing
	 * it with the given VIP end date.
	 */
	private void checkServerTime(final String endTime) {
		addSubscription(Bmob.getServerTime(new QueryListener() {

			@Override
			public void done(Object result, BmobException e) {
				handleServerTime((Long) result, e);
			}

			public void handleServerTime(Long time, BmobException ex) {
				if (ex == null) {
					try {
						SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
						// The server time is taken as seconds, so it is multiplied by 1000 to get
						// milliseconds before formatting.
						String date = formatter.format(new Date(time * 1000L));
						AppConfig.lastDate = date;
						Log.i("bmob", "当前服务器时间为:" + date);
						// Removing the dashes turns yyyy-MM-dd into a yyyyMMdd integer, so later
						// days give larger numbers, and >= counts the end day itself as still VIP.
						// If the end date is null or not in that layout, the exception lands in
						// the catch and clears VIP.
						int endTimeInt = Integer.valueOf(endTime.replaceAll("-", ""));
						int nowInt = Integer.valueOf(date.replaceAll("-", ""));
						if (endTimeInt >= nowInt) {
							AppConfig.isVip = true;
							// A date-based VIP on a device other than the bound one gets the same
							// account alert as a lifetime VIP.
							if (!AppConfig.boundDeviceId.equals(CommonUtils.getDeviceId(MainActivity.this))) {
								waitingView.setVisibility(View.GONE);
								showAccountAlert("帐号安全警告", "发现你帐号在多个设备登录,请用原设备登录");

							}
						} else {
							AppConfig.isVip = false;
						}
					} catch (Exception e) {
						AppConfig.isVip = false;
					}

				} else {
					// Without the server time VIP status cannot be decided, and the only way out
					// of this non-cancelable dialog is to end the process.
					waitingView.setVisibility(View.GONE);
					AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
					builder.setTitle("错误提示");
					builder.setCancelable(false);
					builder.setMessage("连接服务器失败");
					builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							System.exit(0);
						}
					});
					builder.show();

				}
			}
		}));
	}

	/**
	 * Starts the start-up chain by reading feed rows named "imei", each holding a comma-separated
	 * list. It finishes the activity if any trimmed entry equals this device's id or the saved
	 * user name, and the return skips the login. Otherwise it logs in with the saved credentials,
	 * or just hides the waiting overlay when no user name is saved.
	 */
	private void checkDeviceBlocked() {
		BmobQuery<feed> bmobQuery = new BmobQuery<feed>();
		// 查询name为imei的黑名单数据
		bmobQuery.addWhereEqualTo("name", "imei");
		addSubscription(bmobQuery.findObjects(new FindListener<feed>() {

			@Override
			public void done(List<feed> list, BmobException e) {
				if (e == null) {
					for (feed feed : list) {
						String Imei = feed.getContent();
						String[] blackNames = Imei.split(",");
						for (int i = 0; i < blackNames.length; i++) {
							if (blackNames[i].trim().equals(CommonUtils.getDeviceId(MainActivity.this))) {
								MainActivity.this.finish();
								return;
							} else if (blackNames[i].trim().equals(userName)) {
								MainActivity.this.finish();
								return;
							}
						}
					}
					if (!userName.equals("")) {
						loginUser(userName, password);
					}
					// 消掉等待层
					else {
						waitingView.setVisibility(View.GONE);
					}
				}
				// 网络异常
				else {
					waitingView.setVisibility(View.GONE);
					Log.e("error", "arg0=" + e.getErrorCode() + "arg1=" + e.getMessage());
					// On a query error the dialog offers a retry, which reruns this whole check
					// along with the login that follows it, or an exit.
					AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
					builder.setTitle("网络异常");
					builder.setCancelable(false);
					builder.setMessage("网络异常，刷新试试");
					builder.setPositiveButton("刷新", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							checkDeviceBlocked();

						}
					});
					builder.setNegativeButton("退出", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							System.exit(0);
						}
					});
					builder.show();
				}

			}

		}));
	}

	/**
	 * 展示帐号安全提示AlertDialog
	 */
	private void showAccountAlert(String title, String message) {
		// Non-cancelable, with two ways out. Rebinding opens banding and closes this activity.
		// Signing out clears the saved credentials, logs out of Bmob and resets the VIP flags and
		// account counters in AppConfig before finishing.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(title);
		builder.setCancelable(false);
		builder.setMessage(message);
		builder.setNegativeButton("重新绑定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = new Intent();
				intent.setClass(MainActivity.this, banding.class);
				startActivity(intent);
				finish();

			}
		});
		builder.setNeutralButton("退出帐号", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				SharedPreferences.Editor editor = config.edit();
				editor.putString("na", "");
				editor.putString("ps", "");
				editor.commit();
				BmobUser.logOut();
				AppConfig.isVip = false;
				AppConfig.isLifetimeVip = false;
				AppConfig.accountCount = 0;
				AppConfig.accountTotal = 0;
				finish();
			}
		});
		builder.show();
	}

	// 初始化广告
	void initAds() {
		// Starts the ad SDK, registers this activity for balance and earn callbacks, and seeds
		// AppConfig.points from queryPoints instead of waiting for a first change callback.
		AdManager.getInstance(this).init("YOUR_APP_ID", "YOUR_APP_SECRET", false, true);

		// 调用Offers接口
		OffersManager.getInstance(this).onAppLaunch();

		// 调用Points接口
		PointsManager.getInstance(this).registerNotify(this);

		PointsManager.getInstance(this).registerPointsEarnNotify(this);

		// 在通知栏显示下载提示
		AdManager.getInstance(this).setIsDownloadTipsDisplayOnNotification(true);
		AppConfig.points = PointsManager.getInstance(this).queryPoints();
	}

	/**
	 * Cancels every pending Bmob call gathered by addSubscription and unregisters both points
	 * listeners added in initAds.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (subscription != null)
			subscription.unsubscribe();

		// 每次应用退出的时候调用
		PointsManager.getInstance(this).unRegisterNotify(this);

		// 释放积分广告
		PointsManager.getInstance(this).unRegisterPointsEarnNotify(this);
		OffersManager.getInstance(this).onAppExit();
	}

	/**
	 * Creates the composite on first use; all three asynchronous Bmob calls in this class pass
	 * through here, so onDestroy can cancel them together.
	 */
	protected void addSubscription(Subscription s) {

		if (this.subscription == null) {
			this.subscription = new CompositeSubscription();
		}
		this.subscription.add(s);
	}

}
