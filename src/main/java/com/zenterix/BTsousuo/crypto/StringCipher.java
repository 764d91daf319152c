package com.zenterix.BTsousuo.crypto;

/** Encrypts the stored free-use code; #9 completes it (the text is handed on as it is until then). */
public class StringCipher {
    public static String encrypt(String text, String key) {
        return text;
    }

    public static String decrypt(String text, String key) {
        return text;
    }
}
