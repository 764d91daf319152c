package com.solneto.xbqcore.utils;

import android.content.SharedPreferences;

import com.solneto.xbqcore.net.common.vo.LoginVO;

/**
 * Free uses of a paid feature: the allowance, from the login configs ("free_trials"), and the
 * count used per feature key by the logged-in user, kept with the cache so that it outlives the
 * process.
 */
public class FreeTrialsUtils {

    private FreeTrialsUtils() {
    }

    /**
     * The number of free uses allowed; 0 without login data or a number in the configs.
     */
    public static int getFreeTrials() {
        LoginVO loginData = CacheUtils.getLoginData();
        try {
            return loginData == null ? 0 : Integer.parseInt(loginData.getConfigs().get("free_trials"));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static int getUserTrialCount(String key) {
        return CacheUtils.prefs().getInt(countKey(key), 0);
    }

    public static void increaseUserTrialCount(String key) {
        SharedPreferences prefs = CacheUtils.prefs();
        String countKey = countKey(key);
        prefs.edit().putInt(countKey, prefs.getInt(countKey, 0) + 1).commit();
    }

    private static String countKey(String key) {
        LoginVO loginData = CacheUtils.getLoginData();
        return "trials_" + (loginData == null ? "" : loginData.getUserName()) + "_" + key;
    }
}
