package com.cmcm.keepalive.utils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

public class KeepAliveNotifyHelper {

    public static final String NOTIFY_ACTION = "com.cmcm.keepalive.wake_action";

    public static void sendNotifyAction (Context context) {
        if (!TextUtils.isEmpty(NOTIFY_ACTION)) {
            if (null != context) {
                context.sendBroadcast(new Intent(NOTIFY_ACTION));
            }
        }
    }
}
