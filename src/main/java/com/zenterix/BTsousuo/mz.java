/*
 * Shows a fixed disclaimer. page wraps any text in a padded TextView inside a ScrollView so that
 * long text scrolls.
 */
package com.zenterix.BTsousuo;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

/** Disclaimer. */
public class mz extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(page(this, "免责声明\n\n本软件仅提供搜索服务，内容均来自互联网，本软件不存储任何影视资源。如有侵权，请联系我们删除。"));
	}

	/** A page of text, as help, about and this disclaimer show. */
	static View page(Context context, String text) {
		TextView view = new TextView(context);
		// These are raw pixels, not dp.
		view.setPadding(32, 32, 32, 32);
		view.setTextColor(0xFF181818);
		view.setText(text);
		ScrollView scroll = new ScrollView(context);
		scroll.addView(view);
		return scroll;
	}
}
