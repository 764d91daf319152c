/*
 * A ListView whose only change is in measuring: it drops the parent's height limit and measures
 * tall enough to fit its rows.
 */
package com.zenterix.BTsousuo.jiludb;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

public class MyListView extends ListView {
	public MyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyListView(Context context) {
		super(context);
	}

	public MyListView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	// Measures with the largest AT_MOST height so the whole list is laid out
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 536870911 equals Integer.MAX_VALUE >> 2, since a MeasureSpec keeps its mode in the top
		// two bits.
		super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(536870911,
				View.MeasureSpec.AT_MOST));
	}
}
