/*
 * Holds the application and its context in static fields so any code can reach resources and the
 * foreground activity without passing a Context around. A subclass supplies the abstract onCreate,
 * and the host calls the final onCreate(Application) once at startup. That call stores the
 * references, records the start time and then runs the subclass hook. Until it has run,
 * getApplication and getContext return null and the resource helpers fail on the null context. The
 * current activity comes from whatever lifecycle callbacks object was last passed to
 * setActivityLifecycleCallbacks.
 */
package com.cmcm.cmshow.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorRes;
import android.support.annotation.DimenRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;

import com.cmcm.cmshow.base.log.MLog;
import com.cmcm.cmshow.base.runtime.RuntimeCheck;

public abstract class AppEntry {

    /**
     * Milliseconds since the epoch when onCreate(Application) ran; stays 0 before that.
     */
    public static long START_TIME = 0;

    private static Context mAppContext;
    private static Application mApplication;
    private static AbsActivityLifecycleCallbacks mActivityLifecycleCallbacks;


    public static Application getApplication() {
        return mApplication;
    }

    public static Context getContext() {
        return mAppContext;
    }

    public static Resources getResources() {
        return getContext().getResources();
    }

    public static int getColor(@ColorRes int colorId) {
        return getResources().getColor(colorId);
    }

    public static Drawable getDrawable(@DrawableRes int drawableId) {
        return getResources().getDrawable(drawableId);
    }

    public static String getString(@StringRes int stringId) {
        return getResources().getString(stringId);
    }

    public static int getDimensionPixelSize(@DimenRes int id) {
        return getResources().getDimensionPixelSize(id);
    }

    @Nullable
    public static Activity getCurrentActivity(){
        // Copying the static field to a local keeps the null check and the call on the same object
        // even if setActivityLifecycleCallbacks swaps it in between; with no callbacks set the
        // result is null.
        AbsActivityLifecycleCallbacks mActivityLifecycleCallbacks = AppEntry.mActivityLifecycleCallbacks;
        if (mActivityLifecycleCallbacks != null) {
            return mActivityLifecycleCallbacks.getCurrentActivity();
        }
        return null;
    }

    public final void onCreate(Application application) {
        mApplication = application;
        mAppContext = application.getApplicationContext();
        // Set before the subclass hook runs so its code can already read START_TIME.
        START_TIME = System.currentTimeMillis();
        onCreate();
        if (MLog.DEBUG) {
            MLog.i("ProcessName: " + RuntimeCheck.getProcessName(mAppContext));
        }
    }

    protected abstract void onCreate();

    public final void setActivityLifecycleCallbacks(AbsActivityLifecycleCallbacks activityLifecycleCallbacks) {
        mActivityLifecycleCallbacks = activityLifecycleCallbacks;
    }
}
