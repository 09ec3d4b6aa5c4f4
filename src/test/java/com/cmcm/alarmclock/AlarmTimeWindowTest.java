package com.cmcm.alarmclock;

import static com.cmcm.alarmclock.AlarmTesting.alarmsOf;
import static com.cmcm.alarmclock.AlarmTesting.ring;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.cmcm.alarmclock.dao.AlarmClockDaoProxy;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A broadcast rings only within 10 s of the alarm's time (and of its absolute time, if any). */
@RunWith(RobolectricTestRunner.class)
public class AlarmTimeWindowTest {
    private static final String INFO = "{\"create_date\":%d,\"repeat\":\"%s\",\"trigger_hour\":7,"
            + "\"trigger_minutes\":30,\"trigger_time\":%d,\"isOn\":true}";
    /** A creation time as the game gives it; its last six digits offset the request codes. */
    private static final long CREATED = 1_700_000_123_456L;
    private static final String REMIND = "{\"type\":2,\"media_id\":\"1\"}";

    @After
    public void restore() {
        AlarmTesting.restoreClock();
    }

    @Test
    public void triggersOutsideTheWindowAreDroppedAndRescheduledOnce() {
        Application app = AlarmTesting.start(":service");
        AlarmClockManager manager = AlarmClockManager.getInstance();
        manager.init(app, new AlarmClockTriggerImpl());
        AlarmTesting.localNow(7, 29, 58);
        // The slots are set 2 s ahead, on every weekday.
        assertTrue(manager.createAlarmClock(String.format(INFO, CREATED, "1,2,3,4,5,6,7", 0), "{\"type\":1,\"media_id\":\"1\"}"));
        long clock = AlarmClockDaoProxy.getInstance().getAlarmClockSettingByCreateTime(CREATED).getId();
        assertEquals(7, alarmsOf(clock).size());

        // 30 s late: nothing shows, and the slots are set anew in place of the old ones.
        AlarmTesting.localNow(7, 30, 30);
        // fireAlarm delivers whatever the trigger time; the receiver's own check drops a ring at
        // 07:30:30.
        assertNull(ring(alarmsOf(clock).get(0)));
        // Still 7: the dropped slots are replaced, not added to.
        assertEquals(7, alarmsOf(clock).size());

        // 5 s late still rings.
        AlarmTesting.localNow(7, 30, 5);
        // 5 s late lies inside the 10 s window.
        Intent intent = ring(alarmsOf(clock).get(0));
        assertEquals(AlarmClockTranslucentActivity.class.getName(), intent.getComponent().getClassName());

        // An absolute time 30 s away keeps its broadcast from ringing; one at hand rings.
        long now = System.currentTimeMillis();
        // Create dates 1000 apart keep each lookup and request code distinct: last six digits
        // 123456, 124456, 125456.
        assertTrue(manager.createRemind(String.format(INFO, CREATED + 1000, "", now + 30_000), REMIND));
        assertTrue(manager.createRemind(String.format(INFO, CREATED + 2000, "", now), REMIND));
        long early = AlarmClockDaoProxy.getInstance().getAlarmClockSettingByCreateTime(CREATED + 1000).getId();
        long due = AlarmClockDaoProxy.getInstance().getAlarmClockSettingByCreateTime(CREATED + 2000).getId();
        // The local time is 07:30:05 but the absolute time is 30 s off, so it does not ring.
        assertNull(ring(alarmsOf(early).get(0)));
        intent = ring(alarmsOf(due).get(0));
        assertEquals(RemindTriggerActivity.class.getName(), intent.getComponent().getClassName());

        // Deleting cancels every slot the alarm has.
        assertTrue(manager.deleteAlarmClock(app, clock));
        // All seven slots are gone.
        assertTrue(alarmsOf(clock).isEmpty());
    }
}
