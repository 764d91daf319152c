/*
 * Starts Android services from code that holds no Context, using the one that init stores. init
 * must run before any startService call.
 */
package com.lorbemex.seedsearch.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class ServiceUtils {
    /**
     * Kept in a static field for the rest of the process.
     */
    private static Context mContext;

    public static void init(Context context) {
        mContext = context;
    }

    public static void startService(Intent intent) {
        // The caller builds the whole intent, including its target.
        mContext.startService(intent);
    }

    public static void startService(Class<?> cls) {
        mContext.startService(new Intent(mContext, cls));
    }

    /**
     * The extras are copied onto the intent before it starts.
     */
    public static void startService(Class<?> cls, Bundle extras) {
        Intent intent = new Intent(mContext, cls);
        intent.putExtras(extras);
        mContext.startService(intent);
    }


}
