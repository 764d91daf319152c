// Stand-in for the youmi ad SDK's set-up: serves no ads, so there is nothing to set up.
package net.youmi.android;

import android.content.Context;

public class AdManager {
    private static AdManager instance;

    public static synchronized AdManager getInstance(Context context) {
        if (instance == null) instance = new AdManager();
        return instance;
    }

    public void init(String appId, String appSecret, boolean testMode, boolean logEnabled) {
    }

    public void setIsDownloadTipsDisplayOnNotification(boolean display) {
    }
}
