/*
 * Helpers for the login client: request signature headers, device identifiers derived from the
 * Android ID, hashing with hex or URL-safe Base64 output, stream and HTTP header reading, and
 * small device checks. calSidHeader and calSigHeader store their results in volatile static fields
 * that getSidHeader and getSigHeader read back. Those getters therefore return empty strings until
 * a calculation has succeeded. getLoginSign chains getUUID, getDeviceLoginPassWord, sha256_HMAC
 * and getStringMd5 into one device signature.
 */
package com.cmcm.cn.loginsdk.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Iterator;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class Utils {

    public static final String APPSALT = "APP_SALT_PLACEHOLDER";
    public static final String CHARSET = "UTF-8";
    private static final String PACKNAME = "com.cleanmaster.mguard_cn";
    private static final String HMAC_SHA1 = "HmacSHA1";
    /**
     * Matches exactly 11 digits beginning with 13, 15, 17 or 18. For example, "13812345678"
     * matches and "12812345678" does not.
     */
    public static final String PHONENUMBER_REGEX = "^((13[0-9])|(15[0-9])|(17[0-9])|(18[0-9]))\\d{8}$";

    /**
     * getAndroidId returns this value instead of querying settings whenever it is non-empty.
     */
    private static String mAndroidId;

    /**
     * Number of '0' characters getUUID returns when there is no Android ID; it equals the 32 hex
     * characters of an MD5 digest.
     */
    private static final int UUID_LENGTH = 32;

    /**
     * volatile, so a header written on one thread is visible to threads that read it later.
     */
    private static volatile String loginSid = "";
    private static volatile String loginSig = "";

    public static String getSidHeader() {
        return loginSid;
    }

    public static void setSidHeader(String loginSid) {
        Utils.loginSid = loginSid;
    }

    public static String getSigHeader() {
        return loginSig;
    }

    public static void setSigHeader(String loginSig) {
        Utils.loginSig = loginSig;
    }

    /**
     * MD5-hashes a random five-digit number, a random UUID, the Android ID (or "NoAndroidId") and
     * the url, renders the digest as uppercase hex, and stores it as the sid header. The random
     * parts make each call's result different, even for the same url. If MD5 or UTF-8 is
     * unavailable it returns "" and leaves the stored header unchanged.
     */
    public static String calSidHeader(Context mContext, String url) {

        String appid = "NoAndroidId";

        char[] hex = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A',
                'B', 'C', 'D', 'E', 'F'};
        String uuid = UUID.randomUUID().toString();

        Random mRandom = new Random();
        // nextInt(90000) yields 0 to 89999, so adding 10000 gives 10000 to 99999, always five
        // digits.
        int rand = mRandom.nextInt(90000) + 10000;
        try {
            String temp = Settings.Secure.getString(
                    mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
            if (temp != null) {
                appid = temp;
            }
        } catch (Exception e) {

        }

        String orignal = rand + uuid + appid + url;
        MessageDigest md;

        try {
            md = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            return "";
        }
        try {
            md.update(orignal.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            return "";
        }
        byte[] digest = md.digest();
        int len = digest.length;
        // Each digest byte becomes two hex characters, so a 16-byte MD5 digest gives 32.
        char chars[] = new char[len << 1];
        int i = 0;
        for (byte lByte : digest) {
            // The byte is sign-extended to an int, and masking after >>> 4 keeps only the high
            // nibble. For example, byte 0xAB (-85) gives hex[10] = 'A' and then hex[11] = 'B'.
            chars[i++] = hex[lByte >>> 4 & 0x0f];
            chars[i++] = hex[lByte & 0x0f];
        }
        String result = new String(chars);
        setSidHeader(result);
        return result;
    }

    public static boolean isMobileNumber(String phone) {

        // A null or empty string returns false without compiling the pattern.
        if (!TextUtils.isEmpty(phone)) {

            Pattern pattern = Pattern.compile(PHONENUMBER_REGEX);
            Matcher matcher = pattern.matcher(phone);

            if (matcher.matches()) {
                return true;
            } else {
                return false;
            }
        }
        return false;
    }

    /**
     * Computes HMAC-SHA1 over orignal, keyed with key, with both encoded as UTF-8. The Base64
     * result is made URL-safe by turning '+' into '-' and '/' into '_' and removing '=' padding. A
     * 20-byte MAC encodes to 28 characters with one '=', so the result has 27. Empty input returns
     * "" and a crypto or encoding failure returns null; the sig header is stored only on success.
     */
    public static String calSigHeader(String orignal, String key) {
        if ("".equals(orignal)) {
            return "";
        }

        byte[] sigBytes = null;
        try {
            sigBytes = getSignature(orignal.getBytes(Utils.CHARSET),
                    key.getBytes(Utils.CHARSET));
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        if (sigBytes != null) {
            String result = Base64.encodeToString(sigBytes, Base64.NO_WRAP)
                    .replace('+', '-').replace('/', '_').replace("=", "");
            setSigHeader(result);
            return result;
        }
        return null;
    }

    /**
     * Same computation and return values as calSigHeader, but the result is not stored in the sig
     * header.
     */
    public static String calSNewigHeader(String orignal, String key) {
        if ("".equals(orignal)) {
            return "";
        }

        byte[] sigBytes = null;
        try {
            sigBytes = getSignature(orignal.getBytes(Utils.CHARSET),
                    key.getBytes(Utils.CHARSET));
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        if (sigBytes != null) {
            String result = Base64.encodeToString(sigBytes, Base64.NO_WRAP)
                    .replace('+', '-').replace('/', '_').replace("=", "");
            return result;
        }
        return null;
    }

    /**
     * Creates a new Mac on every call, so concurrent callers share no MAC state.
     */
    private static byte[] getSignature(byte[] data, byte[] key)
            throws InvalidKeyException, NoSuchAlgorithmException {
        SecretKeySpec signingKey = new SecretKeySpec(key, HMAC_SHA1);
        Mac mac = Mac.getInstance(HMAC_SHA1);
        mac.init(signingKey);
        return mac.doFinal(data);
    }

    /**
     * Copies the stream until read returns a non-positive count and returns the collected bytes,
     * or null on IOException. The finally block closes bufInput, which also closes the caller's
     * stream.
     */
    public static byte[] getBytesByInputStream(InputStream inStream) {
        int byteLength = 8192;
        BufferedInputStream bufInput = new BufferedInputStream(inStream);
        ByteArrayOutputStream byteOuput = new ByteArrayOutputStream();
        BufferedOutputStream bufOutput = new BufferedOutputStream(byteOuput);
        byte[] buffer = new byte[byteLength];
        int len = 0;
        try {
            while ((len = bufInput.read(buffer)) > 0) {
                bufOutput.write(buffer, 0, len);
            }
            // bufOutput holds small writes in its own buffer, so without this flush toByteArray
            // could miss the last bytes written.
            bufOutput.flush();
            byte[] resultBytes = byteOuput.toByteArray();
            return resultBytes;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                bufOutput.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                bufInput.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

        }

        return null;
    }

    /**
     * Decodes the bytes as UTF-8. Any failure, including a null array, is caught and the method
     * returns "".
     */
    public static String getStringByBytes(byte[] b) {

        String s = "";
        try {
            s = new String(b, CHARSET);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return s;
    }

    /**
     * A null context counts as a match. Otherwise the method is true only when the package name
     * equals PACKNAME.
     */
    public static boolean isCMApp(Context context) {
        if (context == null) {
            return true;
        }
        final String packageName = context.getPackageName();
        if (PACKNAME.equals(packageName)) {
            return true;
        }
        return false;
    }

    /**
     * Writes one "key:value" line per request property. getRequestProperties throws
     * IllegalStateException once the connection is open, so call this before connecting.
     */
    public static String getReqeustHeader(HttpURLConnection conn) {
        Set<String> s = conn.getRequestProperties().keySet();
        Iterator<String> iterator = s.iterator();
        StringBuilder requestHeader = new StringBuilder();
        while (iterator.hasNext()) {
            String key = iterator.next();
            String auth_header = conn.getRequestProperty(key);
            requestHeader.append(key).append(":").append(auth_header)
                    .append("\n");
        }
        return requestHeader.toString();
    }

    /**
     * Reads header fields by position, from 0 to the size of the header map minus 1. A null key or
     * value is appended as the text "null".
     */
    public static String getResponseHeader(HttpURLConnection conn) {
        int i = 0;
        StringBuilder resHeader = new StringBuilder();
        int c = conn.getHeaderFields().size();
        for (i = 0; i < c; i++) {
            String headerKey = conn.getHeaderFieldKey(i);
            String headerVal = conn.getHeaderField(i);
            resHeader.append(headerKey).append(":").append(headerVal)
                    .append("\n");
        }
        return resHeader.toString();
    }

    /**
     * Returns false for a null context, when the lookup throws, when there is no active network,
     * or when that network is not connected.
     */
    public static boolean isNetworkActive(Context mContext) {

        if (mContext == null) {
            return false;
        }

        ConnectivityManager cm = (ConnectivityManager) mContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo mNetworkInfo = null;

        try {
            mNetworkInfo = cm.getActiveNetworkInfo();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (mNetworkInfo == null) {
            return false;
        } else if (mNetworkInfo.isConnected()) {
            return true;
        }
        return false;
    }

    public static int dp2px(Context mContext, float dpValue) {
        final float scale = mContext.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds positive values to the nearest pixel. For example,
        // 3dp at density 1.5 is 4.5 + 0.5 = 5.0, giving 5.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Returns the MD5 of the Android ID as 32 lowercase hex characters.
     */
    public static String getUUID(Context mContext) {

        String mAndroidId = getAndroidId(mContext);
        return getUUID(mAndroidId);
    }

    /**
     * An empty ID yields UUID_LENGTH '0' characters, so the result has the same length as an MD5
     * hex string.
     */
    private static String getUUID(final String androidID) {
        if (TextUtils.isEmpty(androidID)) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < UUID_LENGTH; i++) {
                sb.append('0');
            }
            return sb.toString();
        }
        return getStringMd5(androidID);
    }

    /**
     * When mAndroidId is empty, settings are queried on every call and the result is not stored. A
     * lookup that throws returns "".
     */
    public static String getAndroidId(Context mContext) {

        if (TextUtils.isEmpty(mAndroidId)) {

            try {
                return Settings.System.getString(mContext.getContentResolver(),
                        Settings.Secure.ANDROID_ID);
            } catch (Exception e) {
            }

            return "";
        } else {
            return mAndroidId;
        }
    }

    public static String getDeviceLoginPassWord(Context context) {
        // Appends a fixed suffix to the device UUID; getLoginSign uses the result as its HMAC key.
        return getUUID(context) + "12345678";
    }

    /**
     * The message and key are encoded with the platform default charset. The 32-byte MAC is
     * returned as 64 lowercase hex characters, or "" if anything throws.
     */
    public static String sha256_HMAC(String message, String appSecret) {
        String digest = "";
        try {
            Mac sha256_HMAC = Mac.getInstance("HmacSHA256");
            SecretKeySpec secret_key = new SecretKeySpec(appSecret.getBytes(),
                    "HmacSHA256");
            sha256_HMAC.init(secret_key);
            byte[] result = sha256_HMAC.doFinal(message.getBytes());
            digest = byteArrayToHexString(result);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return digest;
    }

    private static String byteArrayToHexString(byte[] b) {
        StringBuilder hs = new StringBuilder();
        String stmp;
        // A null array gives "" because the loop never runs.
        for (int n = 0; b != null && n < b.length; n++) {
            // Masking with 0xFF makes the byte unsigned, so toHexString returns one or two digits.
            // A single digit gets a leading '0', for example 0x0A becomes "a" and then "0a".
            stmp = Integer.toHexString(b[n] & 0xFF);
            if (stmp.length() == 1) {
                hs.append('0');
            }
            hs.append(stmp);
        }
        return hs.toString().toLowerCase();
    }

    /**
     * Uses the platform default charset. Returns null on any exception, including a null argument.
     */
    public static String getStringMd5(String info) {
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.update(info.getBytes());
            return encodeHex(md5.digest());
        } catch (Exception e) {
            return null;
        }
    }

    private static final String s16table = "0123456789abcdef";

    public static String encodeHex(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        int len = bytes.length;
        StringBuilder result = new StringBuilder(len << 1);
        for (int i = 0; i < len; i++) {
            // Writes the high nibble and then the low nibble; for example, 0x3F gives "3f".
            result.append(s16table.charAt((bytes[i] & 0xF0) >>> 4));
            result.append(s16table.charAt(bytes[i] & 0x0F));
        }
        return result.toString();
    }

    /**
     * Computes an HMAC-SHA256 over the device UUID, keyed with the device password, then takes the
     * MD5 of that hex string. The result is 32 lowercase hex characters. If the HMAC fails it
     * returns "", and the MD5 is then taken of that empty string.
     */
    public static String getLoginSign(Context context) {
        return getStringMd5(sha256_HMAC(getUUID(context),
                getDeviceLoginPassWord(context)));
    }

}
