package com.nornelia.mate.testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Process;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

/**
 * What the Android system does for the app and Robolectric leaves to the test: naming the process
 * the code runs in, and creating a manifest service when the code binds it.
 */
public final class Host {

    private Host() {
    }

    /** Names this process, for example ":service" or "" for the UI process, before the code asks. */
    public static void nameProcess(Context context, String suffix) {
        // Only this pid is listed, so looking up the current process by pid yields the package
        // name plus the suffix.
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
        info.pid = Process.myPid();
        info.processName = context.getPackageName() + suffix;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setProcesses(Collections.singletonList(info));
    }

    /** Creates the service and hands its binder to whoever binds it, as the system would. */
    public static <T extends Service> T bindable(Class<T> serviceClass) {
        Application app = RuntimeEnvironment.getApplication();
        // setupService runs onCreate; onBind is called once here, and every later bind gets this
        // same binder.
        T service = Robolectric.setupService(serviceClass);
        ComponentName name = new ComponentName(app, serviceClass);
        // Without this mapping, bindService on this intent never connects under Robolectric.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, serviceClass), name, service.onBind(new Intent(app, serviceClass)));
        return service;
    }
}
