package com.lorbemex.seedsearch.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

// Completed in the magnet-downloads issue (#5).
public class DownloadService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
