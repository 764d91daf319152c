/*
 * Application subclass that, at process start, initialises the data layer and the file downloader,
 * installs the crash handler and builds one Retrofit ApiService with a Gson converter for later
 * callers. A static field exposes the running instance, and onTerminate stops the download service
 * and ends the process.
 */
package com.snail.application;

import android.app.Application;
import android.content.Intent;

import com.api.ApiService;
import com.zenterix.BTsousuo.Download.DownloadService;
import com.liulishuo.filedownloader.FileDownloader;
import com.snail.data.DataInitializer;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class VolleyApplication extends Application {

    private static VolleyApplication instance;

    private ApiService apiService;

    @Override
    public void onCreate() {
        super.onCreate();

        DataInitializer.initialize(this);
        FileDownloader.init(getApplicationContext());

        // Set before the crash handler is installed, because a crash handled from then on calls
        // getInstance().onTerminate().
        instance = this;

        CrashHandler.getInstance().init(this);

        Retrofit retrofit = new Retrofit.Builder()
                            .baseUrl("http://203.0.113.10/t/")
                            .addConverterFactory(GsonConverterFactory.create())
                            .build();

        apiService = retrofit.create(ApiService.class);
    }

    public static VolleyApplication getInstance() {
        return instance;
    }

    public ApiService getApiService() {
        return apiService;
    }

    @Override
    public void onTerminate() {
        super.onTerminate();

        Intent intent = new Intent(getApplicationContext(), DownloadService.class);
        getApplicationContext().stopService(intent);

        System.exit(0);
    }
}
