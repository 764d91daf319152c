/*
 * Shows the channel grid and starts a listing screen for the tapped tile. Three tiles share the
 * Yk_ZongYi screen and differ only in the "name" and "url" extras they pass, while one tile just
 * shows a toast. The activity registers with AppManager, so a second back press within two seconds
 * closes the whole app through exitApp.
 */
package com.zenterix.BTsousuo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.zenterix.BTsousuo.yk.Yk_DiangShi;
import com.zenterix.BTsousuo.yk.Yk_Mm;
import com.zenterix.BTsousuo.yk.Yk_ZongYi;
import com.zenterix.BTsousuo.yk.Yk_diangying;
import com.zenterix.BTsousuo.yunbo.Youbo_FragmentActivity;
import com.snail.application.AppManager;

public class Channel extends Activity  {
	// ********************************************** 常量/变量区START
	// **********************************************
	// 基本类型
	private long lastBackPressTime;
	// ********************************************** 常量/变量区END
	// **********************************************

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.channel);
		AppManager.getInstance().addActivity(this);

	}

	public void onClick(View view) {
		Intent intent = new Intent();
		switch (view.getId()) {
		// 电影
		case R.id.ch_dy:
			intent.setClass(this, Yk_diangying.class);
			startActivity(intent);
			break;
		// 电视剧
		case R.id.ch_ds:
			intent.setClass(Channel.this, Yk_DiangShi.class);
			startActivity(intent);
			break;
		// 综艺
		case R.id.ch_zy:
			// Yk_ZongYi serves several categories, and these two extras are all that set one tile
			// apart from the others.
			intent.putExtra("name", "综艺");
			intent.putExtra("url", "http://list.youku.com/category/show/c_85_s_1_d_1.html");
			intent.setClass(Channel.this, Yk_ZongYi.class);
			startActivity(intent);
			break;
		// 动漫
		case R.id.ch_dm:
			intent.putExtra("name", "动漫");
			intent.putExtra("url", "http://list.youku.com/category/show/c_100_pt_1_ag_5_s_1_d_1.html");
			intent.setClass(Channel.this, Yk_ZongYi.class);
			startActivity(intent);
			break;
		case R.id.ch_yy:
			intent.setClass(Channel.this, Youbo_FragmentActivity.class);
			startActivity(intent);
			break;
		// 搞笑
		case R.id.ch_gx:
			intent.putExtra("name", "搞笑");
			intent.putExtra("url", "http://list.youku.com/category/video/c_94_d_1_s_1.html");
			intent.setClass(Channel.this, Yk_ZongYi.class);
			startActivity(intent);
			break;
		case R.id.ch_mm:
			intent.setClass(Channel.this, Yk_Mm.class);
			startActivity(intent);
			break;
		case R.id.ch_wl:
			CommonUtils.showToast(Channel.this, "敬请期待");
			break;

		}
	}

	/**
	 * 两秒内连按两次返回键退出程序
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			long now = System.currentTimeMillis();
			// lastBackPressTime starts at 0, so the first press always lands here. For example,
			// presses at 10000 ms and 11500 ms are 1500 ms apart and exit, while 10000 ms and
			// 12500 ms are 2500 ms apart and only rearm the toast.
			if ((now - lastBackPressTime) > 2000) {// 比较两次按键时间差
				lastBackPressTime = System.currentTimeMillis();
				CommonUtils.showToast(getApplicationContext(), "再按一次退出程序");
			} else {
				AppManager.getInstance().exitApp();
			}
			// Returning true consumes every back press, so the default finish of this activity
			// never runs.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
