/*
 * Keeps one process-wide bus that sends events to other processes through a bound service, and
 * hands events that come back to per-action observers on the main thread. When the service is not
 * connected yet, init and notify start a bind and queue their work. onServiceConnected then runs
 * the queued work in order under accessLock. The observer stub registered with the service
 * receives every broadcast and posts it to observers keyed by the event's action. init must run
 * first, because binding uses the stored Context.
 */
package com.cmcm.cmshow.base.event;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;

public class KEventBus {

    /**
     * Guards mTasks, mIsBinding and the swap of mRemoteEventBus, so that queued tasks and the
     * one-bind-at-a-time rule stay consistent between callers and the connection callbacks.
     */
    private static final Object accessLock = new Object();
    private static final Object observerLock = new Object();
    /**
     * Bound to the main looper, so observer callbacks always run on the main thread, whatever
     * thread the binder call arrives on.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final ServiceConnection mServiceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            synchronized (accessLock) {
                mIsBinding = false;
                mRemoteEventBus = IKEventBus.Stub.asInterface(service);
                // The queue is drained while the lock is still held, so a task added concurrently
                // through addTask waits until the earlier tasks have run, and events keep their
                // order.
                executeTasks();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            synchronized (accessLock) {
                mIsBinding = false;
                mRemoteEventBus = null;
                // Re-registration is only queued here; it runs the next time the queue is drained,
                // which is after a later onServiceConnected, so a new service instance gets this
                // observer again.
                mTasks.add(new Runnable() {

                    @Override
                    public void run() {
                        registerRemoteObserver();
                    }

                });
            }
        }

    };
    /**
     * Registered with the service, which calls it for every broadcast, including events this
     * process sent itself.
     */
    private final IKEventObserver.Stub mEventObserverImpl = new IKEventObserver.Stub() {

        @Override
        public void onEventNotified(KEvent event) throws RemoteException {
            KEventBus.this.onEventNotified(event);
        }

    };
    /**
     * FIFO of work waiting for a connection; it is only touched under accessLock.
     */
    private Queue<Runnable> mTasks = new LinkedList<>();
    /**
     * Volatile because checkAndRetry and the remote calls read these without the lock, while the
     * connection callbacks write them.
     */
    private volatile boolean mIsBinding = false;
    private volatile IKEventBus mRemoteEventBus;
    /**
     * Maps an action to its observers, in registration order; it is guarded by observerLock.
     */
    private Map<String, List<KEventObserver>> mObservers = new HashMap<>();
    private Context mContext;

    private KEventBus() {

    }

    public static KEventBus get() {
        return Holder.INSTANCE;
    }

    public void init(Context context) {
        mContext = context;
        if (!checkAndRetry()) {
            addTask(new Runnable() {

                @Override
                public void run() {
                    registerRemoteObserver();
                }

            });
        } else {
            registerRemoteObserver();
        }
    }

    /**
     * Running the queue right away when already connected covers a race: checkAndRetry returned
     * false, but the connection arrived before this task was added, so nothing else would drain
     * it.
     */
    private void addTask(Runnable runnable) {
        synchronized (accessLock) {
            mTasks.add(runnable);
            if (mRemoteEventBus != null) {
                executeTasks();
            }
        }
    }

    private void executeTasks() {
        Runnable task;
        while ((task = mTasks.poll()) != null) {
            task.run();
        }
    }

    /**
     * With no connection, or on a RemoteException, the registration is silently skipped.
     */
    private void registerRemoteObserver() {
        if (mRemoteEventBus == null) {
            return;
        }
        try {
            mRemoteEventBus.register(mEventObserverImpl);
        } catch (RemoteException e) {
        }
    }

    public void unregisterRemoteObserver() {
        if (mRemoteEventBus == null) {
            return;
        }
        try {
            mRemoteEventBus.unregister(mEventObserverImpl);
        } catch (RemoteException e) {
        }
    }

    /**
     * Drops the event when there is no connection; callers reach it either directly after a
     * successful check or from a drained task.
     */
    private void notifyRemote(KEvent event) {
        if (mRemoteEventBus == null) {
            return;
        }
        try {
            mRemoteEventBus.notify(event);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Example: the first call with no connection starts the bind and queues event A, and a second
     * call while mIsBinding is true queues B. On connect, A and then B are sent.
     */
    public void notify(final KEvent event) {
        if (!checkAndRetry()) {
            addTask(new Runnable() {

                @Override
                public void run() {
                    notifyRemote(event);
                }

            });
        } else {
            notifyRemote(event);
        }
    }

    /**
     * A null observer or empty action is ignored; an observer already in the list, compared by
     * equals, is not added twice.
     */
    public void register(String action, KEventObserver observer) {
        if (observer == null) {
            return;
        }
        if (TextUtils.isEmpty(action)) {
            return;
        }
        synchronized (observerLock) {
            List<KEventObserver> actionList = mObservers.get(action);
            if (actionList == null) {
                actionList = new ArrayList<>();
                mObservers.put(action, actionList);
                actionList.add(observer);
            } else {
                if (!actionList.contains(observer)) {
                    actionList.add(observer);
                }
            }
        }
    }

    /**
     * A null observer removes every observer for the action; removing the last single observer
     * leaves an empty list in the map.
     */
    public void unregister(String action, KEventObserver observer) {
        if (TextUtils.isEmpty(action)) {
            return;
        }
        synchronized (observerLock) {
            if (observer == null) {
                mObservers.remove(action);
            } else {
                List<KEventObserver> actionList = mObservers.get(action);
                if (actionList != null) {
                    if (!actionList.isEmpty()) {
                        actionList.remove(observer);
                    }
                }
            }
        }
    }

    /**
     * Returns true if the remote bus is connected; otherwise starts binding the service
     * (once) and returns false.
     */
    private boolean checkAndRetry() {
        if (mRemoteEventBus != null) {
            return true;
        }
        if (mIsBinding) {
            return false;
        }
        // The check is repeated under the lock, so two threads that both passed the unlocked
        // checks cannot both call bindService.
        synchronized (accessLock) {
            if (mRemoteEventBus != null) {
                return true;
            }
            if (mIsBinding) {
                return false;
            }
            Intent intent = new Intent(mContext, KEventBusService.class);
            mContext.bindService(intent, mServiceConnection, Context.BIND_AUTO_CREATE);
            mIsBinding = true;
        }
        return false;
    }

    /**
     * Events with no action, or an action nobody observes, are dropped before posting, which
     * avoids a main-thread message per ignored event; the list is looked up again when the message
     * runs.
     */
    private void onEventNotified(final KEvent kEvent) {
        if (kEvent == null) {
            return;
        }
        final String action = kEvent.getAction();
        if (TextUtils.isEmpty(action)) {
            return;
        }
        synchronized (observerLock) {
            if (!mObservers.containsKey(action)) {
                return;
            }
        }
        mHandler.post(new Runnable() {

            @Override
            public void run() {
                // A copy of the list is iterated while holding the lock, so an observer may
                // register or unregister from its callback.
                synchronized (observerLock) {
                    List<KEventObserver> actionList = mObservers.get(action);
                    if (actionList != null) {
                        if (!actionList.isEmpty()) {
                            for (KEventObserver observer : new ArrayList<>(actionList)) {
                                try {
                                    // Any Throwable from one observer is swallowed, so the
                                    // remaining observers still receive the event.
                                    observer.onEventNotified(kEvent);
                                } catch (Throwable e) {
                                }
                            }
                        }
                    }
                }
            }

        });
    }

    /**
     * Queued tasks are discarded, so notifications still waiting for a connection are never sent.
     */
    public void release() {
        synchronized (accessLock) {
            mTasks.clear();
        }
        synchronized (observerLock) {
            mObservers.clear();
        }
        unregisterRemoteObserver();
    }

    /**
     * Holder idiom: the instance is created on the first get() call, and class initialization
     * makes that thread-safe.
     */
    private static final class Holder {

        static final KEventBus INSTANCE = new KEventBus();

    }

}
