/*
 * Reads the installed versionName from the package manager and places it inside a fixed about
 * text.
 */
package com.zenterix.BTsousuo;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;

/** About, with the installed version. */
public class gywm extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String version;
		try {
			version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// If the lookup fails, the version part is left empty and the page still opens.
			version = "";
		}
		setContentView(mz.page(this, "关于我们\n\nBT种子搜索 版本 " + version + "\n聚合各大网站影视资源的搜索工具。"));
	}
}
