package com.nornelia.mate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.cmcm.cmshow.base.runtime.RuntimeCheck;
import com.cmcm.permission.sdk.common.ApplicationContextInstance;
import com.nornelia.calltakeover.helper.DialerHelper;
import com.nornelia.callershow.CallerShowConfig;
import com.nornelia.mate.testing.HostApplication;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class)
public class InterimProcessStartTest {

    @BeforeClass
    public static void nameProcess() {
        // Set before Robolectric creates HostApplication, so the entry sees the interim process
        // name.
        System.setProperty("mate.process", ":interim");
    }

    @Test
    public void interimEntryPreparesPermissionContextCallerShowGetterAndWakeBroadcast() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(RuntimeCheck.isInterimProcess());
        assertNotNull(ApplicationContextInstance.getInstance().getContext());
        // The getter DialerHelper holds reads the live switch, so this change shows at once.
        CallerShowConfig.setCallerShowState(true);
        assertTrue(DialerHelper.getCallerShowConfig().isCallerShowEnabled());
        boolean wake = false;
        // Other broadcasts may be sent too. Only one with the wake action is required.
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            wake |= "com.cmcm.keepalive.wake_action".equals(intent.getAction());
        }
        assertTrue(wake);
    }
}
