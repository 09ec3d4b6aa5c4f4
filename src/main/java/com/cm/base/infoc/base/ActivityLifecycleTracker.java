/*
 * Forwards activity resume and pause events to the reporting client. Each resume or pause is
 * logged with the activity's local class name, and that name goes across the remote AIDL interface
 * when ServiceHolder holds one, or to the in-process InfocClient otherwise. The other lifecycle
 * callbacks are empty.
 */
package com.cm.base.infoc.base;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.RemoteException;

import com.cm.base.infoc.util.Logger;

public final class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {
    private long lastPauseTime;

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        Logger.info(" onActivityResumed name:" + activity.getLocalClassName());
        // The remote reference is read once into a local, so the null check and the call use the
        // same object. A RemoteException is only printed, and the local client is not called
        // instead.
        MyAidlInterface remoteService = ServiceHolder.remoteService;
        if (remoteService != null) {
            try {
                // 存在远程服务时, 交由远程进程处理
                remoteService.setSessionId(activity.getLocalClassName());
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
            InfocClient.getInstance().onResume(activity.getLocalClassName());
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        Logger.info(" onActivityPaused name:" + activity.getLocalClassName());
        lastPauseTime = System.currentTimeMillis();
        MyAidlInterface remoteService = ServiceHolder.remoteService;
        if (remoteService != null) {
            try {
                // 存在远程服务时, 交由远程进程处理
                remoteService.setAppKey(activity.getLocalClassName());
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
            // Local path: InfocClient.onPause records the pause time that its next onResume
            // compares against when deciding whether to start a new session id.
            InfocClient.getInstance().onPause(activity.getLocalClassName());
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
