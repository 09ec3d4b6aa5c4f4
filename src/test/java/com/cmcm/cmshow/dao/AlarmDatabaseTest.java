package com.cmcm.cmshow.dao;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.cmcm.alarmclock.AlarmTesting;
import com.cmcm.alarmclock.dao.AlarmClockDaoProxy;
import com.cmcm.alarmclock.dao.AlarmClockInfoDao;
import com.cmcm.alarmclock.dao.AlarmClockMediaInfoDao;
import com.cmcm.alarmclock.dao.AlarmClockSettingsDao;
import com.cmcm.alarmclock.dao.DaoMaster;
import com.cmcm.alarmclock.dao.DaoSession;
import com.cmcm.alarmclock.entity.AlarmClockInfo;
import com.cmcm.alarmclock.entity.AlarmClockMediaInfo;
import com.cmcm.alarmclock.entity.AlarmClockSettings;

import org.greenrobot.greendao.AbstractDao;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The alarm database "mate_db": caches kept in step across processes, rows kept across versions. */
@RunWith(RobolectricTestRunner.class)
public class AlarmDatabaseTest {

    @Test
    public void writeClearsTheCachedEntitiesThroughTheEventBus() {
        AlarmTesting.start("");
        AlarmClockDaoProxy proxy = AlarmClockDaoProxy.getInstance();
        AlarmClockSettings a = proxy.addAlarmClockSettings(new AlarmClockInfo(1, "", "a", 7, 0, 0),
                new AlarmClockMediaInfo(null, "1", 1), 1);
        AlarmClockSettings b = proxy.addAlarmClockSettings(new AlarmClockInfo(2, "", "b", 8, 0, 0),
                new AlarmClockMediaInfo(null, "1", 1), 1);
        // The inserts post bus events; idling runs them before the first read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, proxy.getAlarmClockSetting(a.getId()).getStatus());

        // Another process switches a off in the file; this one still holds its cached copy.
        DaoHelper.getDbSession().getDatabase().execSQL("UPDATE ALARM_CLOCK_SETTINGS SET STATUS = 0 WHERE ID = ?",
                new Object[]{a.getId()});
        // The raw SQL goes past greenDAO, so the cached entity still reads 1.
        assertEquals(1, proxy.getAlarmClockSetting(a.getId()).getStatus());

        // Any write goes round the event bus, and each process's session drops its cache.
        b.setStatus(0);
        proxy.updateAlarmClockSetting(b);
        // The bus event is posted to the main looper; until it runs, the cache holds.
        shadowOf(Looper.getMainLooper()).idle();
        // a was never written through the proxy; it reads 0 only because the whole cache was
        // dropped.
        assertEquals(0, proxy.getAlarmClockSetting(a.getId()).getStatus());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void newSchemaVersionKeepsTheRows() {
        Application app = RuntimeEnvironment.getApplication();
        Class<? extends AbstractDao<?, ?>>[] daos = new Class[]{AlarmClockInfoDao.class,
                AlarmClockSettingsDao.class, AlarmClockMediaInfoDao.class};
        // greenDAO's DevOpenHelper drops and recreates every table on upgrade; the rows must
        // survive the version bump anyway.
        DaoMaster.DevOpenHelper dropAll = new DaoMaster.DevOpenHelper(app, "mate_db");
        SafeOpenHelper helper = new SafeOpenHelper(app, "mate_db", null, daos, dropAll, DaoMaster.class,
                DaoMaster.SCHEMA_VERSION);
        DaoSession session = new DaoMaster(helper.getWritableDatabase()).newSession();
        AlarmClockInfo info = new AlarmClockInfo(5, "1,2", "kept", 6, 45, 0);
        AlarmClockMediaInfo media = new AlarmClockMediaInfo(null, "4", 2);
        session.getAlarmClockInfoDao().insert(info);
        session.getAlarmClockMediaInfoDao().insert(media);
        // The settings row refers to the media row by its id as a string, read back below with
        // Long.valueOf.
        session.getAlarmClockSettingsDao().insert(new AlarmClockSettings(null, String.valueOf(media.getId()),
                info.getId(), 5, 1, 0));
        // Closed so the next helper opens the file anew and upgrades it from the old version.
        helper.close();

        helper = new SafeOpenHelper(app, "mate_db", null, daos, dropAll, DaoMaster.class, DaoMaster.SCHEMA_VERSION + 1);
        session = new DaoMaster(helper.getWritableDatabase()).newSession();
        AlarmClockSettings settings = session.getAlarmClockSettingsDao().loadAll().get(0);
        info = session.getAlarmClockInfoDao().load(settings.getAlarm_id());
        assertEquals("kept", info.getDesc());
        assertEquals("1,2", info.getRepeat());
        assertEquals(45, info.getTrigger_minutes());
        assertEquals("4", session.getAlarmClockMediaInfoDao().load(Long.valueOf(settings.getMedia_id())).getMedia_id());
        // The file now carries the new version.
        assertEquals(DaoMaster.SCHEMA_VERSION + 1, helper.getWritableDatabase().getVersion());
        helper.close();
    }
}
