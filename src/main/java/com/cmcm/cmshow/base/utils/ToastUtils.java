/*
 * Shows a toast on the main thread, with the text and duration given by the caller. show runs it
 * at once when already on the main thread and otherwise posts it to a Handler on the main looper;
 * in both cases the context comes from AppEntry at display time.
 */
package com.cmcm.cmshow.base.utils;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.cmcm.cmshow.base.AppEntry;

public class ToastUtils {

    private static final int LENGTH_SHORT = 1;
    private static final int LENGTH_LONG = 2;

    public static void show(final String content, final int duration) {
        // Null or empty text shows nothing.
        if (TextUtils.isEmpty(content)) {
            return;
        }

        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            Toast.makeText(AppEntry.getContext(), content, getDurationType(duration)).show();
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {

                @Override
                public void run() {
                    Toast.makeText(AppEntry.getContext(), content, getDurationType(duration)).show();
                }
            });
        }
    }

    private static int getDurationType(int duration) {
        // Maps 1 to Toast.LENGTH_SHORT and 2 to Toast.LENGTH_LONG; any other value gives
        // LENGTH_SHORT.
        switch (duration) {
            case LENGTH_SHORT:
                return Toast.LENGTH_SHORT;
            case LENGTH_LONG:
                return Toast.LENGTH_LONG;
            default:
                return Toast.LENGTH_SHORT;
        }
    }
}
