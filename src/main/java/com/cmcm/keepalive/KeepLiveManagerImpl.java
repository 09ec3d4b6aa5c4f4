package com.cmcm.keepalive;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.cmcm.keepalive.onePxForLive.OnepxReceiver;
import com.cmcm.keepalive.systemService.KeepLiveJobService;
import com.cmcm.keepalive.utils.KeepAliveLog;
import com.cmcm.keepalive.utils.KeepAliveNotifyHelper;

public class KeepLiveManagerImpl {
    private static final String TAG = "KeepLiveManagerImpl";

    private static final int TYPE_JOB_SCHEDULER = 2;
    private static final int TYPE_ONE_PX = 16;
    private static final int TYPE_NOTIFICATION = 32;

    private static WakeReceiver wakeReceiver;

    /**
     * Starts the part of each set bit and the wake service. AccountManager (1) and Native (4)
     * have no part here and start nothing.
     */
    public static void keepLive(KeepLiveParamBuilder builder) {
        int type = builder.keepLiveType;
        if ((type & TYPE_ONE_PX) != 0) {
            OnepxReceiver.register1pxReceiver(builder);
        }
        if ((type & TYPE_NOTIFICATION) != 0) {
            // The wake action is implicit, so only a receiver registered at run time gets it.
            if (wakeReceiver == null) {
                wakeReceiver = new WakeReceiver();
            }
            wakeReceiver.wakeService = builder.wakeService.getName();
            builder.context.registerReceiver(wakeReceiver,
                    new IntentFilter(KeepAliveNotifyHelper.NOTIFY_ACTION));
        }
        if ((type & TYPE_JOB_SCHEDULER) != 0) {
            KeepLiveJobService.schedule(builder);
        }
        wake(builder.context, builder.wakeService.getName());
    }

    /** Starts the wake service, named by its class name. */
    public static void wake(Context context, String wakeService) {
        KeepAliveLog.w(TAG, "wake " + wakeService);
        try {
            context.startService(new Intent().setClassName(context, wakeService));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static class WakeReceiver extends BroadcastReceiver {
        private volatile String wakeService;

        @Override
        public void onReceive(Context context, Intent intent) {
            wake(context, wakeService);
        }
    }
}
