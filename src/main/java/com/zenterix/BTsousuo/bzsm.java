/*
 * Its whole content is the view returned by mz.page for one fixed help text; it has no other
 * logic.
 */
package com.zenterix.BTsousuo;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/** Help and FAQ. */
public class bzsm extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(mz.page(this, "常见问题\n\n1. 搜索不到内容: 换个关键词或换个来源再试。\n2. 免费次数: 普通帐号每天可搜索3次，会员不限次数。\n"
				+ "3. 提示帐号在多个设备登录: 请用原设备登录，或在提示中重新绑定本机。\n4. 忘记密码: 绑定了邮箱的帐号可凭邮箱找回。"));
	}
}
