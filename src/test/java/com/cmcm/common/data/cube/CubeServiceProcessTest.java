package com.cmcm.common.data.cube;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.cmcm.cmshow.base.preference.impl.Settings;
import com.cmcm.cmshow.base.runtime.RuntimeCheck;
import com.drarivik.cloudconfig.deepcloudconfig.SDKDataListener;
import com.nornelia.mate.stubs.CloudConfigServer;
import com.nornelia.mate.testing.Host;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** Cube in the service process, where it reads the kept config directly. */
@RunWith(RobolectricTestRunner.class)
public class CubeServiceProcessTest {
    static final String PKG = "com.nornelia.mate";
    static final String SECTION = "cmmate_callreplace";
    private static CloudConfigServer server;
    private final Results results = new Results();

    @BeforeClass
    public static void startServer() throws Exception {
        server = CloudConfigServer.start();
        System.setProperty("mate.cube.url", server.getUrl());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void startService() {
        Application app = RuntimeEnvironment.getApplication();
        // The process is named ":service" so that RuntimeCheck reports the service process and
        // Cube reads the kept config directly.
        Host.nameProcess(app, ":service");
        RuntimeCheck.init(app);
        Settings.init(app);
        Cube.init(app);
        // Each test starts with no document, which the server answers with 404.
        server.setDocument(PKG, null);
    }

    @Test
    public void loadServesEachTypeDirectly() throws Exception {
        assertTrue(RuntimeCheck.isServiceProcess());
        // Top-level keys are function ids; reads without one use "3", and "1" is reached only by
        // passing 1. 8589934592 is 2^33, too large for an int.
        server.setDocument(PKG, "{\"3\":{\"" + SECTION + "\":{\"s\":\"text\",\"i\":42,\"b\":true,"
                + "\"l\":8589934592,\"d\":2.5,\"list\":[{\"manufacturer\":\"vivo\"}]}},"
                + "\"1\":{\"" + SECTION + "\":{\"i\":7}}}");
        Cube.load(RuntimeEnvironment.getApplication(), results);
        results.expect("ok");
        assertEquals("text", Cube.getStringValue(SECTION, "s", "def"));
        assertEquals(42, Cube.getIntValue(SECTION, "i", 0));
        assertTrue(Cube.getBooleanValue(SECTION, "b", false));
        assertEquals(8589934592L, Cube.getLongValue(SECTION, "l", 0));
        assertEquals(2.5, Cube.getDoubleValue(SECTION, "d", 0), 0);
        assertEquals("[{\"manufacturer\":\"vivo\"}]", Cube.getStringValue(SECTION, "list", ""));
        // Ints widen to long and double; nothing else changes type.
        assertEquals(42L, Cube.getLongValue(SECTION, "i", 0));
        assertEquals(42.0, Cube.getDoubleValue(SECTION, "i", 0), 0);
        // A value that doesn't fit an int, or a string, is not converted: the default comes back.
        assertEquals(-1, Cube.getIntValue(SECTION, "l", -1));
        assertEquals(-1, Cube.getIntValue(SECTION, "s", -1));
        assertEquals("def", Cube.getStringValue(SECTION, "i", "def"));
        assertFalse(Cube.getBooleanValue(SECTION, "s", false));
        // Absent keys, sections and function ids.
        assertEquals(5, Cube.getIntValue(SECTION, "absent", 5));
        assertEquals(5, Cube.getIntValue("other", "i", 5));
        assertEquals(7, Cube.getIntValue(1, SECTION, "i", 5));
        // No function id 2 in the document, so the default comes back.
        assertEquals(5, Cube.getIntValue(2, SECTION, "i", 5));
    }

    @Test
    public void keptValuesOutliveAFailedFetch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Cube.load(app, results);
        // Nothing kept yet and the fetch fails, so every read gives its default.
        results.expect("fail 404");
        assertEquals("def", Cube.getStringValue(SECTION, "s", "def"));

        server.setDocument(PKG, "{\"3\":{\"" + SECTION + "\":{\"s\":\"kept\"}}}");
        Cube.load(app, results);
        results.expect("ok");

        // As after a restart with the server gone or answering nonsense: the kept file answers.
        server.setDocument(PKG, null);
        Cube.load(app, results);
        results.expect("fail 404");
        // A body that isn't JSON still fails; the code reported is the HTTP status, 200.
        server.setDocument(PKG, "{not json");
        Cube.load(app, results);
        results.expect("fail 200");
        assertEquals("kept", Cube.getStringValue(SECTION, "s", "def"));
    }

    @Test
    public void reloadFetchesOnlyAfterSixHours() throws Exception {
        server.setDocument(PKG, "{\"3\":{\"" + SECTION + "\":{\"i\":1}}}");
        Cube.load(RuntimeEnvironment.getApplication(), results);
        results.expect("ok");
        server.setDocument(PKG, "{\"3\":{\"" + SECTION + "\":{\"i\":2}}}");
        // The last update is 6 hours less one minute ago (21,600,000 - 60,000 ms), so reload
        // neither fetches nor calls back.
        Settings.get().setLongValue("sp_key_cube_last_update_time", System.currentTimeMillis() - 6 * 3600_000L + 60_000);
        Cube.reload();
        assertNull(results.queue.poll(1, TimeUnit.SECONDS));
        assertEquals(1, Cube.getIntValue(SECTION, "i", 0));

        // One minute past the six hours, so this reload fetches.
        Settings.get().setLongValue("sp_key_cube_last_update_time", System.currentTimeMillis() - 6 * 3600_000L - 60_000);
        Cube.reload();
        results.expect("ok");
        assertEquals(2, Cube.getIntValue(SECTION, "i", 0));
        // The reload restarts the six hours.
        server.setDocument(PKG, "{\"3\":{\"" + SECTION + "\":{\"i\":3}}}");
        // The successful reload just stored a new update time, so this one is skipped.
        Cube.reload();
        assertNull(results.queue.poll(1, TimeUnit.SECONDS));
    }

    /** Records how each fetch ended. */
    static class Results implements SDKDataListener {
        final BlockingQueue<String> queue = new LinkedBlockingQueue<>();

        @Override
        public void onSucceed() {
            queue.add("ok");
        }

        @Override
        public void onFaild(int code, String message) {
            // The message is dropped; tests compare only "fail <code>".
            queue.add("fail " + code);
        }

        void expect(String result) throws InterruptedException {
            // Up to 20 seconds for a fetch to end; a fetch that never ends fails as a null.
            assertEquals(result, queue.poll(20, TimeUnit.SECONDS));
        }
    }
}
