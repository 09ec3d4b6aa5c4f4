package com.cmcm.keepalive.systemService;

import android.annotation.TargetApi;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

import com.cmcm.keepalive.utils.KeepAliveLog;
import com.cmcm.keepalive.utils.KeepAliveNotifyHelper;

@TargetApi(18)
public class CMNotificationListenerService extends NotificationListenerService {
    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        String TAG = "TAGA";
        KeepAliveLog.w(TAG, "CMNotificationListenerService#onNotificationPosted");
        KeepAliveNotifyHelper.sendNotifyAction(getApplicationContext());
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {
        String TAG = "TAGA";
        KeepAliveLog.w(TAG, "CMNotificationListenerService#onNotificationRemoved");
        KeepAliveNotifyHelper.sendNotifyAction(getApplicationContext());
    }
}
