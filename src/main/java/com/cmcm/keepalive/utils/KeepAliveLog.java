package com.cmcm.keepalive.utils;

import android.util.Log;

public class KeepAliveLog {

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }
}
