package com.cmcm.cmshow.base;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Lifecycle callbacks that keep the resumed activity for AppEntry.getCurrentActivity(); the
 * other callbacks do nothing unless a subclass overrides them.
 */
public abstract class AbsActivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

    /**
     * Holds only the most recently resumed activity. It stays set through pause and stop, so it
     * may no longer be in front.
     */
    private Activity mCurrentActivity;

    public Activity getCurrentActivity() {
        return mCurrentActivity;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        mCurrentActivity = activity;
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Clear only when the held activity is the one destroyed. Destroying an older activity
        // must not wipe a newer current one.
        if (mCurrentActivity == activity) {
            mCurrentActivity = null;
        }
    }
}
