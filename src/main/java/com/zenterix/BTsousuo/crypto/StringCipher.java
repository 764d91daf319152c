package com.zenterix.BTsousuo.crypto;

import android.util.Base64;

import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts short texts (the free-use codes) for storing: AES-128/GCM under the first 16 bytes of
 * the key's SHA-256, a random 12-byte IV ahead of the sealed text, all as one line of Base64.
 * decrypt throws IllegalArgumentException for text that encrypt did not make under the same key
 * (GCM's tag finds any change).
 */
public class StringCipher {
    private static final Charset UTF8 = Charset.forName("UTF-8");

    public static String encrypt(String text, String key) {
        try {
            byte[] iv = new byte[12];
            new SecureRandom().nextBytes(iv);
            byte[] body = cipher(Cipher.ENCRYPT_MODE, key, iv).doFinal(text.getBytes(UTF8));
            byte[] out = new byte[12 + body.length];
            System.arraycopy(iv, 0, out, 0, 12);
            System.arraycopy(body, 0, out, 12, body.length);
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String decrypt(String text, String key) {
        try {
            byte[] in = Base64.decode(text, Base64.NO_WRAP);
            if (in.length < 28) throw new IllegalArgumentException("not a code");
            byte[] iv = new byte[12];
            System.arraycopy(in, 0, iv, 0, 12);
            return new String(cipher(Cipher.DECRYPT_MODE, key, iv).doFinal(in, 12, in.length - 12), UTF8);
        } catch (GeneralSecurityException e) {
            throw new IllegalArgumentException(e);
        }
    }

    private static Cipher cipher(int mode, String key, byte[] iv) throws GeneralSecurityException {
        byte[] hash = MessageDigest.getInstance("SHA-256").digest(key.getBytes(UTF8));
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(mode, new SecretKeySpec(hash, 0, 16, "AES"), new GCMParameterSpec(128, iv));
        return cipher;
    }
}
