/*
 * A process-wide registry of login listeners, created on first use through a holder class. Adds
 * and removes lock the list. The package-private notify methods call each listener with the login
 * source and result, logging any exception so one failing listener does not stop the rest.
 */
package com.zenvevan;

import com.zenvevan.model.AccountsLoginDataBean;
import com.cmcm.cmshow.base.log.MLog;

import java.util.ArrayList;

public class HandleLoginBack {
    private HandleLoginBack() {

    }
    private final ArrayList<LoginCallback> mLoginCallbacks = new ArrayList<>();

    public static HandleLoginBack getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Ignores null and already-registered callbacks, and also any other instance of a class
     * already present. For example, two instances of the same anonymous class share a class, so
     * only the first is kept.
     */
    public void addLoginCallback(LoginCallback callback) {
        if (callback == null) {
            return;
        }

        synchronized (mLoginCallbacks) {
            if (isContain(callback)) {
                return;
            }

            mLoginCallbacks.add(callback);
        }
    }

    private boolean isContain(LoginCallback callback) {
        if (mLoginCallbacks.contains(callback)) {
            return true;
        }

        for (LoginCallback callback1 : mLoginCallbacks) {
            if (callback1.getClass() == callback.getClass()) {
                return true;
            }
        }

        return false;
    }

    /**
     * Removal matches by equals, so a same-class instance that was rejected at add time cannot
     * remove the kept one.
     */
    public void removeLoginCallback(LoginCallback callback) {
        if (callback == null) {
            return;
        }

        synchronized (mLoginCallbacks) {
            if (!mLoginCallbacks.contains(callback)) {
                return;
            }
            mLoginCallbacks.remove(callback);
        }
    }

    /**
     * Drops every listener at once.
     */
    void removeLoginCallback() {
        synchronized (mLoginCallbacks) {
            mLoginCallbacks.clear();
        }
    }

    void notifySuccess(int from, AccountsLoginDataBean result) {
        synchronized (mLoginCallbacks) {
            // Iterating a snapshot lets a listener add or remove listeners during its callback
            // without a ConcurrentModificationException. The list lock is reentrant on the calling
            // thread.
            for (LoginCallback callback : new ArrayList<>(mLoginCallbacks)) {
                try {
                    callback.success(from, result);
                } catch (Exception e) {
                    MLog.e(e);
                }
            }
        }
    }

    void notifyFail(int from) {
        synchronized (mLoginCallbacks) {
            for (LoginCallback callback : new ArrayList<>(mLoginCallbacks)) {
                try {
                    callback.fail(from);
                } catch (Exception e) {
                    MLog.e(e);
                }
            }
        }
    }

    public interface LoginCallback {
        void success(int from, AccountsLoginDataBean result);

        void fail(int from);
    }

    public static class Holder {
        static HandleLoginBack INSTANCE = new HandleLoginBack();
    }
}
