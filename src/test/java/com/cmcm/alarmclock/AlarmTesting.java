package com.cmcm.alarmclock;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.os.HandlerThread;
import android.os.Looper;

import com.cmcm.cmshow.base.AppEntry;
import com.cmcm.cmshow.base.event.KEventBus;
import com.cmcm.cmshow.base.event.KEventBusService;
import com.cmcm.cmshow.base.preference.impl.Settings;
import com.cmcm.cmshow.base.runtime.RuntimeCheck;
import com.cmcm.cmshow.dao.DaoHelper;
import com.nornelia.mate.app.configs.DataBaseInitConfigs;
import com.nornelia.mate.testing.Host;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

/** Starts the alarm parts as the process entries do, and sets the local clock the alarms read. */
public final class AlarmTesting {
    /**
     * Captured at class load, before any test shifts it, so restoreClock can put it back.
     */
    private static final TimeZone ZONE = TimeZone.getDefault();
    private static final long DAY = 24 * 3600_000L;

    /** Clips the players were given, in order. */
    public static final List<DataSource> clips = new ArrayList<>();

    private AlarmTesting() {
    }

    /** What MainAppEntry / ServiceAppEntry do for the alarms, up to the AlarmClockManager. */
    public static Application start(String process) {
        Application app = RuntimeEnvironment.getApplication();
        // The process name is set first, as the init calls below may depend on it.
        Host.nameProcess(app, process);
        // The empty override adds nothing; only AppEntry's own onCreate(Application) work runs.
        new AppEntry() {
            @Override
            protected void onCreate() {
            }
        }.onCreate(app);
        RuntimeCheck.init(app);
        Settings.init(app);
        // The bus reaches observers through KEventBusService, so it has to be bindable before
        // init.
        Host.bindable(KEventBusService.class);
        KEventBus.get().init(app);
        DataBaseInitConfigs.init(app);
        // clips is static and would otherwise carry clips over from earlier tests.
        clips.clear();
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> {
            clips.add(dataSource);
            // Each clip reports 1000 ms long and ready with no preparation delay.
            return new ShadowMediaPlayer.MediaInfo(1000, 0);
        });
        return app;
    }

    /** Sets the default time zone so that the local clock reads h:m:s now. */
    public static void localNow(int hour, int minute, int second) {
        // Wanted time of day minus the UTC time of day now. At 20:00:00 UTC (72,000,000 ms),
        // 07:29:58 (26,998,000 ms) gives −45,002,000.
        long offset = ((hour * 60L + minute) * 60 + second) * 1000 - System.currentTimeMillis() % DAY;
        // Brought into [−12 h, +12 h): −45,002,000 becomes 41,398,000, about 11.5 h east, which
        // fits the int cast. Java's % keeps the sign, hence adding DAY before the second %.
        offset = (offset % DAY + DAY + DAY / 2) % DAY - DAY / 2;
        TimeZone.setDefault(new SimpleTimeZone((int) offset, "local"));
    }

    public static void restoreClock() {
        TimeZone.setDefault(ZONE);
    }

    /** The alarms AlarmManager holds for one setting. */
    public static List<ScheduledAlarm> alarmsOf(long settingId) {
        List<ScheduledAlarm> alarms = new ArrayList<>();
        for (ScheduledAlarm alarm : shadowOf(alarmManager()).getScheduledAlarms()) {
            // Alarms without the extra read −1 and match no setting.
            if (shadowOf(alarm.operation).getSavedIntent().getLongExtra("_alarm_setting_id_", -1) == settingId) {
                alarms.add(alarm);
            }
        }
        return alarms;
    }

    /** Fires the alarm as AlarmManager does at its time, and gives the screen it started, if any. */
    public static Intent ring(ScheduledAlarm alarm) {
        shadowOf(alarmManager()).fireAlarm(alarm);
        settle();
        // Null when the alarm started no activity; reading the intent also consumes it.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Waits until the main thread and the alarm thread have nothing left to do. */
    public static void settle() {
        shadowOf(Looper.getMainLooper()).idle();
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            // The thread is found by name, as no reference to it is held here.
            if (thread instanceof HandlerThread && "alarm_handle_thread".equals(thread.getName())) {
                shadowOf(((HandlerThread) thread).getLooper()).idle();
            }
        }
        // Work done on the alarm thread may post back to the main thread, so it is idled again.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Sleeps until the alarm's time has come. */
    public static void waitFor(ScheduledAlarm alarm) throws InterruptedException {
        // 20 ms past the trigger, so the alarm's own time check sees it due.
        long wait = alarm.triggerAtTime - System.currentTimeMillis() + 20;
        if (wait > 0) {
            Thread.sleep(wait);
        }
    }

    /** A number read from the alarm database itself, past greenDAO's caches. */
    public static long queryLong(String sql, String... args) {
        // A raw query reads the file, not greenDAO's cached entities.
        Cursor cursor = DaoHelper.getDbSession().getDatabase().rawQuery(sql, args);
        try {
            cursor.moveToFirst();
            return cursor.getLong(0);
        } finally {
            cursor.close();
        }
    }

    private static AlarmManager alarmManager() {
        return RuntimeEnvironment.getApplication().getSystemService(AlarmManager.class);
    }
}
