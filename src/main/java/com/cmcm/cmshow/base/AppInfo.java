/*
 * Reports package, version, channel, signature and device details, mostly by asking the
 * PackageManager through the context stored by AppEntry, so AppEntry.onCreate must have run before
 * the no-argument methods are used. Most lookups are cached in static fields after the first
 * success, each with its own "not yet known" marker: an empty string, 0 or -1. The channel id is
 * taken from the first line of the "cn" asset via getAssetFile, saved to Settings and cached in
 * memory, with DEFAULT_CHANNEL returned when none is found. Failures are swallowed and turned into
 * empty, zero or fallback values instead of exceptions.
 */
package com.cmcm.cmshow.base;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.AssetManager;
import android.os.Build;
import android.text.TextUtils;

import com.cmcm.cmshow.base.preference.impl.Settings;
import com.zenvevan.Md5Util;
import com.cmcm.common.utils.SystemUtils;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

public class AppInfo {

    public static String getPackageName() {
        // Returns the fixed APPLICATION_ID constant rather than asking the context.
        return APPLICATION_ID;
    }

    public static final String APPLICATION_ID = "com.nornelia.mate";
    private static final String DEFAULT_CHANNEL = "000000";
    /**
     * -1 means not fetched yet; the 0 returned on failure is not cached.
     */
    private static long mFirstInstallTime = -1;
    private static String mVersionName;

    /**
     * 0 means not fetched yet, so a cached value is never 0.
     */
    private static int mAppVersion = 0;
    private static String mSigntureMd5;

    public static String getBuildId(){
        return "20190829220402";
    }

    // key for storing the channel id of CN build
    private static final String KEY_APP_CHANNEL_ID_CN = "key_app_channel_id_for_cn";
    private static String mChannelId;

    public static String getChannelId() {
        /**
         * read the cached channel id first,
         * otherwise read it from the "cn" asset file and cache it
         */
        if (!TextUtils.isEmpty(mChannelId)) {
            return mChannelId;
        }
        // Lookup order is memory cache, then the stored setting, then the asset file; a value read
        // from the asset is written back to Settings so later runs skip the asset read.
        String channelId = Settings.get().getStringValue(KEY_APP_CHANNEL_ID_CN, "");
        if (TextUtils.isEmpty(channelId)) {
            channelId = getAssetFile("cn");
            Settings.get().setStringValue(KEY_APP_CHANNEL_ID_CN, channelId);
        }
        // The cache may hold an empty value, in which case the next call searches again, while
        // this caller still gets DEFAULT_CHANNEL.
        mChannelId = channelId;
        return TextUtils.isEmpty(mChannelId) ? DEFAULT_CHANNEL : mChannelId;
    }

    public static String getmVersionName() {
        return getVersionName(AppEntry.getContext());
    }

    public static String getVersionName(Context context) {
        if (!TextUtils.isEmpty(mVersionName))
            return mVersionName;

        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo = null;
        if (null != packageManager) {
            try {
                packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            } catch (Exception e) {
            }
        }

        // A missing package info or version name is stored as "", which the empty check above
        // treats as uncached, so the lookup repeats on the next call.
        mVersionName = (packageInfo == null || packageInfo.versionName == null ?
                "" : packageInfo.versionName);

        return mVersionName;
    }


    public static int getCurrentVersion() {
        return getCurrentVersion(AppEntry.getContext());
    }

    public static int getCurrentVersion(Context context) {

        if (0 != mAppVersion)
            return mAppVersion;

        PackageManager packageManager = context.getPackageManager();
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            // A null package info returns 0 here, without the fallback to 1 below.
            if (packageInfo == null) {
                return mAppVersion;
            }
            mAppVersion = packageInfo.versionCode;
        } catch (Throwable e) {
        }

        // A thrown exception or a real version code of 0 ends as 1, which is then cached.
        if (mAppVersion == 0) {
            mAppVersion = 1;
        }

        return mAppVersion;
    }

    public static synchronized String getSigntureMD5(){
        // The method is synchronized so concurrent first calls compute the digest only once.
        if (TextUtils.isEmpty(mSigntureMd5)) {
            Context context = AppEntry.getContext();
            try {
                PackageManager pm = context.getPackageManager();
                PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);

                Signature[] signs = packageInfo.signatures;
                CertificateFactory certFactory = CertificateFactory.getInstance("X.509");
                // Only the first signature is used: its bytes are parsed as an X.509 certificate
                // and the MD5 of the certificate's encoded form becomes the cached value; on
                // either caught exception the field stays empty and the next call tries again.
                X509Certificate cert = (X509Certificate) certFactory.generateCertificate(new ByteArrayInputStream(signs[0].toByteArray()));
                mSigntureMd5 =  Md5Util.getByteArrayMD5(cert.getEncoded());
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            } catch (CertificateException e) {
                e.printStackTrace();
            }
        }
        return mSigntureMd5;
    }

    /**
     * Maps each byte to two lowercase hex digits, high nibble first; for example the byte 0x3C
     * gives '3' then 'c', so n bytes give 2n chars. Null input gives null.
     */
    private static String encodeHex(byte[] bytes) {
        if (null == bytes) {
            return null;
        }
        int l = bytes.length;
        final char[] out = new char[l << 1];

        // two characters form the hex value.
        for (int i=0, j=0; i < l; i++) {
            out[j++] = DIGITS[(0xF0 & bytes[i]) >>> 4 ];
            out[j++] = DIGITS[ 0x0F & bytes[i] ];
        }

        return new String(out);
    }

    private static final char[] DIGITS = {'0', '1', '2', '3', '4', '5',
            '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };

    public static int getMaxHeapSize() {
        try {
            ActivityManager am = (ActivityManager) AppEntry.getContext().getSystemService(Context.ACTIVITY_SERVICE);
            // Memory class in megabytes as reported by ActivityManager; any failure gives 0.
            return am.getMemoryClass();
        } catch (Throwable e) {}
        return 0;
    }

    /**
     * Passed to BufferedReader as its buffer size in chars.
     */
    private static final int READ_LINE_COUNT = 32;

    /**
     * Returns the asset's first line, trimmed; "" when there is no context or the open or read
     * fails, and null when the asset is empty because readLine returns null.
     */
    public static final String getAssetFile(String name) {
        Context context = AppEntry.getContext();
        if (null == context) {
            return "";
        }

        AssetManager am = context.getAssets();
        String channelId = "";
        InputStream is = null;
        InputStreamReader inputReader = null;
        BufferedReader bufferedReader = null;

        try {
            is = am.open(name);

            if(null != is) {
                inputReader = new InputStreamReader(is);
                bufferedReader = new BufferedReader(inputReader, READ_LINE_COUNT);
                channelId = bufferedReader.readLine();
                if (channelId != null) {
                    channelId = channelId.trim();
                }
            }
        } catch (IOException e) {

        } finally {

            // Each close has its own try so one failing close does not skip the others.
            if(null != bufferedReader){
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                }
            }

            if (null != inputReader){
                try {
                    inputReader.close();
                } catch (IOException e) {
                }
            }

            if (null != is){
                try {
                    is.close();
                } catch (IOException e) {
                }
            }

        }
        return channelId;
    }

    public static long getFirstInstallTime(Context context) {
        // Only a successful lookup is cached; a null context, a missing PackageManager or an
        // exception returns 0 and is retried next time.
        if (-1 != mFirstInstallTime)
            return mFirstInstallTime;

        if (null == context)
            return 0L;

        PackageManager packageManager = context.getPackageManager();
        if (null == packageManager)
            return 0L;

        long installTime = 0L;
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            mFirstInstallTime = packageInfo.firstInstallTime;
            installTime = mFirstInstallTime;
        } catch (Exception ignore) {
        }
        return installTime;
    }

    public static String getVersionNameByCode(int versionCode){
        if (versionCode < 100) {
            return null;
        }
        String origin = versionCode + "";
        char[] verchars = origin.toCharArray();
        try {
            String version = new StringBuilder(verchars[0] + "")
                    .append(".")
                    .append(verchars[2] + "")
                    .append(".")
                    .append(verchars[3] + "")
                    .append(".")
                    .append(new String(verchars, 4, verchars.length - 4))
                    .toString();
            return version;
        }catch (Exception e){
            e.printStackTrace();
        }
        return origin;
    }

    public static String getXaid(){
        // Delegates to SystemUtils with the application context from AppEntry.
        return SystemUtils.getAndroidId(AppEntry.getContext());
    }

    public static String getBrand(){
        return Build.BRAND;
    }
}
