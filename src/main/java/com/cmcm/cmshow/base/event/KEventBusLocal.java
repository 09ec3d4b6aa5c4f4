/*
 * Keeps an in-process bus with the same per-action observer registry as the cross-process bus, but
 * with no service: notify posts the event straight to a main-thread handler. Events that are null
 * or have an empty action are dropped. Observers are looked up when the post runs, not when notify
 * is called.
 */
package com.cmcm.cmshow.base.event;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class KEventBusLocal {

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private Map<String, List<KEventObserver>> mObservers = new HashMap<>();
    private static final Object observerLock = new Object();

    private KEventBusLocal() {

    }

    public static KEventBusLocal get() {
        return Holder.INSTANCE;
    }

    /**
     * Runs on the main thread. Because the lookup happens at delivery time, an observer registered
     * after notify but before this message runs still gets the event.
     */
    private void executeNotify(KEvent event) {
        String action = event.getAction();
        if (TextUtils.isEmpty(action)) {
            return;
        }
        synchronized (observerLock) {
            List<KEventObserver> actionList = mObservers.get(action);
            if (actionList == null) {
                return;
            }
            // Observers are called while holding the lock, over a copy of the list, so a callback
            // may register or unregister on this bus without changing the list being iterated.
            for (KEventObserver observer : new ArrayList<>(actionList)) {
                try {
                    // A Throwable from one observer is swallowed, so later observers in the list
                    // are still called.
                    observer.onEventNotified(event);
                } catch (Throwable e) {
                }
            }
        }
    }

    /**
     * Always asynchronous: even on the main thread the observers run in a later message, never
     * inside this call.
     */
    public void notify(final KEvent event) {
        if (event == null) {
            return;
        }
        String action = event.getAction();
        if (TextUtils.isEmpty(action)) {
            return;
        }
        mHandler.post(new Runnable() {

            @Override
            public void run() {
                executeNotify(event);
            }

        });
    }

    /**
     * Null observers and empty actions are ignored, and duplicates are rejected by equals, so each
     * observer is called at most once per event.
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
     * Passing a null observer drops every observer registered for the action.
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
     * Clears all observers; events already posted then find no list and are dropped.
     */
    public void release() {
        synchronized (observerLock) {
            mObservers.clear();
        }
    }

    private static final class Holder {

        static final KEventBusLocal INSTANCE = new KEventBusLocal();

    }

}
