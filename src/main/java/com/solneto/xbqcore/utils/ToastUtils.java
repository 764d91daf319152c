package com.solneto.xbqcore.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

/**
 * Short toasts from any thread. Also xbqcore's one holder of the application context, set by
 * {@link #init(Context)} from the Application's onCreate (PublicUtils reads it too).
 */
public class ToastUtils {
    private static final String TAG = "ToastUtils";
    private static volatile Context appContext;

    private ToastUtils() {
    }

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    /**
     * The context given to init, or null before it.
     */
    static Context getContext() {
        return appContext;
    }

    /**
     * Shows on the main thread; posted there when called from another thread. Before init the
     * text is only logged.
     */
    public static void showToast(String msg) {
        Context context = appContext;
        if (context == null) {
            Log.w(TAG, "init not called; toast dropped: " + msg);
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        } else {
            new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(context, msg, Toast.LENGTH_SHORT).show());
        }
    }
}
