/*
 * Binds to the local config service and keeps its AIDL proxy in a shared static field. The field
 * stays null until the system delivers the connection and is cleared again on disconnect, so
 * callers must bind first and check mService for null before use.
 */
package com.drarivik.cloudconfig.ipc;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

public class IPCUtils {
    public static ICloudConfigService mService;
    private static ServiceConnection conn;

    public static void bindService(Context context) {
        // Each call replaces the stored connection, so unBindService releases only the most recent
        // binding.
        conn = new ServiceConnection() {
            @Override
            public void onServiceDisconnected(ComponentName name) {
                mService = null;
            }

            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                mService = ICloudConfigService.Stub.asInterface(service);
            }
        };
        Intent intent = new Intent(context, CloudConfigService.class);
        context.bindService(intent, conn, Context.BIND_AUTO_CREATE);
    }

    public static void unBindService(Context context) {
        if (conn != null) {
            context.unbindService(conn);
            conn = null;
        }
    }

}
