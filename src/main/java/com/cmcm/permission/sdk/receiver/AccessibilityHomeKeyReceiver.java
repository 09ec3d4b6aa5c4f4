package com.cmcm.permission.sdk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cmcm.permission.sdk.AccessibilityDirectorInstance;

/**
 * Stops the automatic fix when the user leaves with the home or recent-apps key, or the screen
 * goes off, so the engine does not keep working on whatever is shown next.
 */
public class AccessibilityHomeKeyReceiver extends BroadcastReceiver {
    private static final String SYSTEM_DIALOG_REASON_KEY = "reason";
    private static final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";
    private static final String SYSTEM_DIALOG_REASON_RECENT_APPS = "recentapps";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(action)) {
            String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
            // Close-system-dialogs also arrives for other reasons; those are ignored so that a
            // dialog closing alone does not stop the fix.
            if (SYSTEM_DIALOG_REASON_HOME_KEY.equals(reason) || SYSTEM_DIALOG_REASON_RECENT_APPS.equals(reason)) {
                AccessibilityDirectorInstance.getInstance(context).stop();
            }
        } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
            // Screen off always stops the fix, with no reason to check.
            AccessibilityDirectorInstance.getInstance(context).stop();
        }
    }
}
