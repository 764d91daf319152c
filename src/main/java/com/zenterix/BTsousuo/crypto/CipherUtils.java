package com.zenterix.BTsousuo.crypto;

import android.util.Base64;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Decrypts the server config: Base64 of AES/ECB/PKCS5 under the MD5 of the key the caller names.
 * A body that does not decrypt gives "", which no JSON reader accepts.
 */
public class CipherUtils {
    public static String decrypt(String key, String data) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            byte[] md5 = MessageDigest.getInstance("MD5").digest(key.getBytes("UTF-8"));
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(md5, "AES"));
            return new String(cipher.doFinal(Base64.decode(data.trim(), Base64.DEFAULT)), "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
}
