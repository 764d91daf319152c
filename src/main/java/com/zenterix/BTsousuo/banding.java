/*
 * Shows a placeholder text, then writes this device's id into the signed-in user's record through
 * Bmob and returns to MainActivity whatever the outcome. With no signed-in user it goes back at
 * once, without any back-end call. The update's subscription is handed to BaseActivity, so it is
 * dropped if this screen is destroyed first.
 */
package com.zenterix.BTsousuo;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import cn.bmob.v3.BmobUser;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.UpdateListener;

import com.zenterix.BTsousuo.bmob.BaseActivity;
import com.zenterix.BTsousuo.bmob.MyUser;
import com.zenterix.BTsousuo.mFinal.AppConfig;

/** Binds the signed-in account to this device (user column "wanz"), then reopens the tab host. */
public class banding extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView text = new TextView(this);
		text.setText("正在绑定本机...");
		setContentView(text);
		MyUser user = BmobUser.getCurrentUser(MyUser.class);
		if (user == null) {
			CommonUtils.showToast(this, "还没登录");
			back();
			return;
		}
		final String device = CommonUtils.getDeviceId(this);
		// A new MyUser with only the device id set is the change sent for the existing record's
		// objectId.
		MyUser change = new MyUser();
		change.setWanz(device);
		addSubscription(change.update(user.getObjectId(), new UpdateListener() {
			@Override
			public void done(BmobException e) {
				if (e == null) {
					// Kept in AppConfig only on success, so the app's copy matches what the server
					// now holds.
					AppConfig.boundDeviceId = device;
					CommonUtils.showToast(banding.this, "绑定成功");
				} else {
					CommonUtils.showToast(banding.this, "绑定失败:" + e.getMessage());
				}
				back();
			}
		}));
	}

	private void back() {
		startActivity(new Intent(this, MainActivity.class));
		finish();
	}
}
