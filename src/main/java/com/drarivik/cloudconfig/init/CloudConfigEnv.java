package com.drarivik.cloudconfig.init;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The context the SDK was started with, and the network it runs on.
 */
public class CloudConfigEnv {
    public static final int NETWORK_NONE = -1;

    /**
     * Static, so the last init wins for the whole process.
     */
    private static Context sContext;

    public static void init(Context context) {
        Context app = context.getApplicationContext();
        // Falls back to the given context when it has no application context.
        sContext = app != null ? app : context;
    }

    /**
     * Null until CubeSDK.invoke has run in this process.
     */
    public static Context getApplicationContext() {
        return sContext;
    }

    /**
     * The ConnectivityManager type of the connected network (TYPE_WIFI, TYPE_MOBILE, ...), or
     * NETWORK_NONE.
     */
    public static int getNetworkType(Context context) {
        if (context == null) {
            return NETWORK_NONE;
        }
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            // A network still connecting counts as NETWORK_NONE.
            return info != null && info.isConnected() ? info.getType() : NETWORK_NONE;
        } catch (Exception e) {
            return NETWORK_NONE;
        }
    }
}
