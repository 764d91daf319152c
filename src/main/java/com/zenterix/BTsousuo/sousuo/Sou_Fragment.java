/*
 * Shows five search pages in a swipeable pager under a row of five tab buttons, and keeps the
 * highlighted tab in step whether the user swipes or taps a tab. onCreate starts the ad and points
 * SDK through initSdks and registers this activity for points callbacks, which copy the balance
 * into the shared AppConfig.points; onDestroy removes both registrations. Each onResume either
 * refreshes the points of a non-VIP user or, for a VIP, compares the bound device id with the
 * current device. On a mismatch it shows a dialog that cannot be cancelled, where the user must
 * either rebind or log out.
 */
package com.zenterix.BTsousuo.sousuo;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import cn.bmob.v3.BmobUser;

import com.zenterix.BTsousuo.CommonUtils;
import com.zenterix.BTsousuo.R;
import com.zenterix.BTsousuo.banding;
import com.zenterix.BTsousuo.mFinal.AppConfig;
import com.snail.application.AppManager;

import java.util.ArrayList;
import java.util.List;

import net.youmi.android.AdManager;
import net.youmi.android.normal.spot.SpotManager;
import net.youmi.android.offers.EarnPointsOrderList;
import net.youmi.android.offers.OffersManager;
import net.youmi.android.offers.PointsChangeNotify;
import net.youmi.android.offers.PointsEarnNotify;
import net.youmi.android.offers.PointsManager;

/**
 * Implements both points callbacks so the SDK can push balance changes and earned-points orders
 * straight into this activity once initSdks has registered it.
 */
@SuppressLint("NewApi")
public class Sou_Fragment extends FragmentActivity implements
		PointsChangeNotify, PointsEarnNotify {

	/**
	 * The pager index is the position in the fragments list, and index i belongs to
	 * tabButton(i+1).
	 */
	private ViewPager viewPager;
	private FragmentPagerAdapter pagerAdapter;
	private List<Fragment> fragments;

	/**
	 * The selected tab gets black text and its selected drawable, and the other four get white
	 * text and their unselected drawables.
	 */
	private Button tabButton1;
	private Button tabButton2;
	private Button tabButton3;
	private Button tabButton4;
	private Button tabButton5;
	/**
	 * The "config" file is only written in the logout path, which blanks the saved "na" and "ps"
	 * entries.
	 */
	private SharedPreferences preferences;

	private String label = "广告";
	/**
	 * Holding the dialog lets showAlert refuse to open a second one and lets onDestroy dismiss it.
	 */
	private AlertDialog alertDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sousuo_fragmentactivity);
		// This registration is what lets finishAllActivity in the logout path close this screen.
		AppManager.getInstance().addActivity(this);
		// Runs before the pager is built, so AppConfig.points already holds a queried balance when
		// onResume first runs.
		initSdks();
		preferences = getSharedPreferences("config", Context.MODE_PRIVATE);

		tabButton1 = (Button) findViewById(R.id.sou_bt1);
		tabButton2 = (Button) findViewById(R.id.sou_bt2);
		tabButton3 = (Button) findViewById(R.id.sou_bt3);
		tabButton4 = (Button) findViewById(R.id.sou_bt4);
		tabButton5 = (Button) findViewById(R.id.sou_bt5);

		viewPager = (ViewPager) findViewById(R.id.id_viewpager);
		// 多加入一个页面
		viewPager.setOffscreenPageLimit(1);
		fragments = new ArrayList<Fragment>();

		// Page order does not follow the class name numbering: position 0 is sousou1_2, 1 is
		// sousou3, 2 is sousou1_1, 3 is sousou4 and 4 is sousou5, and the tabs map by position.
		sousou1_2 sou = new sousou1_2();
		sousou3 sou3 = new sousou3();
		sousou1_1 sou1_1 = new sousou1_1();
		sousou4 sou4 = new sousou4();
		sousou5 sou5 = new sousou5();

		fragments.add(sou);
		fragments.add(sou3);
		fragments.add(sou1_1);
		fragments.add(sou4);
		fragments.add(sou5);

		// getCount follows the list size, so a new page needs a list entry, a tab button and a
		// case in both onPageSelected and onClick.
		pagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {

			@Override
			public int getCount() {
				return fragments.size();
			}

			@Override
			public Fragment getItem(int position) {
				return fragments.get(position);
			}
		};
		viewPager.setAdapter(pagerAdapter);
		// Swipes restyle the tabs here. onClick repeats the same styling per position, so the two
		// switches must be changed together.
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// Each case marks one tab as selected. The first tab uses sousuo_bt1/sousuo_bt2,
				// the last uses sousuo2_bt1/sousuo2_bt2, and the middle three use
				// sousuo2_bt3_2/sousuo2_bt3. For example, position 2 gives tabButton3 black text
				// and sousuo2_bt3_2, and gives the rest white text.
				switch (position) {
				case 0:
					tabButton2.setTextColor(Color.parseColor("#FFFFFF"));
					tabButton2.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.sousuo2_bt3));

					tabButton1.setTextColor(Color.parseColor("#000000"));
					tabButton1.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.sousuo_bt1));
					tabButton3.setTextColor(Color.parseColor("#FFFFFF"));
					tabButton3.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.sousuo2_bt3));
					tabButton4.setTextColor(Color.parseColor("#FFFFFF"));
					tabButton4.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.sousuo2_bt3));
					tabButton5.setTextColor(Color.parseColor("#FFFFFF"));
					tabButton5.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.sousuo2_bt2));
					break;
				case 1:

					tabButton3.setTextColor(Color.parseColor("#FFFFFF"));
					tabButton3.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.sousuo2_bt3));

					tabButton1.setTextColor(Color.parseColor("#FFFFFF"));
					tabButton1.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.sousuo_bt2));
					tabButton2.setTextColor(Color.parseColor("#000000"));
					tabButton2.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.sousuo2_bt3_2));
					tabButton4.setTextColor(Color.parseColor("#FFFFFF"));
					tabButton4.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.sousuo2_bt3));
					tabButton5.setTextColor(Color.parseColor("#FFFFFF"));
					tabButton5.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.sousuo2_bt2));
					break;
				case 2:

					tabButton3.setTextColor(Color.parseColor("#000000"));
					tabButton3.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.sousuo2_bt3_2));

					tabButton4.setTextColor(Color.parseColor("#FFFFFF"));
					tabButton4.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.sousuo2_bt3));

					tabButton1.setTextColor(Color.parseColor("#FFFFFF"));
					tabButton1.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.sousuo_bt2));
					tabButton2.setTextColor(Color.parseColor("#FFFFFF"));
					tabButton2.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.sousuo2_bt3));
					tabButton5.setTextColor(Color.parseColor("#FFFFFF"));
					tabButton5.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.sousuo2_bt2));

					break;
				case 3:
					tabButton4.setTextColor(Color.parseColor("#000000"));
					tabButton4.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.sousuo2_bt3_2));

					tabButton1.setTextColor(Color.parseColor("#FFFFFF"));
					tabButton1.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.sousuo_bt2));
					tabButton2.setTextColor(Color.parseColor("#FFFFFF"));
					tabButton2.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.sousuo2_bt3));
					tabButton3.setTextColor(Color.parseColor("#FFFFFF"));
					tabButton3.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.sousuo2_bt3));
					tabButton5.setTextColor(Color.parseColor("#FFFFFF"));
					tabButton5.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.sousuo2_bt2));

					break;

				case 4:
					tabButton1.setTextColor(Color.parseColor("#FFFFFF"));
					tabButton1.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.sousuo_bt2));

					tabButton2.setTextColor(Color.parseColor("#FFFFFF"));
					tabButton2.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.sousuo2_bt3));
					tabButton3.setTextColor(Color.parseColor("#FFFFFF"));
					tabButton3.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.sousuo2_bt3));
					tabButton4.setTextColor(Color.parseColor("#FFFFFF"));
					tabButton4.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.sousuo2_bt3));
					tabButton5.setTextColor(Color.parseColor("#000000"));
					tabButton5.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.sousuo2_bt1));

					break;

				}
			}

			// The interface requires these scroll callbacks; they are left empty because only the
			// final selected page matters.
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}

		});

	}

	/**
	 * Handles the five tab ids; any other view id matches no case and does nothing. Each case
	 * moves the pager and then applies the same styling that onPageSelected uses for that
	 * position.
	 */
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.sou_bt1:
			// setCurrentItem with one argument scrolls smoothly to the page, and the pager also
			// reports the new page to onPageSelected.
			viewPager.setCurrentItem(0);
			tabButton2.setTextColor(Color.parseColor("#FFFFFF"));
			tabButton2.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.sousuo2_bt3));

			tabButton1.setTextColor(Color.parseColor("#000000"));
			tabButton1.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.sousuo_bt1));
			tabButton3.setTextColor(Color.parseColor("#FFFFFF"));
			tabButton3.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.sousuo2_bt3));
			tabButton4.setTextColor(Color.parseColor("#FFFFFF"));
			tabButton4.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.sousuo2_bt3));
			tabButton5.setTextColor(Color.parseColor("#FFFFFF"));
			tabButton5.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.sousuo2_bt2));
			break;
		case R.id.sou_bt2:
			viewPager.setCurrentItem(1);
			tabButton3.setTextColor(Color.parseColor("#FFFFFF"));
			tabButton3.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.sousuo2_bt3));

			tabButton1.setTextColor(Color.parseColor("#FFFFFF"));
			tabButton1.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.sousuo_bt2));
			tabButton2.setTextColor(Color.parseColor("#000000"));
			tabButton2.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.sousuo2_bt3_2));
			tabButton4.setTextColor(Color.parseColor("#FFFFFF"));
			tabButton4.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.sousuo2_bt3));
			tabButton5.setTextColor(Color.parseColor("#FFFFFF"));
			tabButton5.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.sousuo2_bt2));

			break;
		case R.id.sou_bt3:
			viewPager.setCurrentItem(2);
			tabButton3.setTextColor(Color.parseColor("#000000"));
			tabButton3.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.sousuo2_bt3_2));

			tabButton4.setTextColor(Color.parseColor("#FFFFFF"));
			tabButton4.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.sousuo2_bt3));

			tabButton1.setTextColor(Color.parseColor("#FFFFFF"));
			tabButton1.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.sousuo_bt2));
			tabButton2.setTextColor(Color.parseColor("#FFFFFF"));
			tabButton2.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.sousuo2_bt3));
			tabButton5.setTextColor(Color.parseColor("#FFFFFF"));
			tabButton5.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.sousuo2_bt2));

			break;
		case R.id.sou_bt4:
			viewPager.setCurrentItem(3);
			tabButton4.setTextColor(Color.parseColor("#000000"));
			tabButton4.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.sousuo2_bt3_2));

			tabButton1.setTextColor(Color.parseColor("#FFFFFF"));
			tabButton1.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.sousuo_bt2));
			tabButton2.setTextColor(Color.parseColor("#FFFFFF"));
			tabButton2.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.sousuo2_bt3));
			tabButton3.setTextColor(Color.parseColor("#FFFFFF"));
			tabButton3.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.sousuo2_bt3));
			tabButton5.setTextColor(Color.parseColor("#FFFFFF"));
			tabButton5.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.sousuo2_bt2));

			break;

		case R.id.sou_bt5:
			viewPager.setCurrentItem(4);
			tabButton1.setTextColor(Color.parseColor("#FFFFFF"));
			tabButton1.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.sousuo_bt2));

			tabButton2.setTextColor(Color.parseColor("#FFFFFF"));
			tabButton2.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.sousuo2_bt3));
			tabButton3.setTextColor(Color.parseColor("#FFFFFF"));
			tabButton3.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.sousuo2_bt3));
			tabButton4.setTextColor(Color.parseColor("#FFFFFF"));
			tabButton4.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.sousuo2_bt3));
			tabButton5.setTextColor(Color.parseColor("#000000"));
			tabButton5.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.sousuo2_bt1));

			break;
		}

	}

	protected void onResume() {
		super.onResume();
		// A non-VIP user's balance is queried again each time the screen returns to the
		// foreground. For a VIP, if the device id bound to the account differs from
		// CommonUtils.getDeviceId for this device, the account-security dialog opens instead.
		if (!AppConfig.isVip) {

			AppConfig.points = (float) PointsManager.getInstance(Sou_Fragment.this)
					.queryPoints();

		} else if (!AppConfig.boundDeviceId.equals(CommonUtils
				.getDeviceId(Sou_Fragment.this)) && AppConfig.isVip) {
			showAlert("帐号安全警告", "发现你帐号在多个设备登录,请用原设备登录");
		}

	}

	protected void onPause() {
		super.onPause();
		// Passes pause, stop and destroy on to the spot-ad manager so its state follows this
		// activity's lifecycle.
		SpotManager.getInstance(this).onPause();
	}

	protected void onStop() {
		super.onStop();
		SpotManager.getInstance(this).onStop();

	}

	protected void onDestroy() {
		super.onDestroy();
		// Dismisses a dialog that is still open so it is not left attached to a window that is
		// going away.
		if (alertDialog != null) alertDialog.dismiss();
		SpotManager.getInstance(this).onDestroy();
		// These two calls remove the registrations made in initSdks, so the SDK stops calling back
		// into a destroyed activity.
		PointsManager.getInstance(this).unRegisterNotify(this);
		PointsManager.getInstance(this).unRegisterPointsEarnNotify(this);
		// Closes the offers session opened by onAppLaunch in initSdks.
		OffersManager.getInstance(this).onAppExit();
	}

	/**
	 * The order matters: the ad manager is initialised first, then the offers session is opened,
	 * then both points listeners are registered, and only then is the starting balance read.
	 */
	void initSdks() {
		AdManager.getInstance(this).init("YOUR_APP_ID",
				"YOUR_APP_SECRET", false, true);

		OffersManager.getInstance(this).onAppLaunch();
		PointsManager.getInstance(this).registerNotify(this);
		PointsManager.getInstance(this).registerPointsEarnNotify(this);

		// 以通知方式显示下载提示信息
		AdManager.getInstance(this).setIsDownloadTipsDisplayOnNotification(true);

		// queryPoints is cast to float because AppConfig.points is stored as a float.
		AppConfig.points = (float) PointsManager.getInstance(this).queryPoints();

	}

	@Override
	public void onPointBalanceChange(float arg0) { // 当前积分回调
		// Replaces the shared balance with the value the SDK pushes. This callback, onResume and
		// initSdks are the three places in this class that write AppConfig.points.
		AppConfig.points = arg0;

	}

	@Override
	public void onPointEarn(Context arg0, EarnPointsOrderList arg1) { // 获得积分回调

		// Shows one long toast per earned order, so a list of three orders queues three messages
		// one after another.
		for (int i = 0; i < arg1.size(); i++) {
			Toast.makeText(this, arg1.get(i).getMessage(), Toast.LENGTH_LONG)
					.show();
		}
	}

	/**
	 * The early return stops repeated onResume calls from stacking dialogs. Because the dialog
	 * cannot be cancelled, the user must pick one of the two buttons.
	 */
	private void showAlert(String title, String msg) { // 帐号异常提示对话框
		if (alertDialog != null && alertDialog.isShowing()) return;
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(title);
		builder.setCancelable(false);
		builder.setMessage(msg);
		// Rebinding opens the banding screen and finishes this activity, so returning does not
		// land back here.
		builder.setNegativeButton("重新绑定", new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				Intent intent = new Intent();
				intent.setClass(Sou_Fragment.this, banding.class);
				startActivity(intent);
				finish();
			}
		});
		// Logging out blanks the saved credentials, logs out the backend user, and resets the VIP
		// flags and account counters in AppConfig. It then finishes every activity registered with
		// AppManager, including this one.
		builder.setNeutralButton("退出帐号", new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				SharedPreferences.Editor editor = preferences.edit();
				editor.putString("na", "");
				editor.putString("ps", "");
				editor.commit();
				BmobUser.logOut();
				AppConfig.isVip = false;
				AppConfig.isLifetimeVip = false;
				AppConfig.accountCount = 0;
				AppConfig.accountTotal = 0;
				AppManager.getInstance().finishAllActivity();
			}
		});
		// builder.show both creates and displays the dialog; the returned reference is kept for
		// the isShowing check and for dismissal in onDestroy.
		alertDialog = builder.show();
	}

}
