/*
 * Reuses the login form to change the current Bmob user's password from old and new fields. The
 * second button is hidden by passing null. After the server accepts, it stores the new password
 * under "ps" in the "config" prefs and closes.
 */
package com.zenterix.BTsousuo;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import cn.bmob.v3.BmobUser;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.UpdateListener;

import com.zenterix.BTsousuo.bmob.BaseActivity;
import com.zenterix.BTsousuo.longin.longin;

/** Changes the signed-in user's password; the saved "ps" follows so that auto-login keeps working. */
public class xgmm extends BaseActivity {
	private EditText oldPass, newPass;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		longin.form(this, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only the new password is checked for empty; the old one goes to the server as
				// typed.
				final String password = newPass.getText().toString();
				if (password.equals("")) {
					CommonUtils.showToast(xgmm.this, "请输入新密码");
					return;
				}
				addSubscription(BmobUser.updateCurrentUserPassword(oldPass.getText().toString(), password, new UpdateListener() {
					@Override
					public void done(BmobException e) {
						if (e == null) {
							// It is saved only after the server accepts, so the stored password
							// matches the account.
							getSharedPreferences("config", Context.MODE_PRIVATE).edit().putString("ps", password).commit();
							CommonUtils.showToast(xgmm.this, "密码修改成功");
							finish();
						} else {
							CommonUtils.showToast(xgmm.this, "修改失败:" + e.getMessage());
						}
					}
				}));
			}
		}, "修改密码", "原密码", "新密码", "确定修改", null);
		// The fields are looked up after form, which sets the content view, and the listener reads
		// them only on click, by which time they are set.
		oldPass = (EditText) findViewById(R.id.form_a);
		newPass = (EditText) findViewById(R.id.form_b);
	}
}
