/*
 * Startup for the interim process: it sets up the event bus and the shared application context,
 * wires the caller-show switch into the dialer helper, then starts the keep-alive notification
 * flow.
 */
package com.nornelia.mate.app;

import com.nornelia.callershow.CallerShowConfig;
import com.nornelia.calltakeover.helper.DialerHelper;
import com.cmcm.cmshow.base.AppEntry;
import com.cmcm.cmshow.base.event.KEventBus;
import com.cmcm.keepalive.utils.KeepAliveNotifyHelper;
import com.cmcm.permission.sdk.common.ApplicationContextInstance;

public class InterimEntry extends AppEntry {
    @Override
    protected void onCreate() {
        KEventBus.get().init(getContext());
        ApplicationContextInstance.getInstance().initContext(getContext());
        initCallTakeOver();
        //启动保活通知流程
        KeepAliveNotifyHelper.sendNotifyAction(getContext());
    }

    private void initCallTakeOver() {
        // The getter reads CallerShowConfig on every call, so DialerHelper sees later changes to
        // the setting rather than a value fixed at startup.
        DialerHelper.setCallerShowConfig(new DialerHelper.ICallerShowConfigGetter() {
            @Override
            public boolean isCallerShowEnabled() {
                return CallerShowConfig.getCallerShowState();
            }
        });
    }
}
