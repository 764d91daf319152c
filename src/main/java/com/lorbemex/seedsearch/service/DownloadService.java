package com.lorbemex.seedsearch.service;

import android.app.Service;
import android.content.Intent;
import android.os.Environment;
import android.os.IBinder;

import com.lorbemex.seedsearch.ui.viewmodel.DownloadViewModel;
import com.obleren.magnet.jni.MagnetJni;

import java.io.File;

/**
 * Hosts the magnet engine: hands it the context, the download folder and its config file, starts
 * it, and passes each of its reports to the download view models.
 */
public class DownloadService extends Service {

    @Override
    public void onCreate() {
        super.onCreate();
        MagnetJni.setJniCallback(DownloadViewModel::onEngineReport);
        MagnetJni.setContext(this);
        MagnetJni.setDownloadDir(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath());
        MagnetJni.loadConfig(new File(getFilesDir(), "torrent.conf").getAbsolutePath());
        MagnetJni.startDownloadService();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
