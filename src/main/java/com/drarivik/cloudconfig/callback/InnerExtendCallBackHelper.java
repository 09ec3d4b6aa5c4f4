package com.drarivik.cloudconfig.callback;

/**
 * Reads the values of the InnerExtendCallBack the SDK was given; each is "" until then, or when
 * the callback has none.
 */
public class InnerExtendCallBackHelper {
    /**
     * One callback per process. A later init replaces it, and init(null) brings back "" for every
     * value.
     */
    private static InnerExtendCallBack sCallBack;

    public static void init(InnerExtendCallBack callBack) {
        sCallBack = callBack;
    }

    public static String getGaid() {
        return sCallBack == null ? "" : nonNull(sCallBack.getGaid());
    }

    public static String getApkVersion() {
        return sCallBack == null ? "" : nonNull(sCallBack.getApkVersion());
    }

    public static String getChannelId() {
        return sCallBack == null ? "" : nonNull(sCallBack.getChannelId());
    }

    public static String getPkgName() {
        return sCallBack == null ? "" : nonNull(sCallBack.getPkgName());
    }

    public static String getMCC() {
        return sCallBack == null ? "" : nonNull(sCallBack.getMCC());
    }

    public static String getMNC() {
        return sCallBack == null ? "" : nonNull(sCallBack.getMNC());
    }

    /**
     * Callers test length() with no null check, as UtilsHelper.getPkgNameFromCallBack does.
     */
    private static String nonNull(String value) {
        return value == null ? "" : value;
    }
}
