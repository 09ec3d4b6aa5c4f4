package com.cm.base.infoc.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.cm.base.infoc.InfocSDK;
import com.cm.base.infoc.net.Uploader;
import com.cm.base.infoc.util.FileUtil;
import com.cmcm.cmshow.base.preference.impl.Settings;
import com.cmcm.cmshow.base.runtime.RuntimeCheck;
import com.cmcm.common.infoc.InfocConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.lang.reflect.Field;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import com.nornelia.mate.stubs.ReportServer;

/**
 * Session records in the UI process. A pause writes record 86, and a pause longer than 30 s starts
 * a new session.
 */
@RunWith(RobolectricTestRunner.class)
public class SessionTrackingTest {

    @Test
    public void pauseWritesRecord86AndAPauseOver30sStartsANewSession() throws Exception {
        ReportServer server = new ReportServer(new File("src/main/assets/kfmt.dat"));
        try {
            Application app = RuntimeEnvironment.getApplication();
            RuntimeCheck.init(app);
            Settings.init(app);
            InfocConfig.init(app, false);
            InfocSDK.setServerUrl(server.url());
            InfocClient client = InfocClient.getInstance();
            // Read before any activity runs, to compare with after each resume.
            String session = client.sessionId;

            ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
            controller.pause();
            File batch = FileUtil.getCacheFile(app, "batch");
            long deadline = System.currentTimeMillis() + 10000;
            // Waits up to 10 s for the pause record to appear in the batch folder.
            while (batch.list().length == 0 && System.currentTimeMillis() < deadline) {
                Thread.sleep(50);
            }
            // The UI process only saves it; the service process flushes the shared batch folder.
            CountDownLatch done = new CountDownLatch(1);
            Uploader.getInstance().uploadBatch(batch, done::countDown);
            assertTrue(done.await(10, TimeUnit.SECONDS));
            ReportServer.Record record = server.records.poll(10, TimeUnit.SECONDS);
            assertNotNull(record);
            assertEquals("86", record.table);
            assertEquals(controller.get().getLocalClassName(), record.fields.get("activity_name"));
            // Within a record, resume_time never comes after pause_time.
            assertTrue((Long) record.fields.get("resume_time") <= (Long) record.fields.get("pause_time"));

            controller.resume();
            shadowOf(Looper.getMainLooper()).idle();
            // A resume straight after the pause keeps the same session.
            assertEquals(session, client.sessionId);

            controller.pause();
            // Reflection moves the private pause time back instead of waiting 31 s.
            Field pauseTime = InfocClient.class.getDeclaredField("pauseTime");
            pauseTime.setAccessible(true);
            pauseTime.setLong(client, pauseTime.getLong(client) - 31000); // as if paused for 31 s
            controller.resume();
            shadowOf(Looper.getMainLooper()).idle(); // the new id comes back by broadcast
            assertNotEquals(session, client.sessionId);
        } finally {
            server.stop();
        }
    }
}
