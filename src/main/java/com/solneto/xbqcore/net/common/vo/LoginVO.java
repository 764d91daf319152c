package com.solneto.xbqcore.net.common.vo;

import java.util.Collections;
import java.util.Map;

/**
 * Login data: the user, the token that later calls carry, and the configs (string keys and
 * values) that feed the ad module's XbqAd init, the paid-feature state and the free uses.
 */
public class LoginVO {
    private String userName;
    private String token;
    private Map<String, String> configs;

    public String getUserName() {
        return userName;
    }

    public String getToken() {
        return token;
    }

    /**
     * Never null: an empty map when the back end sent none.
     */
    public Map<String, String> getConfigs() {
        return configs == null ? Collections.<String, String>emptyMap() : configs;
    }
}
