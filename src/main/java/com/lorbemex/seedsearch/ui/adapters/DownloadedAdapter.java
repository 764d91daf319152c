/*
 * Binds finished DownloadInfo records to item_downloaded rows, showing each name. The delete view
 * is registered as a child click, so taps reach the adapter's child-click listener along with the
 * row position.
 */
package com.lorbemex.seedsearch.ui.adapters;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorbemex.seedsearch.R;
import com.lorbemex.seedsearch.database.entity.DownloadInfo;

import java.util.List;

public class DownloadedAdapter  extends BaseQuickAdapter<DownloadInfo, BaseViewHolder> {

    private Context context;


    public DownloadedAdapter(List<DownloadInfo> downloadInfos, Context context) {
        super(R.layout.item_downloaded, downloadInfos);
        this.context=context;
    }


    @Override
    protected void convert(BaseViewHolder helper, DownloadInfo item) {
       // Registering dele_task here means the owner of the adapter handles the delete.
       helper.setText(R.id.tv_name,item.getName())
               .addOnClickListener(R.id.dele_task);
    }


}
