package com.zenterix.BTsousuo.crypto;

/** Decrypts the server config; #7 completes it (the data is handed on as it is until then). */
public class CipherUtils {
    public static String decrypt(String key, String data) {
        return data;
    }
}
