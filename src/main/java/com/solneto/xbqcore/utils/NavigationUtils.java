/*
 * Opens the payment screen or the about screen by starting an explicit Intent from the given
 * Context.
 */
package com.solneto.xbqcore.utils;

import android.content.Context;
import android.content.Intent;

import com.solneto.xbqcore.ui.setting.AboutUsActivity;
import com.solneto.xbqcore.ui.setting.PayActivity;

public class NavigationUtils {

    /**
     * 跳转充值页面
     */
    public static void goActPay(Context context) {
        Intent i = new Intent(context, PayActivity.class);

        // No FLAG_ACTIVITY_NEW_TASK is set, so callers normally pass an Activity context.
        context.startActivity(i);
    }

    /**
     * 跳转关于页面
     */
    public static void goActAboutUs(Context context) {
        Intent i = new Intent(context, AboutUsActivity.class);

        context.startActivity(i);
    }
}
