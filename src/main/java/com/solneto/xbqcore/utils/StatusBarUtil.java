/*
 * Colours the status bar. The window flags are switched so a bar colour applies, then the colour's
 * red, green and blue are each scaled toward black by an alpha amount.
 */
package com.solneto.xbqcore.utils;

import android.app.Activity;
import android.graphics.Color;
import android.view.Window;
import android.view.WindowManager;

/**
 * Status bar colouring.
 */
public class StatusBarUtil {

    private StatusBarUtil() {
    }

    /**
     * Sets the status bar to color darkened by alpha (0 keeps the colour, 255 gives black).
     */
    @SuppressWarnings("deprecation")
    public static void setColor(Activity activity, int color, int alpha) {
        Window window = activity.getWindow();
        // The translucent flag must be off and the system-bar-backgrounds flag on, or
        // setStatusBarColor shows no effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(blend(color, alpha));
    }

    private static int blend(int color, int alpha) {
        // alpha is clamped to 0..255 first. For example, alpha 51 keeps 0.8 of each channel, so a
        // red of 200 becomes 160. Color.rgb makes the result fully opaque.
        float keep = 1 - Math.max(0, Math.min(255, alpha)) / 255f;
        int red = Math.round(Color.red(color) * keep);
        int green = Math.round(Color.green(color) * keep);
        int blue = Math.round(Color.blue(color) * keep);
        return Color.rgb(red, green, blue);
    }
}
