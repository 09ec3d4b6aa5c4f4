package com.cmcm.cn.loginsdk.util.security;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Reversible encoding of the account columns stored on the device (AES, Base64 text). A null
 * value stays null; text that was not encoded here fails to decode with an exception.
 */
public class CyptoUtils {
    /**
     * The key is derived from this text, so changing it leaves every stored value undecodable.
     */
    private static final String KEY_SEED = "com.cmcm.cn.loginsdk.account";

    public static String encode(String value) {
        if (value == null) {
            return null;
        }
        try {
            byte[] out = cipher(Cipher.ENCRYPT_MODE).doFinal(value.getBytes(StandardCharsets.UTF_8));
            // NO_WRAP keeps the text on one line, and decode must use the same flag.
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (Exception e) {
            // Failure surfaces as an unchecked exception; encode never returns null for non-null
            // input.
            throw new IllegalStateException(e);
        }
    }

    public static String decode(String value) {
        if (value == null) {
            return null;
        }
        try {
            byte[] out = cipher(Cipher.DECRYPT_MODE).doFinal(Base64.decode(value, Base64.NO_WRAP));
            return new String(out, StandardCharsets.UTF_8);
        } catch (Exception e) {
            // Bad Base64, wrong length and bad padding all end up here.
            throw new IllegalArgumentException("not an encoded value", e);
        }
    }

    private static Cipher cipher(int mode) throws Exception {
        // MD5 yields 16 bytes, so the cipher is AES-128. A new Cipher is built on each call and
        // never shared between threads.
        byte[] key = MessageDigest.getInstance("MD5").digest(KEY_SEED.getBytes(StandardCharsets.UTF_8));
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(key, "AES"));
        return cipher;
    }
}
