package com.cmcm.alarmclock;

import static com.cmcm.alarmclock.AlarmTesting.alarmsOf;
import static com.cmcm.alarmclock.AlarmTesting.clips;
import static com.cmcm.alarmclock.AlarmTesting.ring;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.cmcm.alarmclock.dao.AlarmClockDaoProxy;
import com.cmcm.alarmclock.entity.AlarmClockSettings;
import com.cmcm.common.tool.FileManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.List;

/** Alarms ringing in the service process open their screens and schedule what comes next. */
@RunWith(RobolectricTestRunner.class)
public class AlarmRingTest {

    /**
     * The shifted time zone is static, so it is put back after each test or later tests would read
     * a wrong local time.
     */
    @After
    public void restore() {
        AlarmTesting.restoreClock();
    }

    @Test
    public void ringingAlarmOpensItsScreenAndSchedulesTheNext() throws Exception {
        // ":service" names the process the alarms ring in.
        Application app = AlarmTesting.start(":service");
        AlarmClockManager manager = AlarmClockManager.getInstance();
        manager.init(app, new AlarmClockTriggerImpl());
        // The screens play these files, so both must exist; createNewFile returns true only when
        // it made the file.
        File drink = FileManager.getRemindVideoFile("drink.mp4");
        assertTrue(drink.createNewFile());
        assertTrue(FileManager.getAlarmVideoFile().createNewFile());

        // Only the zone moves, not the clock: the 07:30 alarms fall due about 2 s from now, which
        // waitFor sleeps out.
        AlarmTesting.localNow(7, 29, 58);
        assertTrue(manager.createRemind("{\"create_date\":1,\"desc\":\"Drink water\",\"trigger_hour\":7,"
                + "\"trigger_minutes\":30}", "{\"type\":2,\"media_id\":\"2\"}"));
        assertTrue(manager.createAlarmClock("{\"create_date\":2,\"repeat\":\"1,2,3,4,5,6,7\",\"trigger_hour\":7,"
                + "\"trigger_minutes\":30,\"isOn\":true}", "{\"type\":1,\"media_id\":\"1\"}"));
        long remindId = AlarmClockDaoProxy.getInstance().getAlarmClockSettingByCreateTime(1).getId();
        long clockId = AlarmClockDaoProxy.getInstance().getAlarmClockSettingByCreateTime(2).getId();
        ScheduledAlarm remindAlarm = alarmsOf(remindId).get(0);
        AlarmTesting.waitFor(remindAlarm);

        // The reminder: its title, the clip for tag 2; both buttons close it; it rings only once.
        Intent intent = ring(remindAlarm);
        assertEquals(RemindTriggerActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(remindId, intent.getLongExtra(RemindTriggerActivity.EXTRA_ALARM_SETTING, 0));
        RemindTriggerActivity remind = Robolectric.buildActivity(RemindTriggerActivity.class, intent).setup().get();
        assertEquals("Drink water", ((TextView) remind.findViewById(R.id.txt_remind_title)).getText().toString());
        assertEquals("07:30", ((TextView) remind.findViewById(R.id.txt_time)).getText().toString());
        // start cleared clips, so the reminder's clip is the first any player was given.
        assertEquals(DataSource.toDataSource(app, Uri.parse(drink.getAbsolutePath())), clips.get(0));
        remind.findViewById(R.id.layout_confirm).performClick();
        assertTrue(remind.isFinishing());
        // A fresh screen from the same intent, so the second button is tried as well.
        remind = Robolectric.buildActivity(RemindTriggerActivity.class, intent).setup().get();
        remind.findViewById(R.id.layout_thanks).performClick();
        assertTrue(remind.isFinishing());
        AlarmClockSettings stored = AlarmClockDaoProxy.getInstance().getAlarmClockSetting(remindId);
        // After ringing once, the reminder has status 0, is marked expired, and keeps no alarm.
        assertEquals(0, stored.getStatus());
        assertEquals(1, stored.getIs_expired());
        assertTrue(alarmsOf(remindId).isEmpty());

        // The alarm clock: the time and its clip; today's slot moves a week on.
        List<ScheduledAlarm> slots = alarmsOf(clockId);
        // Repeat on all seven days gives one slot per weekday.
        assertEquals(7, slots.size());
        ScheduledAlarm today = slots.get(0);
        // The earliest slot is today's 07:30, the one that falls due first.
        for (ScheduledAlarm slot : slots) {
            today = slot.triggerAtTime < today.triggerAtTime ? slot : today;
        }
        intent = ring(today);
        assertEquals(AlarmClockTranslucentActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(clockId, intent.getLongExtra(AlarmClockTranslucentActivity.EXTRA_ALARM_SETTING, 0));
        AlarmClockTranslucentActivity clock = Robolectric.buildActivity(AlarmClockTranslucentActivity.class, intent)
                .setup().get();
        assertEquals("07:30", ((TextView) clock.findViewById(R.id.txt_time)).getText().toString());
        // The alarm clock's clip is the last one given.
        assertEquals(DataSource.toDataSource(app, Uri.parse(FileManager.getAlarmVideoFile().getAbsolutePath())),
                clips.get(clips.size() - 1));
        slots = alarmsOf(clockId);
        assertEquals(7, slots.size());
        // 7 × 86,400,000 = 604,800,000 ms later: the same slot next week, while the other six stay
        // as they were.
        long nextWeek = today.triggerAtTime + 7 * 24 * 3600_000L;
        boolean found = false;
        for (ScheduledAlarm slot : slots) {
            found |= slot.triggerAtTime == nextWeek;
        }
        assertTrue(found);
        // A repeating alarm stays on after it rings.
        assertEquals(1, AlarmClockDaoProxy.getInstance().getAlarmClockSetting(clockId).getStatus());
    }
}
