package com.nornelia.mate.testing;

import com.cmcm.cmshow.base.event.KEventBusService;
import com.nornelia.mate.MainApplication;

/**
 * The app as the system starts it in the process that the system property mate.process names
 * ("" for the UI process, ":service", ":interim", or any other suffix), with the event bus service
 * bindable as the system would make it; the rest is MainApplication's own.
 */
public class HostApplication extends MainApplication {

    @Override
    public void onCreate() {
        // Both steps come before super.onCreate, so MainApplication finds the process name and a
        // bindable event bus from its first line.
        Host.nameProcess(this, System.getProperty("mate.process", ""));
        Host.bindable(KEventBusService.class);
        super.onCreate();
    }
}
