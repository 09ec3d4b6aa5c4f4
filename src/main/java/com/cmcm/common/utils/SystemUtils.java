/*
 * Reads device facts such as ROM type, Android ID, IMEI, SIM MCC/MNC, locale, root presence and
 * ABI support. Most results are cached in static fields after the first successful lookup, and
 * string getters mostly return "" instead of null. isMIUI and isFlyme share one cached OS-type
 * field, so whichever check succeeds first decides the answer for both. The ROM name and version
 * queries delegate to RomUtils.
 */
package com.cmcm.common.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.cmcm.permission.sdk.util.RomUtils;

import java.io.File;
import java.lang.reflect.Method;

public class SystemUtils {
    /**
     * -1 means unknown, 1 means Xiaomi and 2 means the Build class exposes hasSmartBar. Once
     * either value is stored, the other check returns false. While neither matches, the value
     * stays -1 and both checks repeat their probe on every call.
     */
    private static int mOSType = -1;
    private static String mLanguage;
    private static String mAndroidId;
    private static String mMcc;
    private static String mMNC;
    private static String mRootPath;
    /**
     * Read once in the static block below. Any Throwable leaves it "", and it is also "" below API
     * 9.
     */
    public static String SERIAL = "";


    static {
        try {
            SERIAL = Build.VERSION.SDK_INT >= 9 ? Build.SERIAL : "";
        } catch (Throwable e) {
        }
    }

    /**
     * Searched in this order. A later hit overwrites an earlier one, so when the file exists in
     * several directories the one under /system/bin/ wins.
     */
    private static final String[] bin_dirs = {"/system/sbin/", "/system/xbin/", "/system/bin/"};

    /**
     * -1 means not yet computed, 1 means supported and 0 means not supported.
     */
    private static int mIsSupportV7a = -1;

    /**
     * 是否是MIUI系统
     *
     * @return
     */
    public static boolean isMIUI() {
        if (mOSType == -1) {
            System.out.println("Build.MANUFACTURER: " + Build.MANUFACTURER);
            if ("Xiaomi".equalsIgnoreCase(Build.MANUFACTURER)) {
                mOSType = 1;
            }
        }
        return mOSType == 1;
    }

    /**
     * 是否是flyme 系统
     *
     * @return
     */
    public static boolean isFlyme() {
        if (mOSType == -1) {
            try {
                // getMethod throws when the method is absent, so the catch path leaves the type
                // unchanged.
                Method method = Build.class.getMethod("hasSmartBar");
                if (method != null)
                    mOSType = 2;
            } catch (final Exception e) {
                System.out.println("Build.MANUFACTURER: " + "mOSType " + mOSType);
            }
        }
        return mOSType == 2;
    }

    public static boolean isAboveLollipop() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    public static boolean isAboveKitkat() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    public static String getAndroidId(Context context) {
        // Only a non-empty ID is cached, so a failed or empty lookup is retried on every call.
        if (!TextUtils.isEmpty(mAndroidId)) {
            return mAndroidId;
        }
        try {
            mAndroidId = Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Throwable e) {
        }

        return mAndroidId == null ? "" : mAndroidId;
    }

    /**
     * 获取手机IMEI号
     *
     * @param context
     * @return
     */
    @SuppressLint("MissingPermission")
    public static String getIMEI(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String imei = "";
        try {
            // A Throwable here, for example when the phone permission is missing, yields "".
            imei = tm.getDeviceId();
        } catch (Throwable e) {
            imei = "";
        }

        if (imei == null)
            imei = "";

        return imei;
    }

    /**
     * 获取手机mcc
     *
     * @param context
     * @return
     */
    public static String getMCC(Context context) {
        if (!TextUtils.isEmpty(mMcc)) {
            return mMcc;
        }
        if (context == null) {
            mMcc = "";
            return mMcc;
        }
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String simOperator = tm.getSimOperator();
        // The MCC is the first three digits of the SIM operator, for example "46001" gives "460".
        if (simOperator != null && simOperator.length() >= 3) {// NPE protection
            mMcc = simOperator.substring(0, 3);
        }

        // A short or null operator leaves the field null. It is set to "" here, but because empty
        // values are not cached, the next call queries again.
        if (mMcc == null) {
            mMcc = "";
        }

        return mMcc;
    }

    public static String getMNC(Context context) {
        if (TextUtils.isEmpty(mMNC)) {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String simOperator = tm.getSimOperator();
            // The MNC is everything after the first three digits, for example "46001" gives "01".
            // With fewer than 5 characters nothing is stored and the method returns null.
            if (simOperator != null && simOperator.length() >= 5) {// NPE protection
                mMNC = simOperator.substring(3);
            }
        }
        return mMNC;
    }

    /**
     * 获取当前locale
     *
     * @param context
     * @return
     */
    public static String getLanguage(Context context) {
        if (!TextUtils.isEmpty(mLanguage)) {
            return mLanguage;
        }
        String result = "";

        Resources res = null;
        if (context != null) {
            res = context.getResources();
        }
        Configuration config = null;
        if (res != null) {
            config = res.getConfiguration();
        }
        if (null != config && null != config.locale) {
            // Produces language and country joined by a hyphen, for example "zh-CN". An empty
            // result is stored but not treated as cached, so it is recomputed next time.
            result = config.locale.getLanguage() + "-" + config.locale.getCountry();
        }
        mLanguage = result;
        return mLanguage;
    }

    public static boolean isMobileRoot() {
        String path = xGetCmdPath("su");
        return (path != null);
    }

    private static String xGetCmdPath(String cmd) {
        // Any cached non-empty path is returned whatever cmd is asked for.
        if (!TextUtils.isEmpty(mRootPath)) {
            return mRootPath;
        }

        // A cmd containing '/' is taken as a path, but the directory scan below still runs and can
        // overwrite it.
        if (cmd.indexOf('/') != -1) {
            mRootPath = cmd;
        }

        for (int i = 0; i < bin_dirs.length; i++) {
            try {
                String filename = bin_dirs[i] + cmd;
                File file = new File(filename);
                if (file.exists()) {
                    mRootPath = filename;
                }
            } catch (Exception e) {

            }
        }
        return mRootPath;
    }

    public static String getRomDisplay() {
        return RomUtils.getRomDisplay();
    }

    public static String getRomName() {
        return RomUtils.getRomName();
    }

    public static String getRomVersion() {
        return RomUtils.getRomVersion();
    }

    public static int getRomBigVersionCode() {
        return RomUtils.getRomBigVersionCode();
    }

    public static boolean isSupportV7a() {
        if (mIsSupportV7a != -1) {
            return mIsSupportV7a == 1;
        }
        // On API 21 and above, any supported ABI containing "v7a" settles the answer as true. If
        // none does, the older CPU_ABI check below decides.
        if (Build.VERSION.SDK_INT >= 21) {
            for (String abi : Build.SUPPORTED_ABIS) {
                if (abi.contains("v7a")) {
                    mIsSupportV7a = 1;
                    return true;
                }
            }
        }
        String cpuAbi = Build.CPU_ABI;
        // For example "armeabi-v7a" or "arm64-v8a" gives 1, while "x86", "x86_64" or plain
        // "armeabi" gives 0.
        if (cpuAbi.contains("x86") || cpuAbi.equalsIgnoreCase("armeabi")) {
            mIsSupportV7a = 0;
        } else {
            mIsSupportV7a = 1;
        }
        return mIsSupportV7a == 1;
    }
}
