/*
 * Signs a user in or up with Bmob from a two-field form. On success it saves the name and password
 * in the "config" prefs, then loadAccount copies the signed-in user's VIP fields into AppConfig
 * before the screen closes. The static form builder is also used by the password-change screen.
 * loadAccount asks the server for the time only when the account has a dated, non-lifetime
 * subscription.
 */
package com.zenterix.BTsousuo.longin;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.bmob.v3.Bmob;
import cn.bmob.v3.BmobUser;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.QueryListener;
import cn.bmob.v3.listener.SaveListener;

import com.zenterix.BTsousuo.CommonUtils;
import com.zenterix.BTsousuo.R;
import com.zenterix.BTsousuo.bmob.BaseActivity;
import com.zenterix.BTsousuo.bmob.MyUser;
import com.zenterix.BTsousuo.mFinal.AppConfig;

import java.text.SimpleDateFormat;
import java.util.Date;

/** Login and sign-up: saves prefs "config" na/ps and the account state in AppConfig, as the tab host's auto-login does. */
public class longin extends BaseActivity implements View.OnClickListener {
	private EditText name, pass;
	private View waiting;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Parts go in the order title, first hint, second hint, first button, second button; both
		// buttons call this activity's onClick, which tells them apart by id.
		form(this, this, "登录", "帐号", "密码", "登录", "注册");
		name = (EditText) findViewById(R.id.form_a);
		pass = (EditText) findViewById(R.id.form_b);
		waiting = findViewById(R.id.waiting);
	}

	/** Shows the account form: title, two field hints and two button words; a null part is hidden. */
	public static void form(Activity screen, View.OnClickListener click, String... parts) {
		screen.setContentView(R.layout.old_form);
		// These ids must stay in the same order as parts, and parts needs at least five entries or
		// indexing it throws.
		int[] ids = {R.id.form_title, R.id.form_a, R.id.form_b, R.id.form_bt1, R.id.form_bt2};
		for (int i = 0; i < ids.length; i++) {
			TextView view = (TextView) screen.findViewById(ids[i]);
			if (parts[i] == null) view.setVisibility(View.GONE);
			else if (i == 1 || i == 2) view.setHint(parts[i]);
			else view.setText(parts[i]);
			// Only indices 3 and 4, the two buttons, get the click listener.
			if (i > 2) view.setOnClickListener(click);
		}
	}

	@Override
	public void onClick(View v) {
		// The name is trimmed but the password is kept as typed, so its spaces count.
		final String user = name.getText().toString().trim(), password = pass.getText().toString();
		if (user.equals("") || password.equals("")) {
			CommonUtils.showToast(this, "请输入帐号和密码");
			return;
		}
		waiting.setVisibility(View.VISIBLE);
		// One callback serves both login and sign-up; on success the waiting view stays up until
		// finish.
		SaveListener<MyUser> done = new SaveListener<MyUser>() {
			@Override
			public void done(MyUser result, BmobException e) {
				if (e != null) {
					waiting.setVisibility(View.GONE);
					CommonUtils.showToast(longin.this, "失败:" + e.getMessage());
					return;
				}
				// commit writes at once, so the credentials are saved before loadAccount even if
				// the server time request fails.
				getSharedPreferences("config", Context.MODE_PRIVATE).edit().putString("na", user).putString("ps", password).commit();
				loadAccount(longin.this, new Runnable() {
					public void run() {
						CommonUtils.showToast(longin.this, "登录成功");
						finish();
					}
				});
			}
		};
		MyUser account = new MyUser();
		account.setUsername(user);
		account.setPassword(password);
		// form_bt1 is the login button; any other click here is the sign-up button.
		if (v.getId() == R.id.form_bt1) {
			addSubscription(account.login(done));
		} else {
			// The device that opens the account is the one it is bound to.
			account.setWanz(CommonUtils.getDeviceId(this));
			addSubscription(account.signUp(done));
		}
	}

	/**
	 * Fills AppConfig from the signed-in user: "biji" true is a lifetime VIP; otherwise a VIP while
	 * "baoyue" is not before the server day. Then runs done.
	 */
	static void loadAccount(final Context context, final Runnable done) {
		// These are read from the cached current user, and each cast throws if the stored field
		// has another type.
		Boolean lifetime = (Boolean) BmobUser.getObjectByKey("biji");
		final String until = (String) BmobUser.getObjectByKey("baoyue");
		String device = (String) BmobUser.getObjectByKey("wanz"), email = (String) BmobUser.getObjectByKey("email");
		AppConfig.isLifetimeVip = Boolean.TRUE.equals(lifetime);
		// isVip starts at the lifetime value, so a lifetime user or one with no expiry date is
		// settled without a network call.
		AppConfig.isVip = AppConfig.isLifetimeVip;
		AppConfig.vipExpiryDate = until;
		AppConfig.boundDeviceId = device == null ? "" : device;
		AppConfig.email = email == null ? "" : email;
		if (AppConfig.isLifetimeVip || until == null || until.equals("")) {
			done.run();
			return;
		}
		Bmob.getServerTime(new QueryListener<Long>() {
			@Override
			public void done(Long time, BmobException e) {
				if (e == null) {
					// The server time is in seconds, so it is multiplied by 1000 for Date, and
					// formatted in the device's time zone.
					AppConfig.lastDate = new SimpleDateFormat("yyyy-MM-dd").format(new Date(time * 1000L));
					try {
						// Removing the dashes turns yyyy-MM-dd into an eight-digit number whose
						// order follows the calendar, so an expiry equal to the server day still
						// counts as VIP.
						AppConfig.isVip = Integer.valueOf(until.replaceAll("-", "")) >= Integer.valueOf(AppConfig.lastDate.replaceAll("-", ""));
					} catch (RuntimeException x) {
						// A non-numeric expiry, which throws NumberFormatException, ends VIP.
						AppConfig.isVip = false;
					}
				} else {
					// On failure isVip keeps the false it was given above and lastDate is not
					// updated.
					CommonUtils.showToast(context, "连接服务器失败");
				}
				// done runs on both paths, so sign-in still completes when the time lookup fails.
				done.run();
			}
		});
	}
}
