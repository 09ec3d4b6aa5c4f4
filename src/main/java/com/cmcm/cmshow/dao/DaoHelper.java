/*
 * Sets up one process-wide greenDAO database and hands out its session from static state. init
 * reads the schema version from the DaoMaster class, builds a SafeOpenHelper with it, keeps the
 * sync handler and DaoMaster class, then opens the database. getDbSession reruns the opening under
 * a class lock while mDb is still null, so init must run first for a session to exist.
 */
package com.cmcm.cmshow.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.cmcm.cmshow.dao.base.IMultiProcessCacheSyncHandler;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.DatabaseOpenHelper;

public class DaoHelper {
    /**
     * Volatile because getDbSession reads it outside the lock; once non-null, mDao and mDbSession
     * were built from it.
     */
    private static volatile SQLiteDatabase mDb = null;
    private static DatabaseOpenHelper mDbHelper = null;
    private static AbstractDaoMaster mDao = null;
    private static AbstractDaoSession mDbSession = null;
    private static IMultiProcessCacheSyncHandler mSyncHandler;

    /**
     * Zero means not yet read.
     */
    private static int DATABASE_VERSION = 0;
    private static final String DATABASE_VERSION_FILED_NAME = "SCHEMA_VERSION";

    private static Class<? extends AbstractDaoMaster> mDaoMasterRealClz;

    /**
     * @param context Context
     * @param devHelper 升级失败时使用的帮助类
     * @param daoUpgradeCls 需要转移数据表,无数据表可为null
     * @param aDaoMasterClz DaoMaster class
     * @param fileName inner database file to create
     */
    public static void init(Context context,
                            DatabaseOpenHelper devHelper,
                            Class<? extends AbstractDao<?, ?>>[] daoUpgradeCls,
                            Class<? extends AbstractDaoMaster> aDaoMasterClz,
                            IMultiProcessCacheSyncHandler syncHandler,
                            String fileName) {

        DATABASE_VERSION = getDatabaseVersionByDaoMaster(aDaoMasterClz);

        mDbHelper = new SafeOpenHelper(context, fileName,
                null,
                daoUpgradeCls,
                devHelper,
                aDaoMasterClz,
                DATABASE_VERSION);
        mSyncHandler = syncHandler;

        mDaoMasterRealClz = aDaoMasterClz;

        initDatabase(aDaoMasterClz);
    }

    private static int getDatabaseVersionByDaoMaster(Class<? extends AbstractDaoMaster> aDaoMasterClz){
        // Once read, the version is kept, so a second init with another DaoMaster class still uses
        // the first version.
        if(DATABASE_VERSION != 0){
            return DATABASE_VERSION;
        }
        try {
            // getField finds only public fields, and the value is read statically with null as the
            // instance.
            Field field = aDaoMasterClz.getField(DATABASE_VERSION_FILED_NAME);

            return field.getInt(null);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        // Fallback when the field is missing or not accessible, so such a DaoMaster opens as
        // version 1.
        return 1;
    }

    /**
     * Any exception leaves the fields as far as they got; mDb is set last, only once mDbSession exists.
     */
    private static void initDatabase(Class<? extends AbstractDaoMaster> aDaoMasterClz) {
        try {
            // Opening the writable database runs SafeOpenHelper's onCreate or onUpgrade; if init
            // never ran, mDbHelper is null and the NullPointerException is caught below.
            SQLiteDatabase db = mDbHelper.getWritableDatabase();

            mDao = createDaoMaster(db, aDaoMasterClz);

            mDbSession = mDao.newSession();

            mDb = db;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static AbstractDaoMaster createDaoMaster(SQLiteDatabase db, Class<? extends AbstractDaoMaster> aDaoMasterClz)
            throws NoSuchMethodException, IllegalAccessException, InvocationTargetException, InstantiationException {
        if (db == null || aDaoMasterClz == null) {
            // A null result makes newSession throw in initDatabase, so mDb stays null and the next
            // getDbSession retries.
            return null;
        }
        // Needs a public constructor taking exactly an SQLiteDatabase.
        Constructor constructors = aDaoMasterClz.getConstructor(SQLiteDatabase.class);
        return (AbstractDaoMaster) constructors.newInstance(db);
    }

    public static AbstractDaoSession getDbSession() {
        // Double-checked locking: only one thread reruns initDatabase at a time, and callers after
        // a success skip the lock.
        if (mDb == null) {
            synchronized (DaoHelper.class) {
                if (mDb == null) {
                    initDatabase(mDaoMasterRealClz);
                }
            }
        }
        // Null while every attempt so far has failed.
        return mDbSession;
    }

    public static void syncDatabase() {
        IMultiProcessCacheSyncHandler syncHandler = mSyncHandler;
        if (syncHandler != null) {
            syncHandler.sync();
        }
    }
}
