/*
 * Forwards verbose, debug, info and error messages to android.util.Log only while the public
 * static isDebug flag is true. The flag starts true, and any caller can change it at runtime.
 */
package com.cmcm.permission.sdk.util;

import android.util.Log;

public class LogUtils {
    public static boolean isDebug = true;
    public static void v(String tag, String msg){
        if (isDebug) {
            Log.v(tag, msg);
        }
    }

    public static void d(String tag, String msg){
        if (isDebug) {
            Log.d(tag, msg);
        }
    }

    public static void i(String tag, String msg){
        if (isDebug) {
            Log.i(tag, msg);
        }
    }

    public static void e(String tag, String msg){
        if (isDebug) {
            Log.e(tag, msg);
        }
    }
}
