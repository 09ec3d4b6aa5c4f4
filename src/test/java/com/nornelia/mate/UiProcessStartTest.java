package com.nornelia.mate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import com.cmcm.cmshow.base.runtime.RuntimeCheck;
import com.cmcm.wrapper.CMPermissionSDK;
import com.nornelia.mate.activity.MainActivity;
import com.nornelia.mate.app.configs.KeepAliveInitConfigs;
import com.nornelia.mate.service.BackgroundService;
import com.nornelia.mate.stubs.ReportServer;
import com.nornelia.mate.testing.StandIns;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** Robolectric creates the manifest's MainApplication in the UI process. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
public class UiProcessStartTest {

    private static StandIns standIns;

    @BeforeClass
    public static void startStandIns() throws Exception {
        standIns = StandIns.start();
    }

    @AfterClass
    public static void stopStandIns() {
        standIns.stop();
    }

    private static List<String> startedServices(Application app) {
        List<String> names = new ArrayList<>();
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            // The full class name, to compare with BackgroundService.class.getName().
            names.add(intent.getComponent().getClassName());
        }
        return names;
    }

    @Test
    public void mainEntryRunsAndMainActivityShowsThenHidesTheSplash() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(RuntimeCheck.isUIProcess());
        assertNotNull(CMPermissionSDK.getInstance().getConfig());
        // This call drains the queue, so the empty check below counts only what the second init
        // starts.
        assertTrue(startedServices(app).contains(BackgroundService.class.getName()));
        // The keep-alive's crucial init has run: a second one starts nothing.
        KeepAliveInitConfigs.init(true);
        assertTrue(startedServices(app).isEmpty());

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup player = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        // One splash view covers the player after setup.
        assertEquals(1, player.getChildCount());
        ReportServer.Record record = standIns.nextReport("mate_active_act");
        assertNotNull(record);
        // The report records the field as a byte, so the expected value is cast to one.
        assertEquals((byte) 1, record.fields.get("value"));

        // Called from another thread, as the game calls it. The idle then runs the work posted to
        // the main looper before the count is read.
        Thread unity = new Thread(activity::hideSplash);
        unity.start();
        unity.join();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, player.getChildCount());
    }
}
