/*
 * A tap stores the chosen plan and opens its pay page in a browser, and the plan field carries
 * that choice across the trip away and back. onResume turns it into one order check on a worker
 * thread. A paid answer leads to grant, which chains a Bmob server-time query, the account update
 * and longin.loadAccount before finishing. Each Bmob call joins BaseActivity's subscriptions, so
 * it is dropped if the screen closes first.
 */
package com.zenterix.BTsousuo.longin;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import cn.bmob.v3.Bmob;
import cn.bmob.v3.BmobUser;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.QueryListener;
import cn.bmob.v3.listener.UpdateListener;

import com.zenterix.BTsousuo.CommonUtils;
import com.zenterix.BTsousuo.R;
import com.zenterix.BTsousuo.bmob.BaseActivity;
import com.zenterix.BTsousuo.bmob.MyUser;
import com.zenterix.BTsousuo.mFinal.AppConfig;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Open VIP: plan 1 a month, plan 2 for life. A plan opens its pay page (config zfurl_1 / zfurl_2);
 * back here, its order state (zfurl_1_1 / zfurl_2_2) decides: only "paid" makes the account VIP.
 */
public class kthy2 extends BaseActivity implements View.OnClickListener {
	private MyUser user;
	/**
	 * 0 means no pay page is pending. 1 or 2 is set by a tap and cleared on the next onResume.
	 */
	private int plan;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		user = BmobUser.getCurrentUser(MyUser.class);
		// Logged-out users leave at once, so user is non-null in every later method.
		if (user == null) {
			CommonUtils.showToast(this, "你还没有注册帐号");
			finish();
			return;
		}
		longin.form(this, this, "开通会员 免广告 不限次数搜索", null, null, "包月会员", "永久会员");
	}

	@Override
	public void onClick(View v) {
		// form_bt1 selects the monthly plan; any other button id is taken as the lifetime plan.
		String page = v.getId() == R.id.form_bt1 ? AppConfig.zfUrl1 : AppConfig.zfUrl2;
		// Null when the config gave no URL. plan stays as it was, so no check runs on return.
		if (page == null) {
			CommonUtils.showToast(this, "数据出错 请重启下软件后 再来试试");
			return;
		}
		plan = v.getId() == R.id.form_bt1 ? 1 : 2;
		// Uri.encode keeps a name with spaces or symbols intact inside the query.
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(page + "?u=" + Uri.encode(user.getUsername()))));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// onResume also runs on first start and after other returns; with plan 0 nothing is
		// checked.
		if (plan == 0) return;
		final String order = (plan == 1 ? AppConfig.zfUrl1_1 : AppConfig.zfUrl2_2) + "?u=" + Uri.encode(user.getUsername());
		final int paidPlan = plan;
		// Cleared before the check starts, so a later resume does not check the same payment
		// again; paidPlan keeps the value for the thread.
		plan = 0;
		new Thread() {
			public void run() {
				// Only the exact trimmed body "paid" counts. Anything else, including a failed
				// fetch, shows the not-paid toast.
				final boolean paid = CommonUtils.getHtml(order).trim().equals("paid");
				runOnUiThread(new Runnable() {
					public void run() {
						if (paid) grant(paidPlan);
						else CommonUtils.showToast(kthy2.this, "未完成支付");
					}
				});
			}
		}.start();
	}

	/** Writes the paid plan to the account, bound to this device, and reloads the account state. */
	private void grant(final int paidPlan) {
		addSubscription(Bmob.getServerTime(new QueryListener<Long>() {
			@Override
			public void done(Long time, BmobException e) {
				if (e != null) {
					CommonUtils.showToast(kthy2.this, "连接服务器失败");
					return;
				}
				MyUser change = new MyUser();
				if (paidPlan == 2) {
					change.setBiji(true);
				} else {
					Calendar until = Calendar.getInstance();
					// The server time is treated as seconds, hence × 1000. Calendar clamps the
					// day, so the 31st plus one month lands on an earlier day when the next month
					// is shorter.
					until.setTimeInMillis(time * 1000L);
					until.add(Calendar.MONTH, 1);
					// Stored as yyyy-MM-dd text, using the device's default time zone and locale.
					change.setBaoyue(new SimpleDateFormat("yyyy-MM-dd").format(until.getTime()));
				}
				// Both plans also bind the account to this device.
				change.setWanz(CommonUtils.getDeviceId(kthy2.this));
				addSubscription(change.update(user.getObjectId(), new UpdateListener() {
					@Override
					public void done(BmobException e) {
						if (e != null) {
							CommonUtils.showToast(kthy2.this, "开通失败:" + e.getMessage());
							return;
						}
						// Finishing and the success toast wait until longin.loadAccount calls
						// back.
						longin.loadAccount(kthy2.this, new Runnable() {
							public void run() {
								CommonUtils.showToast(kthy2.this, "开通成功");
								finish();
							}
						});
					}
				}));
			}
		}));
	}
}
