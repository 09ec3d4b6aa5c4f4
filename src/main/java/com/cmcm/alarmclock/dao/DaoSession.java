/*
 * Sets up one greenDAO session over a database that holds the three alarm-clock DAOs. The
 * constructor clones each shared DaoConfig, gives the clone an identity scope of the requested
 * type, builds the DAO on it and registers it under its entity class. The getters hand out those
 * DAOs, and clear empties all three caches.
 */
package com.cmcm.alarmclock.dao;

import com.cmcm.alarmclock.entity.AlarmClockInfo;
import com.cmcm.alarmclock.entity.AlarmClockMediaInfo;
import com.cmcm.alarmclock.entity.AlarmClockSettings;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * {@inheritDoc}
 * 
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig alarmClockSettingsDaoConfig;
    private final DaoConfig alarmClockInfoDaoConfig;
    private final DaoConfig alarmClockMediaInfoDaoConfig;

    private final AlarmClockSettingsDao alarmClockSettingsDao;
    private final AlarmClockInfoDao alarmClockInfoDao;
    private final AlarmClockMediaInfoDao alarmClockMediaInfoDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning keeps this session's identity cache apart from other sessions built from the
        // same map; the map must hold an entry for each of the three DAO classes, or get returns
        // null and the clone call throws.
        alarmClockSettingsDaoConfig = daoConfigMap.get(AlarmClockSettingsDao.class).clone();
        alarmClockSettingsDaoConfig.initIdentityScope(type);

        alarmClockInfoDaoConfig = daoConfigMap.get(AlarmClockInfoDao.class).clone();
        alarmClockInfoDaoConfig.initIdentityScope(type);

        alarmClockMediaInfoDaoConfig = daoConfigMap.get(AlarmClockMediaInfoDao.class).clone();
        alarmClockMediaInfoDaoConfig.initIdentityScope(type);

        alarmClockSettingsDao = new AlarmClockSettingsDao(alarmClockSettingsDaoConfig, this);
        alarmClockInfoDao = new AlarmClockInfoDao(alarmClockInfoDaoConfig, this);
        alarmClockMediaInfoDao = new AlarmClockMediaInfoDao(alarmClockMediaInfoDaoConfig, this);

        // Registering maps each entity class to its DAO so the session's generic entity methods
        // can find the right one.
        registerDao(AlarmClockSettings.class, alarmClockSettingsDao);
        registerDao(AlarmClockInfo.class, alarmClockInfoDao);
        registerDao(AlarmClockMediaInfo.class, alarmClockMediaInfoDao);
    }
    
    public void clear() {
        // After clearing, loads reread rows from the database instead of returning cached objects.
        alarmClockSettingsDaoConfig.clearIdentityScope();
        alarmClockInfoDaoConfig.clearIdentityScope();
        alarmClockMediaInfoDaoConfig.clearIdentityScope();
    }

    public AlarmClockSettingsDao getAlarmClockSettingsDao() {
        return alarmClockSettingsDao;
    }

    public AlarmClockInfoDao getAlarmClockInfoDao() {
        return alarmClockInfoDao;
    }

    public AlarmClockMediaInfoDao getAlarmClockMediaInfoDao() {
        return alarmClockMediaInfoDao;
    }

}
