/*
 * Application class that picks one startup routine per process. Cube is set up as soon as the base
 * context is attached, before onCreate runs. onCreate then sets up process detection and settings,
 * and hands the Application to the entry that matches the current process.
 */
package com.nornelia.mate;

import android.app.Application;
import android.content.Context;

import com.nornelia.mate.app.ExtraAppEntry;
import com.nornelia.mate.app.InterimEntry;
import com.nornelia.mate.app.MainAppEntry;
import com.nornelia.mate.app.ServiceAppEntry;
import com.cmcm.cmshow.base.AppEntry;
import com.cmcm.cmshow.base.preference.impl.Settings;
import com.cmcm.cmshow.base.runtime.RuntimeCheck;
import com.cmcm.common.data.cube.Cube;

public class MainApplication extends Application {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        Cube.init(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Process detection is set up before initAppEntry, so the process checks there run only
        // after RuntimeCheck has been initialised.
        RuntimeCheck.init(this);
        Settings.init(this);
        initAppEntry();
    }

    private void initAppEntry() {
        AppEntry entry;
        // The checks run in the order service, UI, interim, so a process matching several of them
        // gets the first match; a process matching none falls through to ExtraAppEntry, so exactly
        // one entry runs.
        if (RuntimeCheck.isServiceProcess()) {
            entry = new ServiceAppEntry();
        } else if (RuntimeCheck.isUIProcess()) {
            entry = new MainAppEntry();
        } else if(RuntimeCheck.isInterimProcess()) {
            entry = new InterimEntry();
        } else {
            entry = new ExtraAppEntry();
        }
        entry.onCreate(this);
    }
}
