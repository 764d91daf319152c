/*
 * Thin wrappers that log error and debug lines under the fixed tag "ViLog".
 */
package com.solneto.xbqcore.utils;

import android.util.Log;

/**
 * Logging under one tag.
 */
public class ViLogUtils {
    private static final String TAG = "ViLog";

    private ViLogUtils() {
    }

    public static void e(String msg) {
        // String.valueOf turns a null message into the text "null".
        Log.e(TAG, String.valueOf(msg));
    }

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }
}
