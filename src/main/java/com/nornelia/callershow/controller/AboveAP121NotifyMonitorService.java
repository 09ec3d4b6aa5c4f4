package com.nornelia.callershow.controller;

import android.content.Intent;
import android.os.Build;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.support.annotation.RequiresApi;
import android.support.v4.content.LocalBroadcastManager;

/**
 * Bound as a notification listener. Its component is the one passed to getActiveSessions, which
 * requires this listener to be enabled.
 */
@RequiresApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class AboveAP121NotifyMonitorService extends NotificationListenerService {

    @RequiresApi(Build.VERSION_CODES.KITKAT)
    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        try {
            String pkg = sbn.getPackageName();
            // Forwards each posted notification's package as a local broadcast with the action
            // "Msg". Errors are only logged.
            Intent intent = new Intent("Msg");
            intent.putExtra("package", pkg);
            LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
