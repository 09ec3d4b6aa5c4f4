package com.cmcm.cmshow.base.event;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.cmcm.cmshow.base.log.MLog;
import com.nornelia.mate.testing.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class KEventBusTest {

    @Test
    public void eventReachesObserverThroughServiceUntilUnregistered() {
        Application app = RuntimeEnvironment.getApplication();
        // Bindable before init, so the bus can bind its service.
        Host.bindable(KEventBusService.class);
        final List<KEvent> seen = new ArrayList<>();
        KEventObserver observer = new KEventObserver() {
            @Override
            public void onEventNotified(KEvent event) {
                seen.add(event);
            }
        };
        KEventBus.get().init(app);
        KEventBus.get().register("test.action", observer);
        KEventBus.get().notify(new KEvent("test.action", 5));
        // Delivery is posted to the main looper; nothing arrives until it is idled.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, seen.size());
        assertEquals(5, seen.get(0).getArg1());

        KEventBus.get().unregister("test.action", observer);
        KEventBus.get().notify(new KEvent("test.action"));
        shadowOf(Looper.getMainLooper()).idle();
        // Still one: an unregistered observer gets nothing.
        assertEquals(1, seen.size());
    }

    @Test
    public void observerMayUnregisterItselfWhileNotified() {
        Host.bindable(KEventBusService.class);
        KEventBus.get().init(RuntimeEnvironment.getApplication());
        final List<String> seen = new ArrayList<>();
        KEventBus.get().register("once.action", new KEventObserver() {
            @Override
            public void onEventNotified(KEvent event) {
                seen.add("once");
                // Removing itself during delivery must not skip the observer after it.
                KEventBus.get().unregister("once.action", this);
            }
        });
        KEventBus.get().register("once.action", new KEventObserver() {
            @Override
            public void onEventNotified(KEvent event) {
                seen.add("always");
            }
        });
        KEventBus.get().notify(new KEvent("once.action"));
        shadowOf(Looper.getMainLooper()).idle();
        KEventBus.get().notify(new KEvent("once.action"));
        shadowOf(Looper.getMainLooper()).idle();
        // The first event reaches both in registration order; the second reaches only "always".
        assertEquals("[once, always, always]", seen.toString());
    }

    @Test
    public void logSwitchFollowsBusEvent() {
        Host.bindable(KEventBusService.class);
        KEventBus.get().init(RuntimeEnvironment.getApplication());
        // MLog.DEBUG is static and starts true here.
        assertEquals(true, MLog.DEBUG);
        KEventBus.get().notify(new KEvent(KEventActions.ACTION_LOG_DEBUG, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(false, MLog.DEBUG);
        // Set back to true last, so later tests find the switch as it started.
        KEventBus.get().notify(new KEvent(KEventActions.ACTION_LOG_DEBUG, 1));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(true, MLog.DEBUG);
    }
}
