/*
 * Hosts the shared bus as a bound service: clients register observer callbacks, and each notify is
 * broadcast to every callback registered at that moment, including the sender's.
 * RemoteCallbackList keeps the callbacks and drops those whose process has died. Each handler
 * copies mObservers into a local and returns if it is null, so calls after onDestroy do nothing.
 */
package com.cmcm.cmshow.base.event;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteCallbackList;
import android.os.RemoteException;
import android.support.annotation.Nullable;

public class KEventBusService extends Service {

    private final Object accessLock = new Object();
    private final IKEventBus.Stub mEventBus = new IKEventBus.Stub() {

        @Override
        public void notify(KEvent event) throws RemoteException {
            KEventBusService.this.onNotify(event);
        }

        @Override
        public void register(IKEventObserver observer) throws RemoteException {
            KEventBusService.this.onRegister(observer);
        }

        @Override
        public void unregister(IKEventObserver observer) throws RemoteException {
            KEventBusService.this.onUnregister(observer);
        }

    };
    /**
     * Null before onCreate and after onDestroy.
     */
    private RemoteCallbackList<IKEventObserver> mObservers;

    @Override
    public void onCreate() {
        super.onCreate();
        mObservers = new RemoteCallbackList<>();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return mEventBus;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mObservers.kill();
        mObservers = null;
    }

    private void onNotify(KEvent event) {
        RemoteCallbackList<IKEventObserver> observers = mObservers;
        if (observers == null) {
            return;
        }
        int count;
        // accessLock serializes broadcasts, because one list cannot run overlapping
        // beginBroadcast/finishBroadcast pairs. A RemoteException from one observer is skipped.
        synchronized (accessLock) {
            count = observers.beginBroadcast();
            for (int i = 0; i < count; ++ i) {
                try {
                    observers.getBroadcastItem(i).onEventNotified(event);
                } catch (RemoteException e) {
                }
            }
            observers.finishBroadcast();
        }
    }

    private void onRegister(IKEventObserver observer) {
        RemoteCallbackList<IKEventObserver> observers = mObservers;
        if (observers == null) {
            return;
        }
        observers.register(observer);
    }

    private void onUnregister(IKEventObserver observer) {
        RemoteCallbackList<IKEventObserver> observers = mObservers;
        if (observers == null) {
            return;
        }
        observers.unregister(observer);
    }

}
