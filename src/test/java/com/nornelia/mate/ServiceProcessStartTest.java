package com.nornelia.mate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.cmcm.cmshow.base.runtime.RuntimeCheck;
import com.cmcm.common.data.cube.Cube;
import com.cmcm.common.tool.FileManager;
import com.nornelia.mate.testing.HostApplication;
import com.nornelia.mate.testing.StandIns;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class)
public class ServiceProcessStartTest {

    private static StandIns standIns;

    @BeforeClass
    public static void startStandIns() throws Exception {
        standIns = StandIns.start();
        System.setProperty("mate.process", ":service");
    }

    @AfterClass
    public static void stopStandIns() {
        standIns.stop();
    }

    @Test
    public void serviceEntryBringsUpItsParts() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(RuntimeCheck.isServiceProcess());
        boolean alarmReceiver = false;
        for (ShadowApplication.Wrapper wrapper : shadowOf(app).getRegisteredReceivers()) {
            alarmReceiver |= wrapper.getIntentFilter().hasAction("com.nornelia.cmshow.alarm.trigger");
        }
        assertTrue(alarmReceiver);
        assertNotNull(standIns.nextReport("mate_ser_act"));

        // The cloud config and the alarm clip arrive in the background. The loop polls every 100
        // ms for up to 10 s and stops once both are in.
        long deadline = System.currentTimeMillis() + 10000;
        File alarmClip = FileManager.getAlarmVideoFile();
        String devices = "";
        while ((devices.isEmpty() || !alarmClip.exists()) && System.currentTimeMillis() < deadline) {
            Thread.sleep(100);
            devices = Cube.getStringValue("cmmate_callreplace", "callreplace_3nd", "");
        }
        assertEquals("[{\"manufacturer\":\"none\"}]", devices);
        assertTrue(alarmClip.exists());
    }
}
