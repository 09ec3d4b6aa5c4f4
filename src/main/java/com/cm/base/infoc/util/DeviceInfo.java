package com.cm.base.infoc.util;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.cmcm.cmshow.base.AppInfo;
import com.cmcm.common.utils.SystemUtils;

/**
 * Device facts for PresetData; mcc and mnc are 0 when there is no SIM.
 */
public final class DeviceInfo {

    public static String getXaid(Context context) {
        return SystemUtils.getAndroidId(context);
    }

    /**
     * The code is sent as a short, e.g. "310" becomes 310.
     */
    public static short getMcc(Context context) {
        return toShort(SystemUtils.getMCC(context));
    }

    public static short getMnc(Context context) {
        return toShort(SystemUtils.getMNC(context));
    }

    /**
     * Empty text, non-digits or a value outside the short range (over 32767) become 0 instead of
     * throwing.
     */
    private static short toShort(String digits) {
        try {
            return TextUtils.isEmpty(digits) ? 0 : Short.parseShort(digits);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static int getAppVersionCode(Context context) {
        return AppInfo.getCurrentVersion(context);
    }

    public static String getLanguage(Context context) {
        return SystemUtils.getLanguage(context);
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * SDK_INT, e.g. 28; DataSerializer writes it as the short _api_level.
     */
    public static int getApiLevel() {
        return Build.VERSION.SDK_INT;
    }
}
