package com.lorbemex.seedsearch.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.lorbemex.seedsearch.BasicApp;
import com.lorbemex.seedsearch.database.DataRepository;
import com.lorbemex.seedsearch.database.entity.DownloadInfo;
import com.solneto.xbqcore.base.AppExecutors;
import com.solneto.xbqcore.utils.Linq;
import com.solneto.xbqcore.utils.ToastUtils;
import com.solneto.xbqcore.utils.ViLogUtils;

/**
 * Watches the magnet URL of each start, pause and resume ("url" extra): when its stored task has
 * made no progress TIMEOUT_MS later and is neither paused nor finished, the download is reported
 * as failed.
 */
public class TimeoutService extends Service {

    public static final long TIMEOUT_MS = 60_000;

    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String url = intent.getStringExtra("url");
        DataRepository repository = BasicApp.getIntance().getDataRepository();
        AppExecutors.runDbIO(() -> {
            DownloadInfo before = find(repository, url);
            float percentage = before == null ? 0 : before.getPercentage();
            handler.postDelayed(() -> AppExecutors.runDbIO(() -> check(repository, url, percentage)), TIMEOUT_MS);
        });
        return START_NOT_STICKY;
    }

    private static void check(DataRepository repository, String url, float percentage) {
        DownloadInfo info = find(repository, url);
        // Deleted, finished, advanced, or paused (type 0 with speed "0"): nothing to report.
        if (info == null || info.getPercentage() >= 100 || info.getPercentage() != percentage
                || (info.getType() == 0 && "0".equals(info.getSpeed()))) {
            return;
        }
        ViLogUtils.e("download timed out: " + url);
        ToastUtils.showToast(info.getName() + " 下载失败");
    }

    private static DownloadInfo find(DataRepository repository, String url) {
        return Linq.of(repository.getAppDatabase().appInfoDao().findByUrl(url)).first();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
