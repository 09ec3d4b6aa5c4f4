/*
 * Startup for the service process. It starts resource preloading, then sets up reporting, the
 * event bus, cube data, the timed scheduler, the database and keep-alive. It then initialises the
 * alarm clock manager and reports the service as active. Unlike the UI entry, this one passes a
 * trigger implementation to the alarm clock manager.
 */
package com.nornelia.mate.app;

import com.nornelia.mate.app.configs.DataBaseInitConfigs;
import com.nornelia.mate.app.configs.KeepAliveInitConfigs;
import com.nornelia.mate.app.configs.ResourceMgr;
import com.nornelia.mate.tools.TimedScheduler;
import com.cmcm.alarmclock.AlarmClockManager;
import com.cmcm.alarmclock.AlarmClockTriggerImpl;
import com.cmcm.cmshow.base.AppEntry;
import com.cmcm.cmshow.base.event.KEventBus;
import com.cmcm.common.data.cube.Cube;
import com.cmcm.common.infoc.InfocConfig;
import com.cmcm.common.infoc.report.mate_ser_act;

public class ServiceAppEntry extends AppEntry {
    @Override
    protected void onCreate() {
        ResourceMgr.getInstance().load();
        InfocConfig.init(getApplication(), false);
        KEventBus.get().init(getContext());
        Cube.load(getContext(), null);
        TimedScheduler.init();
        DataBaseInitConfigs.init(getContext());
        KeepAliveInitConfigs.init(true);
        initAlarmClockManager();
        mate_ser_act.reportActive();
    }

    private void initAlarmClockManager() {
        AlarmClockManager.getInstance().init(getContext(), new AlarmClockTriggerImpl());
    }
}
