/*
 * Bound service that exposes the in-process InfocClient to other processes through the binder
 * interface. getSessionId returns the client's session id, setSessionId passes its argument to
 * InfocClient.onResume, and setAppKey passes its argument to InfocClient.onPause.
 */
package com.cm.base.infoc.base;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class InfocService extends Service {

    private ServiceBinder binder;

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Made once per service instance, so every bind returns the same binder.
        binder = new ServiceBinder();
    }

    final class ServiceBinder extends MyAidlInterface.Stub {

        @Override
        public final String getSessionId() {
            return InfocClient.getInstance().sessionId;
        }

        @Override
        public final void setSessionId(String sessionId) {
            InfocClient.getInstance().onResume(sessionId);
        }

        @Override
        public final void setAppKey(String appKey) {
            InfocClient.getInstance().onPause(appKey);
        }
    }
}
