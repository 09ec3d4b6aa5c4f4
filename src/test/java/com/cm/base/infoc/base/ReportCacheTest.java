package com.cm.base.infoc.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.cm.base.infoc.InfocSDK;
import com.cm.base.infoc.net.Uploader;
import com.cm.base.infoc.util.FileUtil;
import com.cmcm.cmshow.base.preference.impl.Settings;
import com.cmcm.cmshow.base.runtime.RuntimeCheck;
import com.cmcm.common.infoc.InfocConfig;
import com.cmcm.common.infoc.report.mate_cn_clock_outside;
import com.nornelia.mate.testing.Host;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import com.nornelia.mate.stubs.ReportServer;

/** The :service process, which flushes the record cache. */
@RunWith(RobolectricTestRunner.class)
public class ReportCacheTest {
    private static ReportServer server;
    private Application app;

    @BeforeClass
    public static void startServer() throws Exception {
        // Built from the same kfmt.dat asset the app ships.
        server = new ReportServer(new File("src/main/assets/kfmt.dat"));
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void init() {
        app = RuntimeEnvironment.getApplication();
        // Named as the :service process before the SDK starts, because only that process flushes
        // the cache.
        Host.nameProcess(app, ":service");
        RuntimeCheck.init(app);
        Settings.init(app);
        InfocSDK.setServerUrl(server.url());
    }

    private static void waitForFiles(File dir, int count) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        // Polls for up to 10 s because files are written off the test thread. The assert then
        // reports the count actually found.
        while (dir.list().length != count && System.currentTimeMillis() < deadline) {
            Thread.sleep(50);
        }
        assertEquals(count, dir.list().length);
    }

    @Test
    public void offlineRecordIsCachedAndSentInABatchWhenTheNetworkReturns() throws Exception {
        InfocConfig.init(app, false);
        // Set after InfocConfig.init, so the URL in use is the stub server's.
        InfocSDK.setServerUrl(server.url());
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // With no active network, the report goes to the urgent cache instead of being sent.
        shadowOf(cm).setActiveNetworkInfo(null);
        mate_cn_clock_outside.report(mate_cn_clock_outside.ACTION_CLICK_MORNING);
        File urgent = FileUtil.getCacheFile(app, "urgent");
        waitForFiles(urgent, 1);

        shadowOf(cm).setActiveNetworkInfo(online);
        // The connectivity broadcast starts the flush. Idling 21 s on the main looper runs work
        // posted with a delay up to that long.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21));
        ReportServer.Record record;
        do { // the flush also sends the service-active record 83 on its own
            record = server.records.poll(10, TimeUnit.SECONDS);
            assertNotNull("the cached record was not sent", record);
        } while (!record.bulk);
        assertEquals("mate_cn_clock_outside", record.table);
        // ACTION_CLICK_MORNING arrives as the byte 2 in the action field.
        assertEquals((byte) 2, record.fields.get("action"));
        // A batch that was sent has its file removed.
        waitForFiles(urgent, 0);
    }

    private static void flush(File dir) throws InterruptedException {
        final CountDownLatch done = new CountDownLatch(1);
        Uploader.getInstance().uploadBatch(dir, done::countDown);
        assertTrue(done.await(10, TimeUnit.SECONDS));
    }

    @Test
    public void refusedBatchKeepsItsFileAndCountsTheTryExpiredFileIsDropped() throws Exception {
        File urgent = FileUtil.getCacheFile(app, "urgent");
        // Three bytes that do not parse as a record, so the server refuses the batch.
        FileUtil.saveData(app, "urgent", "mate_cn_clock_outside", new byte[]{0, 0, 1}); // not a record
        flush(urgent);
        File[] kept = urgent.listFiles();
        assertEquals(1, kept.length);
        // One refused try is counted: the file is expired at a limit of one try, but not at a
        // limit of two.
        assertTrue(FileUtil.isExpired(kept[0], 7, 1));
        assertFalse(FileUtil.isExpired(kept[0], 7, 2));

        // Eight days back is 691,200,000 ms, past the seven-day age, so the next flush drops the
        // file instead of sending it.
        assertTrue(kept[0].setLastModified(System.currentTimeMillis() - 8 * 24 * 3600 * 1000L));
        flush(urgent);
        assertEquals(0, urgent.list().length);
        // Neither flush may get a bulk record to the server.
        for (ReportServer.Record record : server.records) {
            assertFalse("the refused batch was accepted", record.bulk);
        }
    }
}
