/*
 * Supplies app and device facts such as the channel from an asset file, version name and code, the
 * signing-certificate MD5 and the memory class. It also picks login tokens and the VIP flag from
 * SettingsWrapper. The lookups cache results in static fields, and several depend on AppEntry's
 * context having been set. Failed lookups return empty strings, zero or a default rather than
 * throwing. Token getters prefer the saved login or third-party token and fall back to the device
 * token.
 */
package com.zenvevan;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.AssetManager;
import android.os.Build;
import android.text.TextUtils;

import com.zenvevan.settings.SettingsWrapper;
import com.cmcm.cmshow.base.log.MLog;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.MessageDigest;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

/**
 * 应用信息
 */

public class AppInfo {
    private static int mAppVersion;
    private static String mVersionName;
    private static String mSigntureMd5;
    public final static String UNLOCK_SHARE_CHANNEL = "600177";
    private static final String DEFAULT_CHANNEL = "000000";

    private static String mChannelId;
    /**
     * Reads the "cn" asset on the first call. An empty result is stored, but "000000" is returned,
     * so the asset is read again on the next call.
     */
    public static String getChannelId() {
        if(!TextUtils.isEmpty(mChannelId)){
            return mChannelId;
        }

        mChannelId = getAssetFile("cn");
        if(TextUtils.isEmpty(mChannelId)){
            return DEFAULT_CHANNEL;
        }

        return mChannelId;
    }

    /**
     * gets the version name
     */
    public static String getVersionName(Context ctx) {
        if(!TextUtils.isEmpty(mVersionName)){
            return mVersionName;
        }

        PackageManager pm = ctx.getPackageManager();
        PackageInfo pkgInfo = null;

        if (pm != null) {
            try {
                pkgInfo = pm.getPackageInfo(ctx.getPackageName(), 0);
            } catch (Exception e) {
            }
        }

        // A failure caches "", and since the cache check treats empty as missing, the next call
        // retries the lookup.
        mVersionName = (pkgInfo != null && pkgInfo.versionName != null) ? pkgInfo.versionName : "";
        return mVersionName;
    }

    /**
     * gets the version code
     * @param ctx
     * @return
     */
    public static int getCurrentVersion(Context ctx) {
        // Zero doubles as "not loaded", so a failed or missing lookup is retried on every call.
        if (mAppVersion != 0){
            return mAppVersion;
        }

        PackageManager packageManager = ctx.getPackageManager();
        try {
            PackageInfo packInfo = packageManager.getPackageInfo(ctx.getPackageName(), 0);
            if(packInfo == null) {
                return mAppVersion;
            }
            mAppVersion = packInfo.versionCode;
        } catch (Throwable e) {
        }

        return mAppVersion;
    }

    /**
     * gets the md5 of signature
     *
     * @return
     */
    public synchronized static String getSigntureMD5() {
        if (!TextUtils.isEmpty(mSigntureMd5)) {
            return mSigntureMd5;
        }

        try {
            Context context = AppEntry.getContext();
            PackageManager pm = context.getPackageManager();
            String packName = context.getPackageName();
            int sigflags = PackageManager.GET_SIGNATURES;
            PackageInfo packinfo = pm.getPackageInfo(packName,sigflags);
            Signature[] signs = packinfo.signatures;
            CertificateFactory cf = CertificateFactory.getInstance("X.509");
            ByteArrayInputStream is = new ByteArrayInputStream(signs[0].toByteArray());
            X509Certificate cert = (X509Certificate) cf.generateCertificate(is);
            byte[] bytes = cert.getEncoded();
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(bytes);
            mSigntureMd5 = encodeHex(md.digest());
        } catch (Exception e) {
            mSigntureMd5 = "";
        }

        return mSigntureMd5;

    }

    final static private char[] DIGITS =
            {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
                    'a', 'b', 'c', 'd', 'e', 'f'};

    /**
     * Each byte becomes two chars, high nibble first. For example, byte 0xA5 (-91) gives (0xA0 >>>
     * 4) = 10 → 'a' and 0x05 → '5', producing "a5". The masks keep negative bytes from
     * sign-extending into a bad index. Null input returns null, and an empty array returns "".
     */
    private static String encodeHex(final byte[] data) {
        if (data == null) {
            return null;
        }

        final int l = data.length;

        final StringBuilder out = new StringBuilder(l << 1);

        for (int i = 0; i < l; i++) {
            out.append(DIGITS[(0xF0 & data[i]) >>> 4]);
            out.append(DIGITS[0x0F & data[i]]);
        }

        return out.toString();
    }

    /**
     * Returns the memory class in megabytes, or 0 when the context is missing or the lookup
     * throws.
     */
    public static int getMaxHeapSize() {
        try {
            return ((ActivityManager) AppEntry.getContext().getSystemService(Context.ACTIVITY_SERVICE)).
                    getMemoryClass();
        } catch (Throwable e) {
        }

        return 0;
    }

    /**
     * Returns the trimmed first line of the asset. It returns "" when there is no context or
     * opening and reading throw IOException, and null when the file has no lines, because readLine
     * returns null.
     */
    public static final String getAssetFile(String filename) {
        Context ctx = AppEntry.getContext();
        if (ctx == null) {
            return "";
        }

        AssetManager assetManager = ctx.getAssets();
        InputStream is = null;
        InputStreamReader isr = null;
        BufferedReader br = null;
        String value = "";
        try {
            is = assetManager.open(filename);
            if (is == null) {
                return value;
            }
            isr = new InputStreamReader(is);
            br = new BufferedReader(isr, 32);
            value = br.readLine();
            if (value != null) {
                value = value.trim();
            }
        } catch (IOException e) {
            MLog.e(e);
        } finally {
            // Closes the reader chain from the outside in, ignoring each close failure.
            if (br != null)
                try {
                    br.close();
                } catch (IOException e) {
                }
            if (isr != null)
                try {
                    isr.close();
                } catch (IOException e) {
                }
            if (is != null)
                try {
                    is.close();
                } catch (IOException e) {
                }
        }
        return value;
    }

    public static int getHostVersion() {
        return 1;
    }

    public static String getVersionNameByCode(int versionCode) {
        if (versionCode < 100) {
            return null;
        }

        String versionCodeString = "" + versionCode;
        char[] ca = versionCodeString.toCharArray();
        try {
            String versionNameString = "" + ca[0] + '.' + ca[2] + '.' + ca[3] + '.' + new String(ca, 4, ca.length - 4);
            return versionNameString;
        } catch (Exception e) {
            e.printStackTrace();
            return versionCodeString;
        }
    }

    /**
     * 获取包名
     * @return
     */
    public static String getPackageName() {
        return MainActivity.sAppPkg;
    }

    /**
     * 旧业务系统token
     * * @return
     */
    public static String getToken() {
        // A token saved from a user login wins over the device-login token.
        if (!TextUtils.isEmpty(SettingsWrapper.getInstance().getSaveAccessLoginToken())) {
            return SettingsWrapper.getInstance().getSaveAccessLoginToken();
        }
        return SettingsWrapper.getInstance().getDeviceAccessLoginToken();
    }

    /**
     * 获取VIP结果相关
     *
     * @return
     */
    public static boolean isVip() {
        // True only when the stored flag is exactly 1.
        return SettingsWrapper.getInstance().getSaveAccessLoginIsVip() == 1 ? true : false;
    }

    /**
     * 新业务系统token
     * @return
     */
    public static String getAccountSystemToken() {
        // The third-party token wins over the device token.
        if (!TextUtils.isEmpty(SettingsWrapper.getInstance().getUserThirdToken())) {
            return SettingsWrapper.getInstance().getUserThirdToken();
        }
        return SettingsWrapper.getInstance().getUserDeviceToken();
    }

    /**
     * 渠道号
     * @return
     */
    public static String getChannelId2() {
        return "0";
    }

    /**
     * 品牌
     * @return
     */
    public static String getBrand() {
        return Build.BRAND;
    }
}
