package com.cmcm.alarmclock.dao;

import com.cmcm.alarmclock.entity.AlarmClockInfo;
import com.cmcm.alarmclock.entity.AlarmClockMediaInfo;
import com.cmcm.alarmclock.entity.AlarmClockSettingStatus;
import com.cmcm.alarmclock.entity.AlarmClockSettings;
import com.cmcm.cmshow.dao.DaoHelper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.AbstractDaoSession;

/**
 * Reads and writes the alarm tables through the DaoSession that DaoHelper holds. A setting is
 * returned with its AlarmClockInfo and AlarmClockMediaInfo filled in. After each write,
 * DaoHelper.syncDatabase() tells the other processes to drop their cached entities. Without a
 * session (database not set up) reads give null and writes do nothing.
 */
public class AlarmClockDaoProxy {

    private AlarmClockDaoProxy() {
    }

    /**
     * Class initialization runs once, so every caller gets the same instance, even from several
     * threads.
     */
    private static final class Holder {
        static final AlarmClockDaoProxy INSTANCE = new AlarmClockDaoProxy();
    }

    public static AlarmClockDaoProxy getInstance() {
        return Holder.INSTANCE;
    }

    private DaoSession getSession() {
        AbstractDaoSession session = DaoHelper.getDbSession();
        // Null, or a session of another type, counts as no database.
        return session instanceof DaoSession ? (DaoSession) session : null;
    }

    public AlarmClockSettings getAlarmClockSetting(long id) {
        DaoSession session = getSession();
        if (session == null) {
            return null;
        }
        // load gives null for an unknown id, and fill passes that null through.
        return fill(session, session.getAlarmClockSettingsDao().load(id));
    }

    public AlarmClockSettings getAlarmClockSetting(AlarmClockSettings settings) {
        // A setting without an id was never stored, so there is no row to load.
        if (settings == null || settings.getId() == null) {
            return null;
        }
        return getAlarmClockSetting(settings.getId());
    }

    /** The newest setting created at this time, which is how the game names an alarm. */
    public AlarmClockSettings getAlarmClockSettingByCreateTime(long createDate) {
        DaoSession session = getSession();
        if (session == null) {
            return null;
        }
        // Descending id with limit 1 picks the last inserted of the settings that share this
        // create date.
        List<AlarmClockSettings> list = session.getAlarmClockSettingsDao().queryBuilder()
                .where(AlarmClockSettingsDao.Properties.Create_date.eq(createDate))
                .orderDesc(AlarmClockSettingsDao.Properties.Id)
                .limit(1)
                .list();
        return list.isEmpty() ? null : fill(session, list.get(0));
    }

    /** Writes the setting's row, and its info when it carries one. */
    public boolean updateAlarmClockSetting(AlarmClockSettings settings) {
        DaoSession session = getSession();
        if (session == null || settings == null || settings.getId() == null) {
            return false;
        }
        // Only the setting and its info are written here; the media row is left as it is.
        session.getAlarmClockSettingsDao().update(settings);
        AlarmClockInfo info = settings.getAlarmClockInfo();
        // Info without an id has no row yet, so it is skipped instead of updated.
        if (info != null && info.getId() != null) {
            session.getAlarmClockInfoDao().update(info);
        }
        // Runs after the writes, so other processes reload the new values.
        DaoHelper.syncDatabase();
        return true;
    }

    /** Deletes the setting with its info and media rows. */
    public void deleteAlarmClockSetting(Long id) {
        DaoSession session = getSession();
        if (session == null || id == null) {
            return;
        }
        // Loaded before the delete to learn the keys of its info and media rows.
        AlarmClockSettings settings = session.getAlarmClockSettingsDao().load(id);
        if (settings == null) {
            return;
        }
        session.getAlarmClockSettingsDao().deleteByKey(id);
        session.getAlarmClockInfoDao().deleteByKey(settings.getAlarm_id());
        // media_id is stored as text; if it is not a number, the media row stays in place.
        Long mediaId = parseKey(settings.getMedia_id());
        if (mediaId != null) {
            session.getAlarmClockMediaInfoDao().deleteByKey(mediaId);
        }
        DaoHelper.syncDatabase();
    }

    /** Switches off the settings that are on and were created at the same time as this info. */
    public void closeSameClockSettings(AlarmClockInfo clockInfo) {
        DaoSession session = getSession();
        if (session == null || clockInfo == null) {
            return;
        }
        // The two conditions are joined with AND.
        List<AlarmClockSettings> list = session.getAlarmClockSettingsDao().queryBuilder()
                .where(AlarmClockSettingsDao.Properties.Create_date.eq(clockInfo.getCreate_date()),
                        AlarmClockSettingsDao.Properties.Status.eq(AlarmClockSettingStatus.STATUS_ON))
                .list();
        // Nothing matched: no write and no sync.
        if (list.isEmpty()) {
            return;
        }
        for (AlarmClockSettings settings : list) {
            settings.setStatus(AlarmClockSettingStatus.STATUS_OFF);
        }
        // All changed rows are written in one transaction.
        session.getAlarmClockSettingsDao().updateInTx(list);
        DaoHelper.syncDatabase();
    }

    /** Stores the info and the media, then a setting pointing at both. */
    public AlarmClockSettings addAlarmClockSettings(AlarmClockInfo clockInfo, AlarmClockMediaInfo mediaInfo, int status) {
        DaoSession session = getSession();
        if (session == null || clockInfo == null || mediaInfo == null) {
            return null;
        }
        // Inserted first because insert sets their ids, which the new setting stores.
        session.getAlarmClockInfoDao().insert(clockInfo);
        session.getAlarmClockMediaInfoDao().insert(mediaInfo);
        // A null id lets the database assign one; the media key is kept as decimal text, e.g. 12
        // becomes "12".
        AlarmClockSettings settings = new AlarmClockSettings(null, String.valueOf(mediaInfo.getId()),
                clockInfo.getId(), clockInfo.getCreate_date(), status, 0);
        session.getAlarmClockSettingsDao().insert(settings);
        // Attached directly, so the caller gets the same shape fill gives without reloading.
        settings.setAlarmClockInfo(clockInfo);
        settings.setMediaInfo(mediaInfo);
        DaoHelper.syncDatabase();
        return settings;
    }

    public List<AlarmClockSettings> getAllAlarmClockSettings() {
        DaoSession session = getSession();
        if (session == null) {
            return null;
        }
        List<AlarmClockSettings> list = new ArrayList<>(session.getAlarmClockSettingsDao().loadAll());
        // Each setting costs one info load and at most one media load.
        for (AlarmClockSettings settings : list) {
            fill(session, settings);
        }
        return list;
    }

    public long getAllAlarmClockSettingCount() {
        DaoSession session = getSession();
        // Also 0 when there is no database, just as with an empty table.
        return session == null ? 0 : session.getAlarmClockSettingsDao().count();
    }

    private AlarmClockSettings fill(DaoSession session, AlarmClockSettings settings) {
        if (settings == null) {
            return null;
        }
        settings.setAlarmClockInfo(session.getAlarmClockInfoDao().load(settings.getAlarm_id()));
        Long mediaId = parseKey(settings.getMedia_id());
        settings.setMediaInfo(mediaId == null ? null : session.getAlarmClockMediaInfoDao().load(mediaId));
        return settings;
    }

    /**
     * Null for a missing or non-numeric key, so callers skip the media lookup.
     */
    private static Long parseKey(String key) {
        try {
            return key == null ? null : Long.valueOf(key);
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
