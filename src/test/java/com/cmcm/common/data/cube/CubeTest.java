package com.cmcm.common.data.cube;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.cmcm.cmshow.base.preference.impl.Settings;
import com.cmcm.cmshow.base.runtime.RuntimeCheck;
import com.nornelia.mate.stubs.CloudConfigServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Cube outside the service process, where each read goes through CubeContentProvider. */
@RunWith(RobolectricTestRunner.class)
public class CubeTest {

    @Test
    public void otherProcessReadsEachTypeThroughProvider() throws Exception {
        CloudConfigServer server = CloudConfigServer.start();
        try {
            System.setProperty("mate.cube.url", server.getUrl());
            // The string holds '/', '?', '#', space and '%', characters with meaning in a URI, to
            // show a value comes back unaltered through the provider.
            server.setDocument(CubeServiceProcessTest.PKG, "{\"3\":{\"" + CubeServiceProcessTest.SECTION
                    + "\":{\"s\":\"a/b?c#d e%\",\"i\":42,\"b\":true,\"l\":8589934592,\"d\":2.5}}}");
            Application app = RuntimeEnvironment.getApplication();
            RuntimeCheck.init(app);
            Settings.init(app);
            Cube.init(app);
            // No process name is set here, so this is not the service process and every read goes
            // through CubeContentProvider.
            assertFalse(RuntimeCheck.isServiceProcess());
            CubeServiceProcessTest.Results results = new CubeServiceProcessTest.Results();
            Cube.load(app, results);
            results.expect("ok");

            String section = CubeServiceProcessTest.SECTION;
            assertEquals("a/b?c#d e%", Cube.getStringValue(section, "s", ""));
            assertEquals(42, Cube.getIntValue(section, "i", 0));
            assertTrue(Cube.getBooleanValue(section, "b", false));
            assertEquals(8589934592L, Cube.getLongValue(section, "l", 0));
            assertEquals(2.5, Cube.getDoubleValue(section, "d", 0), 0);
            // A missing key returns whatever default the caller passed, for every type; the
            // provider supplies no default of its own.
            assertEquals("", Cube.getStringValue(section, "absent", ""));
            assertEquals("def", Cube.getStringValue(section, "absent", "def"));
            assertEquals(-3, Cube.getIntValue(section, "absent", -3));
            assertTrue(Cube.getBooleanValue(section, "absent", true));
        } finally {
            // The server here belongs to this test alone and is stopped even if an assertion
            // fails.
            server.stop();
        }
    }
}
