package com.cmcm.alarmclock;

import static com.cmcm.alarmclock.AlarmTesting.alarmsOf;
import static com.cmcm.alarmclock.AlarmTesting.ring;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.cmcm.alarmclock.dao.AlarmClockDaoProxy;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.time.Duration;
import java.util.List;

/** The alarm screen in the service process: snooze, its limit, and dismissing. */
@RunWith(RobolectricTestRunner.class)
public class AlarmSnoozeTest {

    /**
     * The shifted time zone is static, so it is put back after each test.
     */
    @After
    public void restore() {
        AlarmTesting.restoreClock();
    }

    @Test
    public void snoozeRingsAgainUpToTheLimitAndMorningOpensTheApp() throws Exception {
        Application app = AlarmTesting.start(":service");
        AlarmClockManager manager = AlarmClockManager.getInstance();
        manager.init(app, new AlarmClockTriggerImpl());
        // Both are set for 07:30, 2 s ahead, with no repeat.
        AlarmTesting.localNow(7, 29, 58);
        assertTrue(manager.createAlarmClock("{\"create_date\":1,\"trigger_hour\":7,\"trigger_minutes\":30,"
                + "\"isOn\":true}", "{\"type\":1,\"media_id\":\"1\"}"));
        assertTrue(manager.createRemind("{\"create_date\":2,\"trigger_hour\":7,\"trigger_minutes\":30}",
                "{\"type\":1,\"media_id\":\"1\"}"));
        long a = AlarmClockDaoProxy.getInstance().getAlarmClockSettingByCreateTime(1).getId();
        long b = AlarmClockDaoProxy.getInstance().getAlarmClockSettingByCreateTime(2).getId();
        AlarmTesting.waitFor(alarmsOf(a).get(0));
        // Both ring at once; each intent is kept to build screens from later.
        Intent ringA = ring(alarmsOf(a).get(0));
        Intent ringB = ring(alarmsOf(b).get(0));

        // "Sleep longer", with the clock put ten minutes on so the snooze falls due now.
        AlarmClockTranslucentActivity screen = screen(ringA).get();
        // Moving the zone ten minutes on makes a snooze for 07:40 local fall due at the real now.
        AlarmTesting.localNow(7, 40, 0);
        screen.findViewById(R.id.layout_sleep_longer).performClick();
        assertTrue(screen.isFinishing());
        ScheduledAlarm snooze = single(a);
        // The first snooze's request code is the setting id plus 10; the second's is plus 20.
        assertEquals(a + 10, shadowOf(snooze.operation).getRequestCode());
        // Within 5 s of now, since only the zone moved and not the clock.
        assertTrue(Math.abs(snooze.triggerAtTime - System.currentTimeMillis()) < 5000);
        Intent again = ring(snooze);
        assertEquals(a, again.getLongExtra(AlarmClockTranslucentActivity.EXTRA_ALARM_SETTING, 0));

        // Left alone for a minute, it snoozes by itself, twenty minutes after the alarm's time.
        screen = screen(again).get();
        AlarmTesting.localNow(7, 50, 0);
        // The main looper runs delayed tasks only when idled; a minute untouched makes the screen
        // snooze itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertTrue(screen.isFinishing());
        snooze = single(a);
        assertEquals(a + 20, shadowOf(snooze.operation).getRequestCode());
        again = ring(snooze);

        // Three rings in all: a third snooze is not set.
        screen = screen(again).get();
        screen.findViewById(R.id.layout_sleep_longer).performClick();
        assertTrue(screen.isFinishing());
        // The third press leaves no alarm for a: the first ring and two snoozes are all it gets.
        assertTrue(alarmsOf(a).isEmpty());

        // A screen handed another alarm snoozes that one.
        ActivityController<AlarmClockTranslucentActivity> controller = screen(ringA);
        // newIntent hands the screen ringB while it still shows a.
        controller.newIntent(ringB);
        controller.get().findViewById(R.id.layout_sleep_longer).performClick();
        assertEquals(b + 10, shadowOf(single(b).operation).getRequestCode());

        // "Morning" dismisses: the app opens and nothing more is snoozed.
        screen = screen(ringB).get();
        screen.findViewById(R.id.layout_morning).performClick();
        assertTrue(screen.isFinishing());
        Intent main = shadowOf(app).getNextStartedActivity();
        assertEquals("com.nornelia.mate.activity.MainActivity", main.getComponent().getClassName());
        // After "Morning", a minute's idle adds no snooze: b keeps only the one set before.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        single(b);
    }

    private static ActivityController<AlarmClockTranslucentActivity> screen(Intent intent) {
        return Robolectric.buildActivity(AlarmClockTranslucentActivity.class, intent).setup();
    }

    /**
     * Asserts the setting holds exactly one alarm and returns it.
     */
    private static ScheduledAlarm single(long settingId) {
        List<ScheduledAlarm> alarms = alarmsOf(settingId);
        assertEquals(1, alarms.size());
        return alarms.get(0);
    }
}
