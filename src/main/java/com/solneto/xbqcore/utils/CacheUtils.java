package com.solneto.xbqcore.utils;

import com.solneto.xbqcore.constants.FeatureEnum;
import com.solneto.xbqcore.net.common.vo.LoginVO;
import com.solneto.xbqcore.net.common.vo.UserPassword;

// Completed in the sign-in issue (#3): nothing is cached yet, so nobody is logged in.
/**
 * The logged-in user's cached data.
 */
public class CacheUtils {

    private CacheUtils() {
    }

    /**
     * Null when not logged in.
     */
    public static LoginVO getLoginData() {
        return null;
    }

    /**
     * The saved credentials, or null.
     */
    public static UserPassword getUserPassword() {
        return null;
    }

    /**
     * Whether the cached login data unlocks the paid feature; false without login data.
     */
    public static boolean canUse(FeatureEnum feature) {
        return false;
    }
}
