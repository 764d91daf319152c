/*
 * Adapts the running-download list to rows built in code. Each row has three children in a fixed
 * order: a name text, a horizontal progress bar and a status line. getView rewrites all three from
 * the DownloadInfo at that position, so a recycled row shows no stale data.
 */
package com.zenterix.BTsousuo.Download.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenterix.BTsousuo.Download.DownloadInfo;

import java.util.ArrayList;

/** Running download rows: name, progress bar, bytes so far of all, speed and state. */
public class DownloadAdapter extends ArrayAdapter<DownloadInfo> {
    /**
     * Indexed by DownloadInfo's zt; a value outside 0 to 3 throws ArrayIndexOutOfBoundsException.
     */
    private static final String[] STATES = {"排队中", "下载中", "已暂停", "下载失败"};

    public DownloadAdapter(Context context, ArrayList<DownloadInfo> downloads) {
        super(context, 0, downloads);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is cast as a row built below, since this adapter creates only this one row
        // shape.
        LinearLayout row = (LinearLayout) convertView;
        if (row == null) {
            row = new LinearLayout(getContext());
            row.setOrientation(LinearLayout.VERTICAL);
            // This padding is in raw pixels, not dp.
            row.setPadding(16, 12, 16, 12);
            row.addView(new TextView(getContext()));
            row.addView(new ProgressBar(getContext(), null, android.R.attr.progressBarStyleHorizontal));
            row.addView(new TextView(getContext()));
        }
        DownloadInfo info = getItem(position);
        ((TextView) row.getChildAt(0)).setText(info.getName());
        ProgressBar bar = (ProgressBar) row.getChildAt(1);
        bar.setMax(100);
        // Percent done, guarded against a zero length. The multiply happens in long before the
        // division, so 3,000,000 of 12,000,000 bytes gives 25.
        bar.setProgress(info.getLength() > 0 ? (int) (info.getJd() * 100 / info.getLength()) : 0);
        ((TextView) row.getChildAt(2)).setText(info.getJd() / 1024 + "K/" + info.getLength() / 1024 + "K  "
                + info.getSpeed() + "KB/s  " + STATES[info.getZt()]);
        return row;
    }
}
