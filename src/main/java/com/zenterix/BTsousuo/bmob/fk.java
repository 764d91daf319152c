/*
 * Builds the shared form through longin.form, with one text box and one submit button. On submit
 * it saves a feed record through Bmob and closes only when the save succeeds.
 */
package com.zenterix.BTsousuo.bmob;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.SaveListener;

import com.zenterix.BTsousuo.CommonUtils;
import com.zenterix.BTsousuo.R;
import com.zenterix.BTsousuo.longin.longin;

/** Feedback: saved as a "feed" record named after the saved user name, or the device id when logged out. */
public class fk extends BaseActivity {
	private EditText content;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		longin.form(this, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String text = content.getText().toString().trim();
				// Whitespace-only input is empty after trim, so nothing is sent.
				if (text.equals("")) {
					CommonUtils.showToast(fk.this, "你还没有填写反馈内容");
					return;
				}
				String name = getSharedPreferences("config", MODE_PRIVATE).getString("na", "");
				feed f = new feed();
				// An empty stored name falls back to the device id, so every feed carries some
				// sender.
				f.setName(name.equals("") ? CommonUtils.getDeviceId(fk.this) : name);
				f.setContent(text);
				addSubscription(f.save(new SaveListener<String>() {
					@Override
					public void done(String objectId, BmobException e) {
						if (e == null) {
							CommonUtils.showToast(fk.this, "提交成功 谢谢你的反馈");
							finish();
						} else {
							// On failure the screen stays open with the text kept, so the user can
							// submit again.
							CommonUtils.showToast(fk.this, "提交失败:" + e.getMessage());
						}
					}
				}));
			}
		}, "意见反馈", "你的意见或建议", null, "提交", null);
		// Looked up only after longin.form has set the content view; the click listener reads
		// content later, at tap time, so it is set by then.
		content = (EditText) findViewById(R.id.form_a);
	}
}
