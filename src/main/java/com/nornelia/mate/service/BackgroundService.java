package com.nornelia.mate.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.nornelia.callershow.CallerShowConfig;
import com.nornelia.callershow.CallerShowHandler;
import com.nornelia.callershow.monitor.PhoneStateMonitor;

/**
 * The keep-alive's wake service in the service process. It starts the phone state monitor with
 * the caller show handler, and binds the listener again whenever caller show is switched on.
 */
public class BackgroundService extends Service {

    private final BroadcastReceiver mBindReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Runs for every broadcast of the bind action, on the main thread.
            PhoneStateMonitor.getInstance().bindTelListener();
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        PhoneStateMonitor monitor = PhoneStateMonitor.getInstance();
        // A monitor already listening keeps its handler; initializing it again would drop it.
        if (!monitor.isBindSuccessful()) {
            monitor.initialize(getApplicationContext());
            monitor.registerHandler(new CallerShowHandler());
        }
        // Registered after the monitor is set up, so a bind request never reaches a monitor that
        // is not initialized.
        registerReceiver(mBindReceiver, new IntentFilter(CallerShowConfig.ACTION_BIND_PHONE_STATE_MONITOR));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // If the system kills the service it restarts it with a null intent, which this method
        // ignores.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in onCreate. Without it the receiver leaks when the service
        // is destroyed.
        unregisterReceiver(mBindReceiver);
        super.onDestroy();
    }
}
