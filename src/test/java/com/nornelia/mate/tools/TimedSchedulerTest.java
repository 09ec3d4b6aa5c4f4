package com.nornelia.mate.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.cmcm.cmshow.base.preference.impl.Settings;
import com.cmcm.cmshow.base.runtime.RuntimeCheck;
import com.cmcm.common.data.cube.Cube;
import com.drarivik.cloudconfig.deepcloudconfig.SDKDataListener;
import com.nornelia.mate.stubs.CloudConfigServer;
import com.nornelia.mate.testing.Host;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** The service process's timer runs Cube.reload, which fetches once its six hours are up. */
@RunWith(RobolectricTestRunner.class)
public class TimedSchedulerTest {
    private static final String SECTION = "cmmate_callreplace";
    private CloudConfigServer server;

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * The hourly timer fetches only when the stored last update is six hours old. Within six hours
     * it fetches nothing.
     */
    @Test
    public void reloadsCubeEachHourOnceSixHoursHavePassed() throws Exception {
        server = CloudConfigServer.start();
        System.setProperty("mate.cube.url", server.getUrl());
        Application app = RuntimeEnvironment.getApplication();
        // The timer under test is the service process's, so the process is named ":service" before
        // anything is initialised.
        Host.nameProcess(app, ":service");
        RuntimeCheck.init(app);
        Settings.init(app);
        Cube.init(app);
        final BlockingQueue<String> fetches = new LinkedBlockingQueue<>();
        SDKDataListener listener = new SDKDataListener() {
            @Override
            public void onSucceed() {
                fetches.add("ok");
            }

            @Override
            public void onFaild(int code, String message) {
                fetches.add("fail " + code);
            }
        };
        server.setDocument("com.nornelia.mate", "{\"3\":{\"" + SECTION + "\":{\"i\":1}}}");
        Cube.load(app, listener);
        // The first load must succeed before the timer starts; the server then holds i=1.
        assertEquals("ok", fetches.poll(20, TimeUnit.SECONDS));
        // Started after the load, so the first hourly run comes one hour from here.
        TimedScheduler.init();

        server.setDocument("com.nornelia.mate", "{\"3\":{\"" + SECTION + "\":{\"i\":2}}}");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(1));
        // Within six hours of the load, the hourly run fetches nothing.
        assertNull(fetches.poll(1, TimeUnit.SECONDS));

        for (int i = 0; i < 2; i++) {
            // The stored time goes back 6 h 1 min (6 * 3600_000 + 60_000 = 21_660_000 ms), so the
            // next hourly run finds six hours passed.
            Settings.get().setLongValue("sp_key_cube_last_update_time", System.currentTimeMillis() - 6 * 3600_000L - 60_000);
            // After 59 minutes the next hourly run is not yet due; the 60th minute fires it. Each
            // pass therefore covers one tick.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(59));
            assertNull(fetches.poll(1, TimeUnit.SECONDS));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
            assertEquals("ok", fetches.poll(20, TimeUnit.SECONDS));
        }
        // The later fetches served i=2, so the cached value changed from 1 to 2.
        assertEquals(2, Cube.getIntValue(SECTION, "i", 0));
    }
}
