package com.solneto.xbqcore.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * App-wide helpers that use the context given to ToastUtils.init.
 */
public class PublicUtils {

    private PublicUtils() {
    }

    /**
     * The value of the application's {@code <meta-data android:name=key>} as a string, or null
     * when it is missing or ToastUtils.init has not run.
     */
    @SuppressWarnings("deprecation")
    public static String metadata(String key) {
        Context context = ToastUtils.getContext();
        if (context == null) {
            return null;
        }
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            Object value = metaData == null ? null : metaData.get(key);
            return value == null ? null : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
