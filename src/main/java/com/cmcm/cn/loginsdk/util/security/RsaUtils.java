package com.cmcm.cn.loginsdk.util.security;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.KeyFactory;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA public-key encryption of login data; the key is a PEM (or bare Base64) X.509 key read from
 * the asset FILEPATH.
 */
public class RsaUtils {
    public static final String FILEPATH = "rsa_public_key.pem";

    /**
     * Reads the stream to its end but does not close it; the caller does.
     */
    public static RSAPublicKey loadPublicKey(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len;
        while ((len = in.read(buffer)) > 0) {
            out.write(buffer, 0, len);
        }
        StringBuilder key = new StringBuilder();
        for (String line : out.toString("UTF-8").split("\r?\n")) {
            // Skips the PEM BEGIN and END lines. The rest is the Base64 body, joined without line
            // breaks.
            if (!line.startsWith("-----")) {
                key.append(line.trim());
            }
        }
        byte[] der = Base64.decode(key.toString(), Base64.DEFAULT);
        return (RSAPublicKey) KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(der));
    }

    /**
     * Encrypts in blocks of the key's size less the PKCS#1 padding and gives the whole as Base64.
     */
    public static String encryptByPublicKey2(RSAPublicKey publicKey, byte[] data) throws Exception {
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);
        // PKCS#1 padding takes 11 bytes per block. For example, a 1024-bit key takes 128 - 11 =
        // 117 data bytes per block and gives 128 bytes out.
        int block = publicKey.getModulus().bitLength() / 8 - 11;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Blocks are encrypted one by one and their outputs joined, so the receiver must split at
        // the key size. Empty data gives an empty string.
        for (int offset = 0; offset < data.length; offset += block) {
            out.write(cipher.doFinal(data, offset, Math.min(block, data.length - offset)));
        }
        // DEFAULT breaks the Base64 text into lines of 76 characters.
        return Base64.encodeToString(out.toByteArray(), Base64.DEFAULT);
    }
}
