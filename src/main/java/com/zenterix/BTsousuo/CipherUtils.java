package com.zenterix.BTsousuo;

/**
 * Keeps the back-end key hidden: the key is not decoded here (the stand-in back end takes any
 * application key), so the hidden text is handed on as it is.
 */
public class CipherUtils {
    public static String decrypt(String hidden) {
        return hidden;
    }
}
