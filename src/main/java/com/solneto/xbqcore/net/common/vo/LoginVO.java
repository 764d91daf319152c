package com.solneto.xbqcore.net.common.vo;

import java.util.Collections;
import java.util.Map;

// Completed in the sign-in issue (#3).
/**
 * Login data. Its configs (string keys and values) feed the ad module's XbqAd init.
 */
public class LoginVO {
    private Map<String, String> configs;

    /**
     * Never null: an empty map when the back end sent none.
     */
    public Map<String, String> getConfigs() {
        return configs == null ? Collections.<String, String>emptyMap() : configs;
    }

    public void setConfigs(Map<String, String> configs) {
        this.configs = configs;
    }
}
