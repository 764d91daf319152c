package com.zenterix.BTsousuo.util;

import com.zenterix.BTsousuo.crypto.CipherUtils;

/** Cloud-play links, encrypted as the server config is (CipherUtils); a link that does not decrypt is handed on as it is. */
public class SecretUtils {
    public static String decrypt(String key, String data) {
        String link = CipherUtils.decrypt(key, data);
        return link.isEmpty() ? data : link;
    }
}
