/*
 * Binds in-progress DownloadInfo records to item_downloading rows with name, sizes, speed,
 * percentage and a state label. Start/stop and delete views are child clicks for the adapter's
 * owner. The type code indexes the label array and picks the start or stop icon.
 */
package com.lorbemex.seedsearch.ui.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorbemex.seedsearch.R;
import com.lorbemex.seedsearch.database.entity.DownloadInfo;
import com.lorbemex.seedsearch.utils.FileTools;

import java.util.List;

public class DownloadingAdapter extends BaseQuickAdapter<DownloadInfo, BaseViewHolder> {

    private Context context;

    /**
     * Indexed directly by DownloadInfo.getType, so a type outside 0 to 5 throws
     * ArrayIndexOutOfBoundsException at binding.
     */
    private String[] types = {"已暂停", "正在校验文件...", "正在下载...", "下载完成", "正在暂停...", "正在解析..."};

    public DownloadingAdapter(List<DownloadInfo> downloadInfos, Context context) {
        super(R.layout.item_downloading, downloadInfos);
        this.context = context;
    }


    @Override
    protected void convert(BaseViewHolder helper, DownloadInfo item) {

        float percentage = item.getPercentage();
        helper.addOnClickListener(R.id.iv_start_task)
                .addOnClickListener(R.id.iv_dele_task);
        String name = item.getName();
        helper.setText(R.id.tv_name, name);
        // Without a downloaded size, only the name and click targets are bound and the figures are
        // skipped.
        if (TextUtils.isEmpty(item.getDownloadSize())) {
            return;
        }
        long downloadSize = Long.parseLong(item.getDownloadSize().trim());
        // Total size is inferred from progress. 500 bytes at 25 percent gives 500 / 25 * 100 =
        // 2000. The division is in float, so a percentage of 0 yields infinity or NaN before the
        // cast.
        long totalSize = (long) (downloadSize / percentage * 100);
        String downloadCount = String.format(
                context.getResources().getString(R.string.tv_down_count),
                FileTools.convertFileSize(totalSize),
                FileTools.convertFileSize(downloadSize));

        String downloadSpeed = String.format(context.getResources().getString(R.string.tv_down_speed),
                FileTools.convertFileSize(Long.parseLong(item.getSpeed().trim())));
        // The percentage is formatted to two decimals, and a percent sign is appended after the
        // resource format.
        String downloadPercentage = String.format(context.getResources().getString(R.string.tv_down_percentage),
                String.format("%.2f", percentage).trim()) + "%";

        int type = item.getType();
        // 2 = downloading, 5 = parsing: show the stop icon
        if (type == 2 || type == 5) {
            Glide.with(context).load(R.drawable.ic_stop).into((ImageView) helper.getView(R.id.iv_start_task));
        } else {
            Glide.with(context).load(R.drawable.ic_download1).into((ImageView) helper.getView(R.id.iv_start_task));
        }

        helper.setText(R.id.tv_download_state, types[type])
                .setText(R.id.tv_name, name)
                .setText(R.id.tv_down_size, downloadCount)
                .setText(R.id.tv_down_speed, downloadSpeed)
                .setText(R.id.tv_download_schedule, downloadPercentage);
    }


}
