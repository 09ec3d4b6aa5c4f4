package com.nornelia.callershow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.telecom.TelecomManager;

import com.cmcm.common.data.cube.Cube;
import com.drarivik.cloudconfig.deepcloudconfig.SDKDataListener;
import com.nornelia.calltakeover.helper.DialerCallbackActivity;
import com.nornelia.calltakeover.helper.DialerHelper;
import com.nornelia.mate.stubs.CloudConfigServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowSystemProperties;
import org.robolectric.shadows.ShadowTelecomManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** What the Unity game calls by name, in the UI process. */
@RunWith(RobolectricTestRunner.class)
public class CallerShowConfigTest {
    /**
     * Outcomes handed to the dialer callback, in order. The takeover test compares their string
     * form after each step.
     */
    private final List<Boolean> results = new ArrayList<>();
    private final DialerHelper.ICallback callback = new DialerHelper.ICallback() {
        @Override
        public void onFinished(boolean result) {
            results.add(result);
        }
    };

    @Test
    public void switchesAreStoredAndTurningOnAsksToBindTheMonitor() {
        // Started with the "" suffix. Both switches begin off.
        Application app = CallTesting.start("");
        assertFalse(CallerShowConfig.getCallerShowState());
        assertFalse(CallerShowConfig.getCallerShowVoiceState());
        CallerShowConfig.setCallerShowState(true);
        CallerShowConfig.setCallerShowVoiceState(true);
        assertTrue(CallerShowConfig.getCallerShowState());
        assertTrue(CallerShowConfig.getCallerShowVoiceState());
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // Both switches were turned on, yet only one broadcast went out, and it asks to bind the
        // phone state monitor.
        assertEquals(1, sent.size());
        assertEquals(CallerShowConfig.ACTION_BIND_PHONE_STATE_MONITOR, sent.get(0).getAction());

        CallerShowConfig.setCallerShowState(false);
        assertFalse(CallerShowConfig.getCallerShowState());
        // Turning the caller show off sends nothing more, so the count stays at 1.
        assertEquals(1, shadowOf(app).getBroadcastIntents().size());
        // The clip path lies under the app's external files dir, whatever the switch state.
        assertEquals(new File(app.getExternalFilesDir(null), "pre_load_resources/caller_show.mp4").getPath(),
                CallerShowConfig.getCallerShowVideoPath());
    }

    @Test
    public void takeoverAsksTheSystemAndCallsBackWithTheOutcome() {
        Application app = CallTesting.start("");
        ShadowTelecomManager telecom = shadowOf((TelecomManager) app.getSystemService(Context.TELECOM_SERVICE));
        // A system dialer is known and the app is not the default, so takeover is offered but
        // reads as off.
        telecom.setSystemDialerPackage("com.android.dialer");
        assertTrue(CallerShowConfig.isNeedShowCallTakeOver());
        assertFalse(CallerShowConfig.getCallTakeOverState());

        CallerShowConfig.changeCallTakeOverState(true, callback);
        // The request goes through DialerCallbackActivity, which asks for the default dialer role
        // for a result.
        Activity screen = startedScreen(app);
        Intent request = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(TelecomManager.ACTION_CHANGE_DEFAULT_DIALER, request.getAction());
        assertEquals("com.nornelia.mate", request.getStringExtra(TelecomManager.EXTRA_CHANGE_DEFAULT_DIALER_PACKAGE_NAME));
        // The user agrees.
        telecom.setDefaultDialerPackage("com.nornelia.mate");
        // The default package is already changed when the result arrives, so the callback reports
        // true.
        shadowOf(screen).receiveResult(request, Activity.RESULT_OK, null);
        // The helper screen finishes once it has the result.
        assertTrue(screen.isFinishing());
        assertEquals("[true]", results.toString());
        assertTrue(CallerShowConfig.getCallTakeOverState());

        // Already the default: called back at once.
        shadowOf(app).clearNextStartedActivities();
        CallerShowConfig.changeCallTakeOverState(true, callback);
        // Already the default, so no screen starts and the callback runs at once.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals("[true, true]", results.toString());

        // Handing the role back to the system dialer, which the user declines.
        CallerShowConfig.changeCallTakeOverState(false, callback);
        screen = startedScreen(app);
        request = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals("com.android.dialer", request.getStringExtra(TelecomManager.EXTRA_CHANGE_DEFAULT_DIALER_PACKAGE_NAME));
        shadowOf(screen).receiveResult(request, Activity.RESULT_CANCELED, null);
        assertEquals("[true, true, false]", results.toString());
        // Declining leaves the app as the default dialer.
        assertTrue(CallerShowConfig.getCallTakeOverState());
    }

    @Test
    public void deviceListedInTheCloudConfigIsNotOfferedTakeover() throws Exception {
        Application app = CallTesting.start("");
        CloudConfigServer server = CloudConfigServer.start();
        try {
            System.setProperty("mate.cube.url", server.getUrl());
            ShadowBuild.setManufacturer("vivo");
            ShadowSystemProperties.override("ro.vivo.os.version", "3.0");
            // A rom rule: the property and value to match, with each case appending an Android
            // version and closing the object.
            String rom = "{\"ro_key\":\"ro.vivo.os.version\",\"ro_value\":\"3.0\",\"os_version\":";

            // The maker is given in upper case and still matches the device's lower case one.
            // Since the rule names this device's SDK version, the device is listed.
            listDevices(app, server, "[{\"manufacturer\":\"VIVO\",\"rom\":[" + rom + Build.VERSION.SDK_INT + "}]}]");
            assertFalse(CallerShowConfig.isNeedShowCallTakeOver());
            // On a listed device nothing is asked, and the callback is never called.
            CallerShowConfig.changeCallTakeOverState(true, callback);
            assertNull(shadowOf(app).getNextStartedActivity());
            assertTrue(results.isEmpty());
            // A ro_value of "all" lists the maker's device whatever the key.
            listDevices(app, server, "[{\"manufacturer\":\"vivo\",\"rom\":[{\"ro_key\":\"x\",\"ro_value\":\"all\"}]}]");
            assertFalse(CallerShowConfig.isNeedShowCallTakeOver());

            // Offered: another Android version, a key that isn't a ro. property, another maker,
            // a config that isn't JSON.
            listDevices(app, server, "[{\"manufacturer\":\"vivo\",\"rom\":[" + rom + "28}]}]");
            assertTrue(CallerShowConfig.isNeedShowCallTakeOver());
            listDevices(app, server, "[{\"manufacturer\":\"vivo\",\"rom\":[{\"ro_key\":\"persist.vivo.os.version\",\"ro_value\":\"3.0\"}]}]");
            assertTrue(CallerShowConfig.isNeedShowCallTakeOver());
            listDevices(app, server, "[{\"manufacturer\":\"oppo\",\"rom\":[" + rom + "0}]}]");
            assertTrue(CallerShowConfig.isNeedShowCallTakeOver());
            // A JSON string instead of an array fails to parse, and takeover stays offered.
            listDevices(app, server, "\"[{\"");
            assertTrue(CallerShowConfig.isNeedShowCallTakeOver());
        } finally {
            // The server stops even when an assertion fails.
            server.stop();
        }
    }

    /**
     * Takes the next started activity and checks that it is the helper screen, started as a new
     * task. It then builds the screen so a result can be fed back to it.
     */
    private static Activity startedScreen(Application app) {
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(DialerCallbackActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        return Robolectric.buildActivity(DialerCallbackActivity.class, intent).setup().get();
    }

    /** Serves the list as cmmate_callreplace's callreplace_3nd and loads it. */
    private static void listDevices(Application app, CloudConfigServer server, String list) throws Exception {
        // The list sits under the app package, "3", section and key. Each call replaces the
        // previous document.
        server.setDocument("com.nornelia.mate", "{\"3\":{\"cmmate_callreplace\":{\"callreplace_3nd\":" + list + "}}}");
        // Cube.load returns before loading ends, so the latch waits for onSucceed.
        final CountDownLatch loaded = new CountDownLatch(1);
        Cube.load(app, new SDKDataListener() {
            @Override
            public void onSucceed() {
                loaded.countDown();
            }

            // A failure leaves the latch at 1, so the wait below runs out and the test fails.
            @Override
            public void onFaild(int code, String message) {
            }
        });
        assertTrue(loaded.await(20, TimeUnit.SECONDS));
    }
}
