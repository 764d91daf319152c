package com.zenterix.BTsousuo.util;

/** Decrypts cloud-play links; #11 completes it (the data is handed on as it is until then). */
public class SecretUtils {
    public static String decrypt(String key, String data) {
        return data;
    }
}
