package com.cm.base.infoc.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Longs kept in one preference file that every process of the app reads anew in multi-process
 * mode. A key never stored reads as 0; -1 means the helper was never set up.
 */
public final class ProcessHelper {
    private static Context context;
    private static boolean multiProcess;

    /**
     * Call this first; until then getLong gives -1 and putLong stores nothing.
     */
    public static void setup(Context ctx, boolean isMultiProcess) {
        context = ctx;
        multiProcess = isMultiProcess;
    }

    @SuppressWarnings("deprecation")
    private static SharedPreferences prefs() {
        // MODE_MULTI_PROCESS makes each call reload the file after another process changed it; it
        // is deprecated, hence the suppression.
        return context.getSharedPreferences(context.getPackageName() + "_infoc_process_pref",
                multiProcess ? Context.MODE_MULTI_PROCESS : Context.MODE_PRIVATE);
    }

    public static long getLong(String key) {
        if (context == null) {
            return -1;
        }
        return prefs().getLong(key, 0);
    }

    public static void putLong(String key, long value) {
        if (context != null) {
            // commit writes before returning, so a process that reads next sees the value.
            prefs().edit().putLong(key, value).commit();
        }
    }
}
