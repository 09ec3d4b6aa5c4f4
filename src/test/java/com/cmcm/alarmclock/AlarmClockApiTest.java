package com.cmcm.alarmclock;

import static com.cmcm.alarmclock.AlarmTesting.alarmsOf;
import static com.cmcm.alarmclock.AlarmTesting.queryLong;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.cmcm.alarmclock.dao.AlarmClockDaoProxy;
import com.cmcm.alarmclock.entity.AlarmClockSettings;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** The JSON API the Unity game calls in the UI process, and when it schedules the alarms. */
@RunWith(RobolectricTestRunner.class)
public class AlarmClockApiTest {
    /**
     * Media JSON for reminders (type 2) and for the alarm clock (type 1).
     */
    private static final String REMIND = "{\"type\":2,\"media_id\":\"2\"}";
    private static final String CLOCK = "{\"type\":1,\"media_id\":\"1\"}";
    private final AlarmClockManager manager = AlarmClockManager.getInstance();

    @Before
    public void start() {
        // The local clock is held at 08:00:00, so the one-shot times below can be worked out
        // exactly.
        manager.init(AlarmTesting.start(""));
        AlarmTesting.localNow(8, 0, 0);
    }

    @After
    public void restore() {
        AlarmTesting.restoreClock();
    }

    /**
     * create_date is the key the tests look settings up by. trigger_time 0 sets no absolute time,
     * so hour and minutes apply.
     */
    private static String info(long created, String repeat, String desc, int hour, int minutes, long time) {
        return "{\"create_date\":" + created + ",\"repeat\":\"" + repeat + "\",\"desc\":\"" + desc
                + "\",\"trigger_hour\":" + hour + ",\"trigger_minutes\":" + minutes
                + ",\"trigger_time\":" + time + ",\"isOn\":true}";
    }

    private static long idOf(long created) {
        return AlarmClockDaoProxy.getInstance().getAlarmClockSettingByCreateTime(created).getId();
    }

    @Test
    public void remindersAndAlarmClockGoThroughTheJsonApi() throws Exception {
        assertTrue(manager.createRemind(info(11000, "", "Drink water", 9, 0, 0), REMIND));
        assertEquals(1, queryLong("SELECT COUNT(*) FROM ALARM_CLOCK_INFO WHERE \"DESC\" = ?", "Drink water"));
        // The create date finds the existing record, so the update happens in place and both
        // counts stay at one.
        assertTrue(manager.updateRemind(info(11000, "", "Walk", 10, 15, 0), REMIND));
        AlarmClockSettings remind = AlarmClockDaoProxy.getInstance().getAlarmClockSettingByCreateTime(11000);
        assertEquals("Walk", remind.getAlarmClockInfo().getDesc());
        assertEquals(15, remind.getAlarmClockInfo().getTrigger_minutes());
        assertEquals("2", remind.getMediaInfo().getMedia_id());
        assertEquals(1, queryLong("SELECT COUNT(*) FROM ALARM_CLOCK_SETTINGS"));
        assertEquals(1, queryLong("SELECT COUNT(*) FROM ALARM_CLOCK_INFO"));

        // Bad JSON is refused and stores nothing.
        assertFalse(manager.createRemind("{not json", REMIND));
        assertFalse(manager.createRemind(info(12000, "", "x", 9, 0, 0), "{not json"));
        assertFalse(manager.updateRemind("{not json", REMIND));
        assertFalse(manager.createAlarmClock("{not json", CLOCK));
        // Still one setting after the four refused calls.
        assertEquals(1, manager.getAlarmClockSettingCount());

        // One alarm clock: a new one replaces it. The earliest alarm clock is reported, not the
        // earlier reminder.
        assertTrue(manager.createRemind(info(13000, "", "Early", 5, 0, 0), REMIND));
        assertTrue(manager.createAlarmClock(info(21000, "1,2,3,4,5", "", 7, 30, 0), CLOCK));
        assertTrue(manager.createAlarmClock(info(22000, "6,7", "", 9, 45, 0), CLOCK));
        // The first alarm clock is removed when the second is created.
        assertNull(AlarmClockDaoProxy.getInstance().getAlarmClockSettingByCreateTime(21000));
        // Three settings: the reminders Walk and Early, and the alarm clock created at 22000.
        assertEquals(3, manager.getAlarmClockSettingCount());
        JSONObject clock = new JSONObject(manager.getAlarmClockSetting());
        assertEquals(22000, clock.getLong("create_date"));
        assertEquals("6,7", clock.getString("repeat"));
        assertEquals(9, clock.getInt("trigger_hour"));
        assertEquals(45, clock.getInt("trigger_minutes"));
        assertTrue(clock.getBoolean("isOn"));

        long walk = idOf(11000);
        // The reminder is found by create_date, so the other fields do not have to match.
        manager.deleteRemind(info(11000, "", "", 0, 0, 0));
        assertEquals(2, manager.getAlarmClockSettingCount());
        assertEquals(0, queryLong("SELECT COUNT(*) FROM ALARM_CLOCK_INFO WHERE \"DESC\" = ?", "Walk"));
        // Deleting a reminder also cancels its scheduled alarms.
        assertTrue(alarmsOf(walk).isEmpty());
    }

    @Test
    public void nextTriggerForRepeatDaysOneShotsAndAbsoluteTime() {
        long now = System.currentTimeMillis();
        // Monday and Wednesday at 07:30: the next of each, within a week.
        assertTrue(manager.createRemind(info(1000, "1,3", "", 7, 30, 0), REMIND));
        Set<Integer> days = new HashSet<>();
        for (ScheduledAlarm alarm : alarmsOf(idOf(1000))) {
            Calendar at = Calendar.getInstance();
            at.setTimeInMillis(alarm.triggerAtTime);
            assertEquals(7, at.get(Calendar.HOUR_OF_DAY));
            assertEquals(30, at.get(Calendar.MINUTE));
            // Each trigger falls after now and no later than 7 days on, which is 604,800,000 ms.
            assertTrue(alarm.triggerAtTime > now && alarm.triggerAtTime <= now + 7 * 24 * 3600_000L);
            days.add(at.get(Calendar.DAY_OF_WEEK));
        }
        assertEquals(new HashSet<>(java.util.Arrays.asList(Calendar.MONDAY, Calendar.WEDNESDAY)), days);

        // Once: 07:30 has passed today, so tomorrow; 08:30 is still to come today.
        assertTrue(manager.createRemind(info(2000, "", "", 7, 30, 0), REMIND));
        // From 08:00, 07:30 tomorrow is (1440 - 30) × 60,000 = 84,600,000 ms away.
        assertNear(now + (24 * 60 - 30) * 60_000L, single(idOf(2000)));
        assertTrue(manager.createRemind(info(3000, "", "", 8, 30, 0), REMIND));
        // 08:30 today is 30 minutes away, which is 1,800,000 ms.
        assertNear(now + 30 * 60_000L, single(idOf(3000)));

        // An absolute time wins over hour and minutes.
        long at = now + 3 * 3600_000L + 1234;
        assertTrue(manager.createRemind(info(4000, "", "", 11, 0, at), REMIND));
        // Scheduled at exactly the given time, to the millisecond.
        assertEquals(at, single(idOf(4000)));

        // Days outside 1 to 7 and hours past 24 are refused.
        assertFalse(manager.createRemind(info(5000, "0,8", "", 7, 30, 0), REMIND));
        assertFalse(manager.createRemind(info(6000, "", "", 25, 0, 0), REMIND));
        // A refused create leaves no alarms scheduled.
        assertTrue(alarmsOf(idOf(5000)).isEmpty());
    }

    private static long single(long settingId) {
        List<ScheduledAlarm> alarms = alarmsOf(settingId);
        assertEquals(1, alarms.size());
        return alarms.get(0).triggerAtTime;
    }

    private static void assertNear(long expected, long actual) {
        // Allows 5 s for the time that passes between reading now and scheduling.
        assertTrue("expected " + expected + ", was " + actual, Math.abs(expected - actual) < 5000);
    }
}
