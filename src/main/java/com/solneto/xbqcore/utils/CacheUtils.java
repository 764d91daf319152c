package com.solneto.xbqcore.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.solneto.xbqcore.constants.FeatureEnum;
import com.solneto.xbqcore.net.common.vo.LoginVO;
import com.solneto.xbqcore.net.common.vo.UserPassword;

import java.util.Locale;

/**
 * The logged-in user's cached data, kept in shared preferences so that it outlives the process:
 * the login data and the credentials that auto-login uses.
 */
public class CacheUtils {
    private static final String FILE_NAME = "xbq_cache";
    private static final String KEY_LOGIN = "login_data";
    private static final String KEY_USER_NAME = "user_name";
    private static final String KEY_PASSWORD = "password";

    private CacheUtils() {
    }

    /**
     * Null before ToastUtils.init.
     */
    static SharedPreferences prefs() {
        Context context = ToastUtils.getContext();
        return context == null ? null : context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Null when not logged in.
     */
    public static LoginVO getLoginData() {
        SharedPreferences prefs = prefs();
        String json = prefs == null ? null : prefs.getString(KEY_LOGIN, null);
        return json == null ? null : new Gson().fromJson(json, LoginVO.class);
    }

    /**
     * The saved credentials, or null.
     */
    public static UserPassword getUserPassword() {
        SharedPreferences prefs = prefs();
        if (prefs == null || !prefs.contains(KEY_USER_NAME)) {
            return null;
        }
        return new UserPassword(prefs.getString(KEY_USER_NAME, null), prefs.getString(KEY_PASSWORD, null));
    }

    /**
     * Caches a successful login: its data and the credentials it used.
     */
    public static void saveLogin(LoginVO loginData, UserPassword userPassword) {
        prefs().edit()
                .putString(KEY_LOGIN, new Gson().toJson(loginData))
                .putString(KEY_USER_NAME, userPassword.getUserName())
                .putString(KEY_PASSWORD, userPassword.getPassword())
                .commit();
    }

    /**
     * Forgets the login data and the saved credentials, so the next start asks for a login.
     */
    public static void clearLogin() {
        prefs().edit().remove(KEY_LOGIN).remove(KEY_USER_NAME).remove(KEY_PASSWORD).commit();
    }

    /**
     * Whether the cached login data unlocks the paid feature (its config "feature_<name>" is
     * "1"); false without login data.
     */
    public static boolean canUse(FeatureEnum feature) {
        LoginVO loginData = getLoginData();
        return loginData != null
                && "1".equals(loginData.getConfigs().get("feature_" + feature.name().toLowerCase(Locale.ROOT)));
    }
}
