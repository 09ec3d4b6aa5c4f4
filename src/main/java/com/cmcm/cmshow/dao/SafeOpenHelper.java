/*
 * Opens the database through greenDAO, creating tables on first open and migrating them on a
 * version change. Table creation and dropping both go through static methods of the DaoMaster
 * class, found by name and called by reflection. On upgrade, the DAO classes and a listener
 * wrapping those calls go to MigrationHelper, and any exception that escapes falls back to the
 * developer helper's onUpgrade.
 */
package com.cmcm.cmshow.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Method;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;

/**
 * 安全数据库帮助类
 * 1 转移数据库表数据库
 * 2 转移失败时交给开发帮助类更新
 */

class SafeOpenHelper extends DatabaseOpenHelper {
    private Class<? extends AbstractDaoMaster> mDaoMasterCls;
    private Class<? extends AbstractDao<?, ?>>[] mUpgradeDaoCls;
    private DatabaseOpenHelper mDevHelper;

    /**
     * Names of static DaoMaster methods taking a Database and a boolean.
     */
    private final String CREATE_TABLE_METHOD_NAME = "createAllTables";
    private final String DROP_TABLE_METHOD_NAME = "dropAllTables";


    SafeOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, Class<? extends AbstractDao<?, ?>>[] daoUpgradeClz, DatabaseOpenHelper proxy, Class<? extends AbstractDaoMaster> aDaoMasterClz, int dbVersion) {
        // dbVersion is the value DaoHelper read from the DaoMaster; the open helper compares it
        // with the stored version to pick onCreate or onUpgrade.
        super(context, name, factory, dbVersion);
        mDaoMasterCls = aDaoMasterClz;
        mDevHelper = proxy;
        mUpgradeDaoCls = daoUpgradeClz;
    }

    @Override
    public void onCreate(Database db) {
        super.onCreate(db);
        // false asks for creation without an if-not-exists guard; a reflection failure here is
        // rethrown out of onCreate.
        callCreateAllTables(db, false);
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        try {
            onSafeUpgrade(db);
        } catch (Exception e) {
            // Reached when migration throws, including a rethrown createAllTables failure; with no
            // developer helper the upgrade ends after the exception.
            DatabaseOpenHelper devHelper = mDevHelper;
            if (devHelper != null) {
                devHelper.onUpgrade(db, oldVersion, newVersion);
            }
        }
    }

    private void onSafeUpgrade(Database db) {
        // With no DAO classes to move, the upgrade changes nothing and the developer helper is not
        // called.
        if (mUpgradeDaoCls == null) {
            return;
        }
        MigrationHelper.migrate(db, new MigrationHelper.ReCreateAllTableListener() {
            @Override
            public void onCreateAllTables(Database db, boolean ifNotExists) {
                callCreateAllTables(db, ifNotExists);
            }

            @Override
            public void onDropAllTables(Database db, boolean ifNotExists) {
                callDropAllTables(db, ifNotExists);
            }
        }, mUpgradeDaoCls);
    }

    /**
     * Calls the DaoMaster's static createAllTables(Database, boolean) by reflection; a failure
     * is logged and rethrown.
     */
    private void callCreateAllTables(Database db, boolean ifNotExists) {
        if (mDaoMasterCls == null) {
            return;
        }

        try {
            Method meth = mDaoMasterCls.getMethod(CREATE_TABLE_METHOD_NAME, Database.class, boolean.class);
            // A null target works only for a static method.
            meth.invoke(null, db, ifNotExists);
        } catch (Exception e) {
           e.printStackTrace();
           throw new RuntimeException(e);
        }
    }

    private void callDropAllTables(Database db, boolean ifExists) {
        if (mDaoMasterCls == null) {
            return;
        }
        try {
            Method meth = mDaoMasterCls.getMethod(DROP_TABLE_METHOD_NAME, Database.class, boolean.class);
            meth.invoke(null, db, ifExists);
        } catch (Exception e) {
            // Unlike creation, a drop failure is only logged, so it does not trigger the
            // developer-helper fallback.
            e.printStackTrace();
        }
    }
}
