/*
 * Builds a four-column grid with one "第N集" cell per entry of Yun_JianJie.playUrls. A tap asks
 * whether to play or download that entry's "url". Play sets Yun_JianJie's Spot_ad flag and opens
 * VedioView. Download inserts a row through DownloadDate and, if the row is new, starts
 * DownloadService.
 */
package com.zenterix.BTsousuo.yunbo;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;

import com.zenterix.BTsousuo.CommonUtils;
import com.zenterix.BTsousuo.Download.DownloadInfo;
import com.zenterix.BTsousuo.Download.DownloadService;
import com.zenterix.BTsousuo.Download.db.DownloadDate;
import com.zenterix.BTsousuo.play.VedioView;

import java.util.ArrayList;

/** Episodes of the cloud-play title: one cell per entry of Yun_JianJie.playUrls; a tap plays it or adds it to the downloads. */
public class Yun_JuJi extends Fragment {
    /**
     * Set by other code before a tap; it prefixes every episode name.
     */
    public static String movieName;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ArrayList<String> cells = new ArrayList<String>();
        // playUrls is read only when the view is made, so later changes to it do not update the
        // cells.
        for (int i = 0; i < Yun_JianJie.playUrls.length(); i++) {
            // Labels count from 1: position 0 shows "第1集".
            cells.add("第" + (i + 1) + "集");
        }
        GridView grid = new GridView(getActivity());
        grid.setNumColumns(4);
        grid.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, cells));
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // Position i reads entry i, the one whose label is i+1.
                final String url = Yun_JianJie.playUrls.optJSONObject(position).optString("url");
                // The name joins movieName and the label: a movie "A" at position 2 gives "A第3集",
                // used both as the player title and as the download name.
                final String name = movieName + "第" + (position + 1) + "集";
                new AlertDialog.Builder(getActivity()).setTitle(name)
                        .setPositiveButton("播放", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Yun_JianJie shows its interstitial when the player returns.
                                Yun_JianJie.Spot_ad = true;
                                Intent intent = new Intent(getActivity(), VedioView.class);
                                intent.putExtra("进入网址", new String[]{url});
                                intent.putExtra("name", name);
                                startActivity(intent);
                            }
                        })
                        .setNegativeButton("下载", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The activity is fetched at click time, when the dialog is
                                // showing.
                                download(getActivity(), name, url);
                            }
                        }).show();
            }
        });
        return grid;
    }

    private static void download(Context context, String name, String url) {
        // A result of -1 is taken to mean the entry is already in the list, and no service is
        // started.
        if (new DownloadDate(context).insertDownload(name, url, null) == -1) {
            CommonUtils.showToast(context, "已在下载列表");
            return;
        }
        Intent intent = new Intent(context, DownloadService.class);
        intent.setAction("TXAPP_ACTION_START1");
        intent.putExtra("fileinfo", new DownloadInfo(url, name, "123", 0L, 0L));
        // The service is started only after the row was inserted, so a download always has its
        // list entry.
        context.startService(intent);
        CommonUtils.showToast(context, "已加入下载");
    }
}
