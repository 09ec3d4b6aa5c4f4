package com.nornelia.callershow.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.telecom.TelecomManager;
import android.view.View;

import com.nornelia.callershow.CallTesting;
import com.nornelia.callershow.CallerShowConfig;
import com.nornelia.callershow.CallerShowHandler;
import com.nornelia.callershow.R;
import com.nornelia.callershow.controller.impl.CMPhoneHolder;
import com.nornelia.calltakeover.incall.KTelephonyService;
import com.nornelia.mate.testing.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowTelecomManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Answer and decline on the caller show window, in the service process. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = CallControlTest.Telecom.class)
public class CallControlTest {

    @Test
    public void acceptAndDenyAnswerAndEndTheCallThroughTheServiceThenTheFallbacks() throws Exception {
        Application app = CallTesting.start(":service");
        CallTesting.startReporting(app);
        // KTelephonyService can be bound, but the first click comes before the bind completes.
        Host.bindable(KTelephonyService.class);
        CallerShowConfig.setCallerShowState(true);
        CallerShowHandler handler = new CallerShowHandler();

        handler.onInCall(app, "10086");
        CallTesting.window().findViewById(R.id.fl_accept_layout).performClick();
        // KTelephonyService is still being bound: TelecomManager answers directly.
        assertEquals("[accept]", Telecom.calls.toString());
        // Each window sends action 1 when shown. The accept click then sends 2, and the deny click
        // sends 3.
        assertEquals((byte) 1, CallTesting.nextReport("mate_cn_call_outwindow").fields.get("action"));
        assertEquals((byte) 2, CallTesting.nextReport("mate_cn_call_outwindow").fields.get("action"));
        // No answer event came: the window goes after the timeout.
        assertNotNull(CallTesting.window());
        // The window waits no more than 250 ms for an answer event.
        shadowOf(app.getMainLooper()).idleFor(Duration.ofMillis(250));
        assertNull(CallTesting.window());

        // Bound now: KTelephonyService ends the call; as telecom refuses, CommonCallRejector tries.
        handler.onInCall(app, "10086");
        CallTesting.window().findViewById(R.id.fl_deny_layout).performClick();
        // After the earlier accept come two ends: one through the service, then one through the
        // fallback. Both are refused because endCallResult is false.
        assertEquals("[accept, end, end]", Telecom.calls.toString());
        assertEquals((byte) 1, CallTesting.nextReport("mate_cn_call_outwindow").fields.get("action"));
        assertEquals((byte) 3, CallTesting.nextReport("mate_cn_call_outwindow").fields.get("action"));
        handler.onEndCall(app, "10086");
        assertNull(CallTesting.window());

        // Telecom ends it the first time: no fallback.
        Telecom.calls.clear();
        Telecom.endCallResult = true;
        // Telecom succeeds on the first try, so only one "end" is recorded.
        assertTrue(CMPhoneHolderDelegate.endCall());
        CMPhoneHolderDelegate.answer();
        assertEquals("[end, accept]", Telecom.calls.toString());

        // Without the answer phone calls permission both ways fail, and nothing is claimed.
        Telecom.calls.clear();
        Telecom.permitted = false;
        // The shadow throws SecurityException. answer returns false instead of passing it on.
        assertFalse(new CMPhoneHolder().answer());
    }

    /** Telecom of a device with one ringing call; it records what the app asks of it. */
    @Implements(TelecomManager.class)
    public static class Telecom extends ShadowTelecomManager {
        /**
         * Static, because Robolectric creates the shadow instances itself. State carries across
         * steps until cleared by hand.
         */
        static final List<String> calls = new ArrayList<>();
        static boolean endCallResult;
        static boolean permitted = true;

        @Implementation
        @Override
        protected void acceptRingingCall() {
            check();
            calls.add("accept");
        }

        @Implementation
        @Override
        public boolean endCall() {
            check();
            calls.add("end");
            return endCallResult;
        }

        /**
         * Without the permission, every call throws, as on a device lacking ANSWER_PHONE_CALLS.
         */
        private static void check() {
            if (!permitted) {
                throw new SecurityException("ANSWER_PHONE_CALLS");
            }
        }
    }
}
