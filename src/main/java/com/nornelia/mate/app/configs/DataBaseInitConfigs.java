/*
 * Opens the shared database for the alarm clock tables and hands it to DaoHelper together with a
 * cache sync handler. Each process that calls init gets its own session, and a fresh handler that
 * clears cached entities when a refresh event arrives.
 */
package com.nornelia.mate.app.configs;

import android.content.Context;

import com.cmcm.alarmclock.dao.AlarmClockInfoDao;
import com.cmcm.alarmclock.dao.AlarmClockMediaInfoDao;
import com.cmcm.alarmclock.dao.AlarmClockSettingsDao;
import com.cmcm.alarmclock.dao.DaoMaster;
import com.cmcm.cmshow.dao.DaoHelper;

import org.greenrobot.greendao.AbstractDao;

public class DataBaseInitConfigs {

    /**
     * Used both as the database name for the open helper and as the name given to DaoHelper.
     * greenDAO's generated DevOpenHelper drops and recreates all tables when the schema version
     * rises.
     */
    private static final String TABLE_NAME = "mate_db";

    //需要创建DB的Table
    private static final Class<? extends AbstractDao<?, ?>>[] DAO_CLASSES = new Class[] {AlarmClockInfoDao.class,
                                                                                        AlarmClockSettingsDao.class,
                                                                                        AlarmClockMediaInfoDao.class};

    public static final void init(Context context) {
        DaoHelper.init(context,
                new DaoMaster.DevOpenHelper(context, TABLE_NAME),
                DAO_CLASSES,
                DaoMaster.class,
                new MultiProcessCacheSyncHandler(),
                TABLE_NAME);
    }
}
