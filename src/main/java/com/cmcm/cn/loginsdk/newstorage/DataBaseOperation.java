package com.cmcm.cn.loginsdk.newstorage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

/**
 * Table operations on the local account database, in SQLiteDatabase's own forms.
 */
public class DataBaseOperation {
    /**
     * Every instance shares the one DBHelper, and so the same database.
     */
    private final DBHelper mHelper;

    public DataBaseOperation(Context context) {
        mHelper = DBHelper.getDBHelper(context);
    }

    public Cursor query(String table, String[] columns, String selection, String[] selectionArgs,
                        String groupBy, String having, String orderBy) {
        // The returned cursor belongs to the caller, who must close it.
        return mHelper.getReadableDatabase().query(table, columns, selection, selectionArgs,
                groupBy, having, orderBy);
    }

    public Cursor query(boolean distinct, String table, String[] columns, String selection,
                        String[] selectionArgs, String groupBy, String having, String orderBy,
                        String limit) {
        return mHelper.getReadableDatabase().query(distinct, table, columns, selection,
                selectionArgs, groupBy, having, orderBy, limit);
    }

    public long insert(String table, String nullColumnHack, ContentValues values) {
        // Gives the new row id, or -1 when the insert fails.
        return mHelper.getWritableDatabase().insert(table, nullColumnHack, values);
    }

    public int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
        // Gives the number of rows changed; a null whereClause updates every row.
        return mHelper.getWritableDatabase().update(table, values, whereClause, whereArgs);
    }

    public int delete(String table, String whereClause, String[] whereArgs) {
        // A null whereClause deletes every row, and the count is returned.
        return mHelper.getWritableDatabase().delete(table, whereClause, whereArgs);
    }
}
