package com.drarivik.cloudconfig.util;

import android.content.ContentValues;
import android.content.Context;
import android.os.Build;

import com.drarivik.cloudconfig.callback.InnerExtendCallBackHelper;

import java.util.Locale;
import java.util.Map;

/**
 * Device and app fields for the SDK's reports.
 */
public class UtilsHelper {

    /**
     * The package the callback names, else the context's own.
     */
    public static String getPkgNameFromCallBack(Context context) {
        String pkgName = InnerExtendCallBackHelper.getPkgName();
        // The helper never returns null, so length() needs no check. It gives "" too when no
        // callback was set.
        if (pkgName.length() == 0 && context != null) {
            pkgName = context.getPackageName();
        }
        return pkgName;
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getLanguage(Context context) {
        Locale locale = getLocale(context);
        // The locale is null only for a null context.
        return locale == null ? "" : locale.getLanguage();
    }

    public static String getCountry(Context context) {
        Locale locale = getLocale(context);
        return locale == null ? "" : locale.getCountry();
    }

    /**
     * 0 when the package can't be read.
     */
    public static int getAppVersionCode(Context context) {
        try {
            // Any failure, a null context included, gives 0.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            return 0;
        }
    }

    public static int GetSDKLevel() {
        return Build.VERSION.SDK_INT;
    }

    /**
     * "k1=v1&k2=v2", in the order the values iterate.
     */
    public static String ContentValues2Str(ContentValues values) {
        StringBuilder sb = new StringBuilder();
        // Keys and values go in as they are, not URL-encoded, in the map's order rather than
        // insertion order. A null value shows as "null", e.g. "a=1&b=null".
        for (Map.Entry<String, Object> entry : values.valueSet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(entry.getKey()).append('=').append(entry.getValue());
        }
        return sb.toString();
    }

    private static Locale getLocale(Context context) {
        if (context == null) {
            return null;
        }
        return context.getResources().getConfiguration().locale;
    }
}
