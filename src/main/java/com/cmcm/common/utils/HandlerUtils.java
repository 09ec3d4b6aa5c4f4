package com.cmcm.common.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * One Handler on the main looper, shared by every caller that posts work to the UI thread.
 */
public class HandlerUtils {

    private static volatile Handler sMainHandler;

    public static Handler getMainHandler() {
        if (sMainHandler == null) {
            synchronized (HandlerUtils.class) {
                if (sMainHandler == null) {
                    sMainHandler = new Handler(Looper.getMainLooper());
                }
            }
        }
        return sMainHandler;
    }
}
