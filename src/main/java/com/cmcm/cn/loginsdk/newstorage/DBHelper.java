package com.cmcm.cn.loginsdk.newstorage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Local account database: one table "userinfo" with the columns AccountUserProxy and
 * AccountSourceProvider read and write.
 */
public class DBHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "loginsdk_account.db";
    private static final int DB_VERSION = 1;
    /**
     * One instance per process, built on the application context so it holds no activity.
     * synchronized so that concurrent first calls create only one.
     */
    private static DBHelper sHelper;

    private DBHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    public static synchronized DBHelper getDBHelper(Context context) {
        if (sHelper == null) {
            sHelper = new DBHelper(context.getApplicationContext());
        }
        return sHelper;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when the database file is new.
        db.execSQL("CREATE TABLE IF NOT EXISTS userinfo (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " accountId TEXT, nickName TEXT, headIconUrl TEXT, gender TEXT, location TEXT,"
                + " token TEXT, usertype INTEGER, logintime INTEGER, userflag TEXT, usersid TEXT,"
                + " usersig TEXT, accestoken TEXT, login TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
