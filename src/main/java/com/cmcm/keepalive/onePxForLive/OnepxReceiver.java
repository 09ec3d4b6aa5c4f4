package com.cmcm.keepalive.onePxForLive;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.cmcm.keepalive.KeepLiveParamBuilder;
import com.cmcm.keepalive.utils.KeepAliveLog;

public class OnepxReceiver extends BroadcastReceiver {
    protected static OnepxReceiver receiver;

    public static void register1pxReceiver(KeepLiveParamBuilder paramBuilder) {
        if (receiver == null) {
            receiver = new OnepxReceiver();
        }
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
        paramBuilder.context.registerReceiver(receiver, intentFilter);
        IntentFilter intentFilter2 = new IntentFilter(Intent.ACTION_SCREEN_ON);
        paramBuilder.context.registerReceiver(receiver, intentFilter2);
    }

    public static void unregister1pxReceiver(KeepLiveParamBuilder paramBuilder) {
        if (receiver != null) {
            paramBuilder.context.unregisterReceiver(receiver);

        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
            Intent intent1 = new Intent(context, OnepxActivity.class);
            intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Skip if no activity can handle the intent
            ComponentName cn = intent1.resolveActivity(context.getPackageManager());
            if (cn == null) {
                return;
            }

            try {
                context.startActivity(intent1);
            } catch (Exception e) {
                e.printStackTrace();
            }
            KeepAliveLog.w("===onepx==", "1px--screen off-");
        } else if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
            context.sendBroadcast(new Intent("finish activity"));
            KeepAliveLog.w("===onepx==", "1px--screen on-");
        }
    }
}
