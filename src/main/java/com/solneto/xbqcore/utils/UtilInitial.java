/*
 * Sets up Umeng analytics: preInit runs before init, and both get the same key and the channel
 * read from the UMENG_CHANNEL metadata entry.
 */
package com.solneto.xbqcore.utils;

import android.content.Context;

import com.umeng.commonsdk.UMConfigure;

public class UtilInitial {
    public final static String UMENG_KEY = "YOUR_UMENG_APP_KEY";

    public static void init(Context context) {
        UMConfigure.preInit(context, UMENG_KEY, PublicUtils.metadata("UMENG_CHANNEL"));
        UMConfigure.init(context, UMENG_KEY, PublicUtils.metadata("UMENG_CHANNEL"),
                UMConfigure.DEVICE_TYPE_PHONE, "");
    }
}
