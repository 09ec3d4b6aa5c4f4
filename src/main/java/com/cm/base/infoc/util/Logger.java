package com.cm.base.infoc.util;

import android.util.Log;

/**
 * The SDK's log. Only forceError writes while debug is off.
 */
public final class Logger {
    /**
     * All output shares one tag, so filtering logcat on "infoc" shows the whole SDK.
     */
    private static final String TAG = "infoc";

    /** Set by InfocSDK.setDebug. */
    public static boolean isDebug;

    /**
     * log and debug write the same thing, at debug level.
     */
    public static void log(String msg) {
        if (isDebug) Log.d(TAG, msg);
    }

    public static void log(Throwable e) {
        if (isDebug) Log.d(TAG, "", e);
    }

    public static void debug(String msg) {
        if (isDebug) Log.d(TAG, msg);
    }

    public static void info(String msg) {
        if (isDebug) Log.i(TAG, msg);
    }

    public static void warn(String msg) {
        if (isDebug) Log.w(TAG, msg);
    }

    public static void error(String msg) {
        if (isDebug) Log.e(TAG, msg);
    }

    public static void error(Throwable e) {
        if (isDebug) Log.e(TAG, "", e);
    }

    /**
     * An alias of error(Throwable), so it is silent while debug is off.
     */
    public static void logException(Throwable e) {
        error(e);
    }

    public static void forceError(String msg) {
        Log.e(TAG, msg);
    }
}
